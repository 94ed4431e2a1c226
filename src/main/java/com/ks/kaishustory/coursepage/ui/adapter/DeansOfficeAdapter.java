/*
 * Multi-type list adapter for a training-camp info tab: section titles, announcements, materials
 * and a teacher carousel, using view types 106 to 109. convert binds each row and stores what a
 * click needs in the row view's tag. Title rows store their title type, while announcement and
 * material rows store their OfficeItemBean. innerItemListener reads these tags back to open list
 * pages, web pages or material details and records analytics. It uses the stage, product and camp
 * ids from setParams, so setParams must be called before clicks for the routes to carry the right
 * ids.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.trainingcamp.TeacherInfo;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.OfficeItemBean;
import com.ks.kaishustory.coursepage.ui.activity.MaterialDetailActivity;
import com.ks.kaishustory.coursepage.ui.activity.MaterialListActivity;
import com.ks.kaishustory.coursepage.ui.activity.NoticeListActivity;
import com.ks.kaishustory.coursepage.widgets.TeacherDescHolderView;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.view.TranslateDraweeView;

import java.util.List;

public class DeansOfficeAdapter extends BaseMultiItemQuickAdapter<MultiXLYDescTabItem, BaseViewHolder> {

    /**
     * isNew value that shows the "new" markers on announcements and materials.
     */
    private final int IS_NEW = 1;

    private int mStageId;
    private String mProductId;
    private int mCampId;

    public DeansOfficeAdapter(List<MultiXLYDescTabItem> data) {
        super(data);
        // Title rows use type 106; their tag holds 107 or 108 to point at the announcement or
        // material section they head.
        this.addItemType(106, R.layout.item_trainingcamp_desc_title);
        this.addItemType(107, R.layout.item_deans_office_notice);
        this.addItemType(108, R.layout.item_material);
        this.addItemType(109, R.layout.item_teacher_desc);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiXLYDescTabItem item, int position) {
        OfficeItemBean data;
        switch (helper.getItemViewType()) {
            case 106: // 标题
                TextView tvLeftTitle = helper.getView(R.id.tv_left_title);
                View llViewMore = helper.getView(R.id.ll_view_more);
                tvLeftTitle.setText(item.mTitle);

                // The teacher title hides the "view more" link. The link's visibility is set in
                // both branches because recycled views keep their old state.
                if (mContext.getString(R.string.str_training_camp_teacher).equals(item.mTitle)) {
                    llViewMore.setVisibility(View.GONE);
                }else{
                    llViewMore.setVisibility(View.VISIBLE);
                }
                // The click handler unboxes this tag as an int, reading 108 as "more materials"
                // and 107 as "more announcements".
                helper.itemView.setTag(item.mTitleType);
                break;
            case 107: // 公告
                TranslateDraweeView ivDescImg = helper.getView(R.id.iv_desc_img);
                ImageView ivNewTip = helper.getView(R.id.iv_new_tip);
                TextView tvNoticeTitle = helper.getView(R.id.tv_notice_title);
                TextView tvNoticeTime = helper.getView(R.id.tv_notice_time);
                TextView tvNoticeSubtitle = helper.getView(R.id.tv_notice_subtitle);
                View layoutEmpty = helper.getView(R.id.layout_empty);
                View layoutNoticeItem = helper.getView(R.id.layout_notice_item);

                data = item.mOfficeData;
                // The tag is set before the empty check, so the click handler must handle a null
                // bean or an id of 0.
                helper.itemView.setTag(data);
                // An id of 0 counts as no announcement and shows the empty layout instead.
                if (data == null || data.getId()==0) { // 没有公告时显示空布局
                    layoutNoticeItem.setVisibility(View.GONE);
                    layoutEmpty.setVisibility(View.VISIBLE);
                } else {
                    layoutNoticeItem.setVisibility(View.VISIBLE);
                    layoutEmpty.setVisibility(View.GONE);

                    // An empty icon URL falls back to a bundled placeholder image.
                    if (!TextUtils.isEmpty(data.getIconImg())) {
                        ImagesUtils.bindFresco(ivDescImg, data.getIconImg());
                    } else {
                        FrescoUtils.bindFrescoFromResource(ivDescImg, R.drawable.default_can_scale_bg);
                    }
                    ivNewTip.setVisibility(data.getIsNew() == IS_NEW ? View.VISIBLE : View.GONE);
                    tvNoticeTime.setText(data.getCreateTimeStr());
                    tvNoticeTitle.setText(data.getTitle());
                    tvNoticeSubtitle.setText(data.getSubtitle());
                }
                break;
            case 108: // 资料
                TranslateDraweeView ivIconImg = helper.getView(R.id.iv_icon_img);
                TextView tvMaterialTitle = helper.getView(R.id.tv_material_title);
                TextView tvCreateTime = helper.getView(R.id.tv_create_time);
                data = item.mOfficeData;
                // The "new" tag is drawn left of the title. The else branch clears it so a
                // recycled row does not keep a stale marker.
                if (data != null && data.getIsNew() == IS_NEW) {
                    if (mContext != null) {
                        Drawable newMarkDb = mContext.getResources().getDrawable(R.drawable.tag_new);
                        tvMaterialTitle.setCompoundDrawablesWithIntrinsicBounds(newMarkDb, null, null, null);
                        tvMaterialTitle.setCompoundDrawablePadding(3);
                    }
                } else {
                    tvMaterialTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                // Every material row uses the same archive icon.
                FrescoUtils.bindFrescoFromResource(ivIconImg, R.drawable.icon_archive);
                if (data != null) {
                    tvMaterialTitle.setText(data.getName());
                    tvCreateTime.setText(data.getCreateTimeStr());
                }else{
                    tvMaterialTitle.setText("");
                    tvCreateTime.setText("");
                }
                helper.itemView.setTag(data);
                break;
            case 109: // 老师介绍
                List<TeacherInfo> infoList = item.mTeacherData;
                ConvenientContainer introduceContainer = helper.getView(R.id.introduceContainer);
                // Carousel pages are rebuilt on every bind of this row.
                setupConvenientView(introduceContainer, infoList);
                break;
        }
    }

    /**
     * 老师介绍轮播器
     */
    private void setupConvenientView(ConvenientContainer introduceContainer, List<TeacherInfo> teacherBeans) {
        // With no teachers the carousel is hidden and left unconfigured.
        if (introduceContainer == null) {
            return;
        }
        if (teacherBeans == null || teacherBeans.size() == 0) {
            introduceContainer.setVisibility(View.GONE);
            return;
        }
        introduceContainer.setVisibility(View.VISIBLE);

        // Any exception while configuring the carousel is printed and swallowed, so binding the
        // other rows continues.
        try {
            introduceContainer.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new TeacherDescHolderView(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_teacher_desc_bottom_banner;
                }
            }, teacherBeans)
                    .setPageIndicator(new int[]{R.drawable.icon_oval_color_e9eae9, R.drawable.icon_oval_color_9b9b9b})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            introduceContainer.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches taps by row type and reads the data that convert stored in the view tag.
     */
    public RecyclerView.OnItemTouchListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter helper, View viewItem, int pos) {
            super.onItemClick(helper, viewItem, pos);
            //区分多个列表
            int itemType = helper.getItemViewType(pos);
            switch (itemType) {
                case 106:
                    // A title tag of 108 opens the material list and 107 opens the announcement
                    // list. Other values do nothing.
                    int titleType = (int) viewItem.getTag();
                    if (titleType == 108) {
                        // 更多资料
                        MaterialListActivity.startActivity(viewItem.getContext(), mProductId, mStageId);
                        AnalysisBehaviorPointRecoder.fmxly_detail_more_materials(mProductId, mCampId);
                    } else if (titleType == 107) {
                        // 更多公告
                        NoticeListActivity.startActivity(viewItem.getContext(), mProductId, mStageId,mCampId);
                        AnalysisBehaviorPointRecoder.fmxly_detail_more_announce(mProductId, mCampId);
                    }
                    break;
                case 107:
                    OfficeItemBean bean = (OfficeItemBean) viewItem.getTag();
                    if (bean != null) {
                        // Jump type 2 opens a report web page whose query carries campId, stageId
                        // and reportRuleId; this branch records no analytics. Other announcements
                        // open the detail page only when their id is non-zero.
                        if (bean.getJumpType() == 2) {
                            // 跳转数学报告：拼接Url:  jumpUrl?campId=xxx&stageId=XXX&reportRuleId=xxx
                            String targetH5Url = HttpRequestHelper.getFMXLYTargetH5Url("campReport") + "?campId=" + mCampId + "&stageId=" + mStageId + "&reportRuleId=" + bean.getReportRuleId();
                            KsRouterHelper.commonWebView("数学报告", targetH5Url, 0, 1100);
                        } else {
                            if (bean.getId() != 0) {
                                // The detail URL is the base notice URL plus a noticeId query
                                // taken from the bean.
                                String url = HttpRequestHelper.getNoticeDetailUrl() + "?noticeId=" + bean.getId();
                                KsRouterHelper.commonWebView("公告详情页", url, 0, 1100);
                                AnalysisBehaviorPointRecoder.fmxly_detail_preview_announce(mProductId, mCampId);
                            }
                        }
                    }
                    break;
                case 108:
                    // Material rows open the detail screen with the bean taken from the tag.
                    OfficeItemBean materielBean = (OfficeItemBean) viewItem.getTag();
                    MaterialDetailActivity.startActivity(viewItem.getContext(), materielBean);
                    AnalysisBehaviorPointRecoder.fmxly_detail_preview_materialss(mProductId, mCampId);
                    break;
            }
        }
    };

    /**
     * Supplies the ids used in the navigation and analytics calls of innerItemListener.
     */
    public void setParams(int stageId, String productId, int campId) {
        mStageId = stageId;
        mProductId = productId;
        mCampId = campId;
    }
}
