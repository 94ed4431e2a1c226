/*
 * Binds a sectioned list of story and album results. Each section header string holds a title and
 * an optional count separated by ';', and each item wraps either a StoryBean or an AblumBean.
 * convert stores the bean as the row's tag, and innerItemListener reads that tag on click to play
 * the story, open the purchase dialog, or open the album detail page. convertHead sets bexistAblum
 * when the album header is bound; together with setAlbumMore and setStoryListStatus, that flag
 * decides whether later headers show a look-more entry for the keyword from setSearchType.
 * notifyItemChangeBuyed marks paid items as bought and refreshes their rows.
 */
package com.ks.kaishustory.adapter.robot;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.bean.robot.RobotStoryAblumRecommend;
import com.ks.kaishustory.bean.robot.RobotStoryAblumRecommendSection;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.robot.RobotNeedBuyDialogActivity;
import com.ks.kaishustory.pages.robot.albumdetail.RobotAlbumDetailActivity;
import com.ks.kaishustory.pages.robot.albummore.RobotMoreStoryAblumListActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.util.List;

public class RobotStoryListAdapter extends BaseSectionQuickAdapter<RobotStoryAblumRecommendSection, BaseViewHolder> {
    /**
     * These views belong to whichever row convert bound last; they are reassigned at the start of
     * every convert call.
     */
    private ImageView tv_ablum_flag;//专辑标志
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private TextView tv_show_time;
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    private ImageView rigthArrowIv;

    /**
     * Set when the "专辑" header is bound and never reset in this class, so every header bound
     * afterwards treats albums as present.
     */
    boolean bexistAblum = false;
    private boolean isHaveMoreAlbum;
    private boolean isStoryListEmpty;
    /**
     * Keyword for the more-albums page and its analytics event; it stays null until setSearchType
     * is called.
     */
    private String keyword;

    /**
     * Dispatches row clicks by the bean type that convert stored as the row's tag; rows with any
     * other tag or no tag ignore the click.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            Object tagobj = view.getTag();
            if (tagobj != null && tagobj instanceof StoryBean) {
                //放大缩小动画效果
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 1.05f, 1.0f});
                animator1.setDuration(300).start();

                ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 1.05f, 1.0f});
                animator2.setDuration(300).start();

                StoryBean storyBean = (StoryBean) tagobj;
                if (storyBean == null) return;

                // Fee type "00" plays at once. Any other fee type plays only when
                // MemberStoryPlayUtils reports that no purchase is needed. Otherwise the purchase
                // dialog opens with the icon URL, falling back to the cover URL when the icon URL
                // is empty.
                if ("00".equals(storyBean.getFeetype())) {
                    toPlayStroy(storyBean);
                } else {
                    if (MemberStoryPlayUtils.isNeedToBuy(storyBean)) {
                        String url = storyBean.getIconurl();
                        if (TextUtils.isEmpty(url)) {
                            url = storyBean.getCoverurl();
                        }
                        RobotNeedBuyDialogActivity.startActivity(mContext, url, mContext.getString(R.string.robot_dianbo_append_text), storyBean.getProduct());
                    } else {
                        toPlayStroy(storyBean);
                    }
                }
            } else if (tagobj != null && tagobj instanceof AblumBean) {
                //放大缩小动画效果
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 1.05f, 1.0f});
                animator1.setDuration(300).start();

                ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 1.05f, 1.0f});
                animator2.setDuration(300).start();

                AblumBean ablum = (AblumBean) tagobj;
                if (ablum == null) return;

                // Album clicks open the detail page by album id whatever the fee type; no purchase
                // check happens at this point.
                RobotAlbumDetailActivity.startActivity(getContext(), ablum.getAblumid());
            }
        }

    };

    /**
     * Stores the keyword that the look-more buttons pass on.
     */
    public void setSearchType(boolean selectSingle, String searchKeyWord) {
        this.keyword = searchKeyWord;
    }


    public RobotStoryListAdapter() {
        // The first layout is for story and album rows and the second for section headers; the
        // data starts as null.
        super(R.layout.robot_item_common_story_list, R.layout.robot_charge_listtype_head, null);
    }

    public void setAlbumMore(boolean isHaveMoreAlbum) {
        this.isHaveMoreAlbum = isHaveMoreAlbum;
    }

    public void setStoryListStatus(boolean storyListEmpty) {
        this.isStoryListEmpty = storyListEmpty;
    }

    /**
     * The header text is split on ';' and the first part is the title. For example, "故事;12" shows
     * "故事" with "共12个故事" in the count view. A header equal to exactly "专辑" marks the album
     * section.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, RobotStoryAblumRecommendSection item) {
        ((TextView) helper.getView(R.id.header)).setText(item.header.split(";")[0]);
        RelativeLayout fuhe_real_head_layout = helper.getView(R.id.fuhe_real_head_layout);
        View iv_header = helper.getView(R.id.iv_header);

        // The header icon is hidden for every kind of header.
        iv_header.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(iv_header, View.GONE);

        // The album header hides the count, the divider and the look-more entry, and clears the
        // button's listener so a recycled holder keeps no earlier look-more action.
        if (item.header.equals("专辑")) {
            bexistAblum = true;
            fuhe_real_head_layout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(fuhe_real_head_layout, View.VISIBLE);

            helper.getView(R.id.header_end).setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(helper.getView(R.id.header_end), View.GONE);
            helper.getView(R.id.linexxx).setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(helper.getView(R.id.linexxx), View.GONE);
            helper.getView(R.id.rl_lookmore).setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(helper.getView(R.id.rl_lookmore), View.GONE);
            helper.getView(R.id.bt_lookmore).setOnClickListener(null);

        } else if (isStoryListEmpty && bexistAblum && isHaveMoreAlbum) {//只有专辑，故事搜索不到，并且还有更多专辑
            fuhe_real_head_layout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(fuhe_real_head_layout, View.GONE);
            helper.getView(R.id.linexxx).setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(helper.getView(R.id.linexxx), View.GONE);
            helper.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(helper.getView(R.id.rl_lookmore), View.VISIBLE);

            helper.getView(R.id.bt_lookmore).setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                AnalysisBehaviorPointRecoder.moreAlbum(keyword);
                RobotMoreStoryAblumListActivity.startActivity(getContext(), keyword);
            });
        } else {
            fuhe_real_head_layout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(fuhe_real_head_layout, View.VISIBLE);
            helper.getView(R.id.header_end).setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(helper.getView(R.id.header_end), View.VISIBLE);
            TextView count = helper.getView(R.id.header_end);
            String[] countList = item.header.split(";");
            // With no count part the count text is blanked, so a recycled holder shows no old
            // count.
            if (countList.length > 1) {
                count.setText(String.format("共%s个%s", countList[1], "故事"));
            } else {
                count.setText("");
            }
            // When albums exist and more remain, a non-album header gains a divider and a
            // look-more entry that opens the same page but records no analytics event.
            if (bexistAblum && isHaveMoreAlbum) {//有专辑并且还有更多专辑
                helper.getView(R.id.linexxx).setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(helper.getView(R.id.linexxx), View.VISIBLE);
                helper.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(helper.getView(R.id.rl_lookmore), View.VISIBLE);

                helper.getView(R.id.bt_lookmore).setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    RobotMoreStoryAblumListActivity.startActivity(getContext(), keyword);
                });
            } else {
                helper.getView(R.id.rl_lookmore).setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(helper.getView(R.id.rl_lookmore), View.GONE);
                helper.getView(R.id.linexxx).setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(helper.getView(R.id.linexxx), View.GONE);
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * A story takes precedence when an item holds both a story and an album. A null item, or one
     * holding neither, leaves the recycled views as they were.
     */
    @Override
    protected void convert(BaseViewHolder helper, RobotStoryAblumRecommendSection item, int position) {
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        seed_icon = helper.getView(R.id.seed_icon);
        storyName = helper.getView(R.id.seed_name);
        tv_show_time = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        rigthArrowIv = helper.getView(R.id.right_arrow_iv);

        RobotStoryAblumRecommend robotStoryAblumRecommend = item.t;
        if (robotStoryAblumRecommend != null) {

            if (robotStoryAblumRecommend.storyvalue != null) {

                // Story rows hide an empty subtitle with GONE, while album rows use INVISIBLE and
                // keep its space.
                if (TextUtils.isEmpty(robotStoryAblumRecommend.storyvalue.getSubhead())) {
                    helper.getView(R.id.seed_name_sub).setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(helper.getView(R.id.seed_name_sub), View.GONE);
                } else {
                    helper.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(helper.getView(R.id.seed_name_sub), View.VISIBLE);
                    ((TextView) helper.getView(R.id.seed_name_sub)).setText(robotStoryAblumRecommend.storyvalue.getSubhead());
                }

                StoryBean storyInfo = robotStoryAblumRecommend.storyvalue;
                helper.getConvertView().setTag(storyInfo);

                // With no cover URL the image is cleared, so a recycled row does not show the
                // image of its previous item.
                if (!TextUtils.isEmpty(storyInfo.getCoverurl())) {
                    ImagesUtils.bindFresco(seed_icon, storyInfo.getCoverurl());
                } else {
                    seed_icon.setImageURI((Uri) null);
                }

                storyName.setText(storyInfo.getStoryname());
                tv_show_time.setText(DateTimeUtil.getDuration(storyInfo.getDuration()));
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(relativeLayout_show_count, View.VISIBLE);
                tv_show_count.setText(CommonUtils.playcountExchange(storyInfo.getPlaycount()));

                // Fee type "01" shows a corner tag image, whose type CommonProductsBean picks from
                // the product; other fee types hide the tag.
                if ("01".equals(storyInfo.getFeetype())) {
                    CommonProductsBean mProducts = storyInfo.getProduct();
                    tv_ablum_flag.setVisibility(View.VISIBLE);

                    int lefttag = CommonProductsBean.getLeftTopTagType(mProducts);
                    tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(lefttag));
                } else {
                    tv_ablum_flag.setVisibility(View.GONE);
                }

                helper.itemView.setTag(storyInfo);

                rigthArrowIv.setVisibility(View.GONE);
                helper.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.robot_icon_show_time);
            } else if (robotStoryAblumRecommend.ablumvalue != null) {

                if (TextUtils.isEmpty(robotStoryAblumRecommend.ablumvalue.getSubhead())) {
                    helper.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(helper.getView(R.id.seed_name_sub), View.INVISIBLE);
                } else {
                    helper.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(helper.getView(R.id.seed_name_sub), View.VISIBLE);
                    ((TextView) helper.getView(R.id.seed_name_sub)).setText(robotStoryAblumRecommend.ablumvalue.getSubhead());
                }

                relativeLayout_show_count.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(relativeLayout_show_count, View.GONE);

                rigthArrowIv.setVisibility(View.GONE);

                AblumBean ablum = robotStoryAblumRecommend.ablumvalue;

                // Albums get the same fee-type rule as stories for the corner tag.
                if("01".equals(ablum.getFeetype())){
                    CommonProductsBean mProducts = ablum.getProduct();
                    tv_ablum_flag.setVisibility(View.VISIBLE);

                    int lefttag = CommonProductsBean.getLeftTopTagType(mProducts);
                    tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(lefttag));
                }else {
                    tv_ablum_flag.setVisibility(View.GONE);
                }

                helper.getConvertView().setTag(ablum);
                ImagesUtils.bindFresco(seed_icon, ablum.getIconurl());
                storyName.setText(ablum.getAblumname());
                // Album rows reuse the duration view for the story count, so 8 shows "8个故事", and
                // swap its icon for the album one.
                tv_show_time.setText(String.format("%d个%s", ablum.getStorycount(), "故事"));

                helper.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.robot_icon_show_time2);
            }
        }
    }

    /**
     * Applies the single-id refresh to each id in order; a one-element list takes the same path,
     * and a null list does nothing.
     */
    public void notifyItemChangeBuyed(List<Integer> list) {
        if (list != null) {
            if (list.size() == 1) {
                notifyItemChangeBuyed(list.get(0));
            } else {
                for (int i = 0; i < list.size(); i++) {
                    notifyItemChangeBuyed(list.get(i));
                }
            }
        }
    }

    /**
     * Every fee type "01" row whose product id matches is marked bought, not only the first.
     */
    public void notifyItemChangeBuyed(int productId) {
        // Every entry is scanned; data index i is shifted by the header layout count because
        // notifyItemChanged expects adapter positions, which count header views first.
        for (int i = 0; i < getData().size(); i++) {
            RobotStoryAblumRecommendSection section = getData().get(i);
            // Entries without a wrapped item, such as section headers, are skipped.
            if (section == null || section.t == null) continue;
            RobotStoryAblumRecommend robotStoryAblumRecommend = section.t;
            if (robotStoryAblumRecommend.ablumvalue != null) {//专辑
                String feetype = robotStoryAblumRecommend.ablumvalue.getFeetype();
                CommonProductsBean product = robotStoryAblumRecommend.ablumvalue.getProduct();
                if ("01".equals(feetype) && product != null && product.getProductid() == productId) {
                    // The album bean and its product are both flagged so later checks on either
                    // one see the purchase.
                    robotStoryAblumRecommend.ablumvalue.setAlreadybuy(1);
                    product.setAlreadybuy(1);//更新已购买状态
                    notifyItemChanged(i + getHeaderLayoutCount());
                }
            } else if (robotStoryAblumRecommend.storyvalue != null) {//故事
                String feetype = robotStoryAblumRecommend.storyvalue.getFeetype();
                CommonProductsBean product = robotStoryAblumRecommend.storyvalue.getProduct();
                // Matching is by product id, and only fee type "01" items with a product are
                // considered.
                if ("01".equals(feetype) && product != null && product.getProductid() == productId) {
                    robotStoryAblumRecommend.storyvalue.setAlreadybuy(1);
                    product.setAlreadybuy(1);//更新已购买状态
                    notifyItemChanged(i + getHeaderLayoutCount());
                }
            }
        }
    }

    /**
     * Posts a DibblingEvent on the shared bus to play this story id, with isNeedToPlayer and
     * isAlbum both set to true.
     */
    private void toPlayStroy(StoryBean storyBean) {
        DibblingEventData data = new DibblingEventData();
        data.isNeedToPlayer = true;
        data.isAlbum = true;
        data.storyid = storyBean.getStoryid();
        BusProvider.getInstance().post(new DibblingEvent(data));
    }
}
