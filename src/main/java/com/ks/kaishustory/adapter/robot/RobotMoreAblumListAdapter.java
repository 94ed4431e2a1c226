/*
 * Binds album rows for a BaseQuickAdapter list, each showing cover, name, optional subtitle, story
 * count and, for fee type "01", a tag image. The bound AblumBean is stored as the row's tag, so
 * innerItemListner can animate the tapped row and open the album detail screen with its album id.
 * After a purchase, notifyItemChangeBuyed flags matching albums as bought in place and refreshes
 * only their rows, offset by the header count.
 */
package com.ks.kaishustory.adapter.robot;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.robot.albumdetail.RobotAlbumDetailActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.ImagesUtils;

import java.util.List;

//专辑
public class RobotMoreAblumListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    /**
     * These view fields are reassigned on every convert call, so they hold only the views of the
     * row bound most recently and carry no per-row state.
     */
    private ImageView tv_ablum_flag;    //限免
    private SimpleDraweeView image_icon;
    private TextView tv_ablum_name;
    private TextView tv_ablum_story_count;
    private ImageView rightArrowIv;
    public Context getContext() {
        return mContext;
    }

    public RobotMoreAblumListAdapter() {
        super(R.layout.robot_item_common_story_list);

    }

    @Override
    protected void convert(BaseViewHolder viewHolder, AblumBean ablumBean, int position) {
        tv_ablum_flag = viewHolder.getView(R.id.tv_ablum_flag);
        image_icon = viewHolder.getView(R.id.seed_icon);
        tv_ablum_name = viewHolder.getView(R.id.seed_name);
        // The icon is cleared when the URL is empty, so a recycled row does not keep the
        // previous album's image.
        if (ablumBean!=null && !TextUtils.isEmpty(ablumBean.getIconurl())) {
            ImagesUtils.bindFresco(image_icon, ablumBean.getIconurl());
        } else {
            image_icon.setImageURI((Uri) null);
        }
        tv_ablum_story_count = viewHolder.getView(R.id.tv_show_time);
        rightArrowIv = viewHolder.getView(R.id.right_arrow_iv);
        // The arrow is set visible on each bind so a recycled row never keeps it hidden.
        rightArrowIv.setVisibility(View.VISIBLE);

        // An empty subtitle uses INVISIBLE rather than GONE, so the row keeps its height; each
        // visibility change is also reported to the instrumentation hook beside it.
        if (TextUtils.isEmpty(ablumBean.getSubhead())) {
            viewHolder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.getView(R.id.seed_name_sub), View.INVISIBLE);
        } else {
            viewHolder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.getView(R.id.seed_name_sub), View.VISIBLE);
            ((TextView)viewHolder.getView(R.id.seed_name_sub)).setText(ablumBean.getSubhead());
        }


        //限免
        if("01".equals(ablumBean.getFeetype())){
            // The tag kind is derived from the attached product and mapped to an image URI; other
            // rows use GONE so a recycled row loses any old tag.
            CommonProductsBean freshData = ablumBean.getProduct();
            tv_ablum_flag.setVisibility(View.VISIBLE);
            int tagType = CommonProductsBean.getLeftTopTagType(freshData); //tagType 标签，免费，限免，0元
            tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(tagType)); //限免，免费标签
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }
        // The click listener recovers the bean from this tag instead of looking it up by position.
        viewHolder.itemView.setTag(ablumBean);

        tv_ablum_name.setText(ablumBean.getAblumname());

        // For example, a story count of 12 gives "12个故事".
        tv_ablum_story_count.setText(String.format("%s个故事", String.valueOf(ablumBean.getStorycount())));
        viewHolder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.robot_icon_show_time2);
    }


    /**
     * Expects the clicked view to be the row itself, since it reads the AblumBean set as that
     * view's tag; a view without a tag only gets the animation.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Both axes pulse 1 → 1.05 → 1 over 300 ms at the same time, a brief zoom before the
            // detail screen opens.
            ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();
            AblumBean adapterValue = (AblumBean) view.getTag();
            if (adapterValue != null) {
                RobotAlbumDetailActivity.startActivity(getContext(), adapterValue.getAblumid());
            }
        }
    };

    /**
     * 动态修改购买后的数据
     */
    public void notifyItemChangeBuyed(List<Integer> listData) {
        // A null list is ignored; each id goes to the int overload, which scans the whole data
        // list once per id.
        if (listData != null) {
            if (listData.size() == 1) {
                notifyItemChangeBuyed(listData.get(0));
            } else {
                for (int i = 0; i < listData.size(); i++) {
                    notifyItemChangeBuyed(listData.get(i));
                }
            }
        }
    }

    /**
     * 动态修改购买后的数据
     * 本地更新一份list，再根据position刷新
     */
    public void notifyItemChangeBuyed(int productid) {
        // Only rows with fee type "01" and a product are checked; every match, not just the first,
        // has both the album and its product flagged as bought and is refreshed.
        List<AblumBean> listData1 = getData();
        if (listData1 != null && !listData1.isEmpty()) {
            for (int i = 0; i < listData1.size(); i++) {
                AblumBean tempBean = listData1.get(i);
                if(tempBean != null && "01".equals(tempBean.getFeetype())){
                    CommonProductsBean normalData1 = tempBean.getProduct();
                    if (normalData1 != null && normalData1.getProductid() == productid) {
                        tempBean.setAlreadybuy(1);
                        normalData1.setAlreadybuy(1);
                        // Adapter positions include header views, so a match at data index 3 with
                        // one header refreshes position 4.
                        int newIndex = getHeaderLayoutCount() + i;
                        //更新item
                        notifyItemChanged(newIndex);
                    }
                }
            }
        }
    }

}
