/*
 * Binds notice rows of a camp tab list and routes row taps to web pages. convert() fills each row
 * from the item's notice bean and stores that bean as the row view's tag. innerItemClickListener
 * reads that tag back to choose which page to open, so a tap only works on a row that convert()
 * has bound. setParams supplies the camp, stage and product ids used in the report URL and the
 * analytics call; until it is called they stay null or zero.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.NoticeListBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;

public class NoticeListAdapter extends BaseMultiItemQuickAdapter<CampCommonTabItem,BaseViewHolder> {

    /**
     * Value of getIsNew() that marks a notice as new and adds the tag drawable to the left of the
     * title.
     */
    private final int NEW_NOTICE =1;

    private String mProductId;
    private int mStageId;
    private int mCampId;

    /**
     * Starts with no data, and only ITEM_NOTICE is mapped to a layout.
     */
    public NoticeListAdapter() {
        super(null);
        addItemType(CampCommonTabItem.ITEM_NOTICE,R.layout.item_notice);
    }

    @Override
    protected void convert(BaseViewHolder helper, CampCommonTabItem item,int position) {
        SimpleDraweeView background = helper.getView(R.id.iv_background);
        TextView desc = helper.getView(R.id.tv_desc);
        TextView time = helper.getView(R.id.tv_time);
        TextView title = helper.getView(R.id.tv_title);

        NoticeListBean.NoticeItemBean mNoticeItem = item.mNoticeItem;
        // innerItemClickListener finds the notice for a tapped row through this tag.
        helper.itemView.setTag(mNoticeItem);

        // A null or empty cover URL falls back to the bundled placeholder drawable.
        if(!TextUtils.isEmpty(mNoticeItem.getCoverImg())){
            ImagesUtils.bindFresco(background,mNoticeItem.getCoverImg());
        }else{
            FrescoUtils.bindFrescoFromResource(background,R.drawable.default_can_scale_bg);
        }
        title.setText(mNoticeItem.getTitle());
        time.setText(mNoticeItem.getCreateTimeStr());
        desc.setText(mNoticeItem.getSubtitle());

        if(mNoticeItem.getIsNew() == NEW_NOTICE){
            // Without a context the new tag is skipped, and the title keeps whatever drawables it
            // already had.
            if(mContext != null) {
                title.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.tag_new),null,null,null);
                title.setCompoundDrawablePadding(3);
            }
        }else{
            // Recycled rows may still carry the new tag from an earlier notice, so it is cleared
            // here.
            title.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
    }

    /**
     * The ids are only stored, not applied to rows already bound, and are read when a row is
     * tapped.
     */
    public void setParams(String productId , int stageId , int campID){
        mProductId = productId;
        mStageId = stageId;
        mCampId = campID;
    }

    /**
     * Reads the notice from the tapped view's tag instead of from the adapter data, so a row
     * without a tag does nothing.
     */
    public RecyclerView.OnItemTouchListener innerItemClickListener = new BaseAdapterOnItemClickListener(){
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemClick(adapter, view, position);
            NoticeListBean.NoticeItemBean tag = (NoticeListBean.NoticeItemBean) view.getTag();
            if(tag != null){
                // Jump type 2 opens the camp report with a query like
                // ?campId=5&stageId=2&reportRuleId=9. Any other jump type opens the notice detail
                // page by noticeId and records the list-announce event with the product and stage
                // ids.
                if(tag.getJumpType() == 2 ){
                    StringBuilder builder = new StringBuilder();
                    builder.append(HttpRequestHelper.getFMXLYTargetH5Url("campReport")).append("?campId=").append(mCampId)
                            .append("&stageId=").append(mStageId).append("&reportRuleId=").append(tag.getReportRuleId());
                    KsRouterHelper.commonWebView("数学报告",builder.toString(),0, 1100);
                }else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(HttpRequestHelper.getNoticeDetailUrl()).append("?").append("noticeId=").append(tag.getId());
                    KsRouterHelper.commonWebView("公告详情页", builder.toString(), 0, 1100);
                    AnalysisBehaviorPointRecoder.fmxly_deanoffice_list_announce(mProductId, mStageId);
                }
            }
        }
    };
}
