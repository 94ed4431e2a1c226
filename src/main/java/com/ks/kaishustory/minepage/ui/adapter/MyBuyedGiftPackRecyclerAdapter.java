/*
 * Renders purchased gift-pack cards and opens a product detail screen when one is tapped. convert
 * sets each card's side margins from its position, clears the recycled views, then fills image,
 * title, subtitle and an optional validity line from the item's album value or, if there is none,
 * its story value. The bound item is stored as the root view's tag, and innerItemListener reads
 * that tag back on a click. The caller must attach innerItemListener to the RecyclerView for
 * clicks to do anything. A card whose item has neither value keeps a null tag, so tapping it does
 * nothing.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;

import java.util.List;

/**
 * Binds each MyBuyedItem to the R.layout.item_mybuyed_package layout passed to the base adapter.
 */
public class MyBuyedGiftPackRecyclerAdapter extends BaseQuickAdapter<MyBuyedItem, BaseViewHolder> {

    public MyBuyedGiftPackRecyclerAdapter(@Nullable List<MyBuyedItem> data) {
        super(R.layout.item_mybuyed_package, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyBuyedItem item, int position) {
        //左右间距
        ViewGroup.MarginLayoutParams itemViewParam = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Even positions get 15dp on the left and 7.5dp on the right, and odd positions the
        // reverse. An even item followed by an odd one therefore has 7.5 + 7.5 = 15dp between
        // them, the same as the 15dp outer margins. The margins are applied before the null check,
        // so even an empty slot keeps the spacing.
        if (position % 2 == 0) {
            itemViewParam.leftMargin = ScreenUtil.dp2px(15f);
            itemViewParam.rightMargin = ScreenUtil.dp2px(7.5f);
        } else {
            itemViewParam.leftMargin = ScreenUtil.dp2px(7.5f);
            itemViewParam.rightMargin = ScreenUtil.dp2px(15f);
        }
        holder.itemView.setLayoutParams(itemViewParam);

        //判断是否为空，如果为空返回。
        if (item == null) {
            return;
        }

        SimpleDraweeView main_img = (SimpleDraweeView) holder.getView(R.id.main_img);
        TextView st_title = (TextView) holder.getView(R.id.st_title);
        TextView st_subtitle = (TextView) holder.getView(R.id.st_subtitle);
        View rl_count_withjump = (View) holder.getView(R.id.rl_count_withjump);
        TextView time = (TextView) holder.getView(R.id.time);
        // A recycled holder may still show an earlier item. Clearing the tag, title and image
        // first keeps a stale tag from sending a click to the wrong product.
        holder.itemView.setTag(null);
        st_title.setText(null);
        main_img.setImageURI((Uri) null);

        if (item != null && item.getParam() != null) {
            // The album value takes precedence. The story branch runs only when the album value is
            // null.
            if (item.getParam().getAblumvalue() != null) {
                AblumBean readyPlayData = item.getParam().getAblumvalue();
                if (readyPlayData == null) {
                    return;
                }
                // The tag is what the click listener turns back into a MyBuyedItem, so it is set
                // only once there is content to show.
                holder.itemView.setTag(item);

                ImagesUtils.bindFresco(main_img, readyPlayData.getIconurl());
                String ablumname = readyPlayData.getAblumname();
                String subhead = readyPlayData.getSubhead();

                //没买有时间,有买没时间
                if (isShowTime(readyPlayData, item)) {
                    rl_count_withjump.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rl_count_withjump, View.VISIBLE);
                    StringBuffer timeTvString = new StringBuffer();
                    timeTvString.append("礼包");
                    timeTvString.append(item.validityTime);
                    if (item.expireState == 0) {
                        timeTvString.append("到期");
                    } else {
                        timeTvString.append("已到期");
                    }
                    time.setText(timeTvString.toString());
                } else {
                    rl_count_withjump.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(rl_count_withjump, View.GONE);
                }
                st_title.setText(ablumname);
                // st_subtitle is null-checked because holder.getView may return null when the
                // layout lacks that id. An empty or null subhead hides the subtitle instead of
                // leaving a blank line.
                if (st_subtitle != null) {
                    if (!TextUtils.isEmpty(subhead)) {
                        st_subtitle.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(st_subtitle, View.VISIBLE);
                    } else {
                        st_subtitle.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(st_subtitle, View.GONE);
                    }
                    st_subtitle.setText(subhead);
                }
            }
            //故事
            else if (item.getParam().getStoryvalue() != null) {
                StoryBean readyPlayData = item.getParam().getStoryvalue();
                if (readyPlayData == null) {
                    return;
                }
                holder.itemView.setTag(item);

                ImagesUtils.bindFresco(main_img, readyPlayData.getIconurl());
                String ablumname = readyPlayData.getStoryname();
                String subhead = readyPlayData.getSubhead();

                //没买有时间,有买没时间
                if (isShowTime(readyPlayData, item)) {
                    rl_count_withjump.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rl_count_withjump, View.VISIBLE);
                    StringBuffer timeTvString = new StringBuffer();
                    timeTvString.append("礼包");
                    timeTvString.append(item.validityTime);
                    if (item.expireState == 0) {
                        timeTvString.append("到期");
                    } else {
                        timeTvString.append("已到期");
                    }
                    time.setText(timeTvString.toString());
                } else {
                    rl_count_withjump.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(rl_count_withjump, View.GONE);
                }
                st_title.setText(ablumname);
                if (st_subtitle != null) {
                    if (!TextUtils.isEmpty(subhead)) {
                        st_subtitle.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(st_subtitle, View.VISIBLE);
                    } else {
                        st_subtitle.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(st_subtitle, View.GONE);
                    }
                    st_subtitle.setText(subhead);
                }
            }

        }
    }

    /**
     * 判断是否展示到期时间
     */
    private boolean isShowTime(AblumBean data, MyBuyedItem item) {
        // All three conditions must hold: the item's packType is non-zero, the album is not
        // bought, and MemberUtils does not report a real member. Any one failing hides the row.
        return item.packType != 0 && data.isNotbuyed() && !MemberUtils.isRealMember();
    }

    /**
     * 判断是否展示到期时间
     */
    private boolean isShowTime(StoryBean data, MyBuyedItem item) {
        // This is the same test as the album overload, applied to a StoryBean.
        return item.packType != 0 && data.isNotbuyed() && !MemberUtils.isRealMember();
    }

    //点击事件
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            super.onSimpleItemClick(adapter, view, position);
            Object localTag = view.getTag();
            if (localTag instanceof MyBuyedItem) {
                MyBuyedItem item = (MyBuyedItem) localTag;

                if (item == null) {
                    return;
                }
                // The analytics event is recorded with the "礼包" label and the product id before
                // navigation starts.
                AnalysisBehaviorPointRecoder.my_buyed_content_click("礼包", String.valueOf(item.getProductid()));
                CommonProductsBean productsBean = createProduct(item);
                // mContext is the context held by BaseQuickAdapter. "MyBuyed" is passed as the
                // source label of the jump.
                KaishuJumpUtils.jumpVipProductDetail(mContext, productsBean, null, "MyBuyed");

            }
        }
    };

    /**
     * Copies seven display and identity fields from the purchased item into a fresh
     * CommonProductsBean, which is what the product detail jump takes. No other fields are carried
     * over.
     */
    private CommonProductsBean createProduct(MyBuyedItem myBuyedItem) {
        CommonProductsBean productsBean = new CommonProductsBean();
        productsBean.setProductid(myBuyedItem.getProductid());
        productsBean.setProductname(myBuyedItem.getProductname());
        productsBean.setContentid(myBuyedItem.getContentid());
        productsBean.setContenttype(myBuyedItem.getContenttype());
        productsBean.setIconurl(myBuyedItem.getIconurl());
        productsBean.setRealityprice(myBuyedItem.getRealityprice());
        productsBean.setLastupdatedesc(myBuyedItem.getLastupdatedesc());

        return productsBean;
    }
}
