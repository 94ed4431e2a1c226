/*
 * Shows a list that mixes title rows and content rows, where each content row is a story or an
 * album, and picks each row's layout from the item type of MultiRobotDBItem. convert stores each
 * content row's DBListItem as the tag of the row view and of its play icon, and innerItemListner
 * reads those tags back for row taps and play-icon taps. Free items, and paid items with a
 * positive auditiduration, are played by posting a DibblingEvent on the bus. Paid items without it
 * first ask RobotService for the purchase state, then either open a buy page or play. A row tap on
 * a non-story item opens the album detail page instead.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.bean.robot.MultiRobotDBItem;
import com.ks.kaishustory.bean.robot.RobotDBHomeData;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.robot.RobotNeedBuyDialogActivity;
import com.ks.kaishustory.pages.robot.albumdetail.RobotAlbumDetailActivity;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

public class RobotDBMutiListAdapter extends BaseMultiItemQuickAdapter<MultiRobotDBItem, BaseViewHolder> {

    //title
    private static final int ITEM_VIEW_TITLE = 206;
    //普通布局
    private static final int ITEM_VIEW_NORMAL = 205;

    /**
     * Created in the constructor and used only by getBuyState for purchase lookups.
     */
    private RobotService mService;

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, int position) {
            if(RobotCommonUtil.isFastDoubleClick()) return;
            Object tag = view.getTag();
            // Title rows clear their tag in convert, so taps on titles stop here.
            if(tag == null || !(tag instanceof RobotDBHomeData.ListBeanX.DBListItem)){
                return;
            }

            final RobotDBHomeData.ListBeanX.DBListItem item = (RobotDBHomeData.ListBeanX.DBListItem) tag;
            clickItemOrPlay(item);
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int viewId = view.getId();
            // Only the play icon is registered as a child click in convert, so other view ids fall
            // through.
            if(viewId == R.id.item_robot_db_playiv){
                Object tag = view.getTag();
                if(tag == null || !(tag instanceof RobotDBHomeData.ListBeanX.DBListItem)){
                    return;
                }

                final RobotDBHomeData.ListBeanX.DBListItem item = (RobotDBHomeData.ListBeanX.DBListItem) tag;
                // Unlike a row tap, the play icon never opens the album detail page; a free album
                // goes straight to playback.
                int auditiduration = item.getAuditiduration();
                //付费
                if("01".equals(item.getFeetype())){
                    if(auditiduration > 0){
                        childPlayNext(item);
                    }else{
                        getBuyState(item);
                    }
                }else{
                    childPlayNext(item);
                }
            }

        }
    };

    public RobotDBMutiListAdapter(){
        // Passing null data means the list starts empty.
        super(null);
        addItemType(ITEM_VIEW_TITLE, R.layout.robot_item_db_title);
        addItemType(ITEM_VIEW_NORMAL, R.layout.robot_item_db_data);

        mService = new RobotServiceImpl();
    }

    /**
     * Gives the click handlers and the subscriber the context they need to start activities.
     */
    public Context getContext(){
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiRobotDBItem multiItem, int i) {
        switch (baseViewHolder.getItemViewType()) {
            case ITEM_VIEW_NORMAL: {
                RobotDBHomeData.ListBeanX.DBListItem normalLayoutItem = multiItem.mNormalLayoutItem;
                // A content row with no item returns early, so a recycled holder keeps its
                // previous views and tag.
                if(normalLayoutItem == null) return;

                baseViewHolder.itemView.setTag(normalLayoutItem);

                SimpleDraweeView cIvIcon = baseViewHolder.getView(R.id.item_robot_db_iv);
                TextView titleTv = baseViewHolder.getView(R.id.item_robot_db_nametv);
                ImageView tv_ablum_flag = baseViewHolder.getView(R.id.tv_ablum_flag);
                ImageView playIv = baseViewHolder.getView(R.id.item_robot_db_playiv);
                // Registering the icon as a child click routes its taps to onItemChildClick, and
                // the tag set next lets that handler recover the item.
                baseViewHolder.addOnClickListener(R.id.item_robot_db_playiv);
                playIv.setTag(normalLayoutItem);

                // An empty icon URL leaves whatever image the recycled view already held.
                if(!TextUtils.isEmpty(normalLayoutItem.getIconurl())){
                    ImagesUtils.bindFresco(cIvIcon, normalLayoutItem.getIconurl());
                }

                titleTv.setText(normalLayoutItem.getContentname());
                if ("01".equals(normalLayoutItem.getFeetype())) {
                    tv_ablum_flag.setVisibility(View.VISIBLE);
                    // The corner tag image is chosen from the tag type of the item's product.
                    tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(CommonProductsBean.getLeftTopTagType(normalLayoutItem.getProduct())));
                }else{
                    tv_ablum_flag.setVisibility(View.GONE);
                }
                break;
            }
            case ITEM_VIEW_TITLE: {
                // Clearing the tag makes innerItemListner ignore taps on title rows.
                baseViewHolder.itemView.setTag(null);
                TextView titleTv = baseViewHolder.getView(R.id.item_db_titletv);
                titleTv.setText(multiItem.mTitle);
            }
        }
    }

    private void clickItemOrPlay(final RobotDBHomeData.ListBeanX.DBListItem item){
        if(item == null){
            return;
        }

        // Only contenttype "story" goes down the play-or-buy path; any other value is treated as
        // an album.
        boolean isStoryType = "story".equals(item.getContenttype());
        if(isStoryType){
            //付费
            int auditiduration = item.getAuditiduration();
            if("01".equals(item.getFeetype())){
                if(auditiduration > 0){
                    childPlayNext(item);
                }else{
                    getBuyState(item);
                }
            }else{
                childPlayNext(item);
            }
        }else{
            RobotAlbumDetailActivity.startActivity(getContext(), item.getContentid());
            // Resets the double-click timer so that the album page's first tap is not swallowed.
            RobotCommonUtil.clearClickTime();
        }
    }

    private void childPlayNext(RobotDBHomeData.ListBeanX.DBListItem item){
        if(item == null){
            return;
        }
        // isAlbum is set to true even for stories.
        DibblingEventData data = new DibblingEventData();
        data.isNeedToPlayer = true;
        data.isAlbum = true;

        // Each event carries only one id: storyid for stories, otherwise albumid.
        if("story".equals(item.getContenttype())){
            data.storyid = item.getContentid();
        }else{
            data.albumid = item.getContentid();
        }
        BusProvider.getInstance().post(new DibblingEvent(data));
    }

    private void getBuyState(RobotDBHomeData.ListBeanX.DBListItem item){
        if(item == null || item.getProduct() == null){
            return;
        }
        final CommonProductsBean product = item.getProduct();

        // -1 marks the id that does not apply; for example, story 42 queries albumId "-1" and
        // storyId "42".
        int albumId = -1;
        int storyId = -1;
        if("story".equals(item.getContenttype())){
            storyId = item.getContentid();
        }else{
            albumId = item.getContentid();
        }

        // A null response, a missing result or a response that is not OK is filtered out, so
        // nothing is shown; errors are only printed.
        mService.getRobotDBBuyState(String.valueOf(albumId),String.valueOf(storyId))
                .filter(robotBuyStateData -> robotBuyStateData != null && robotBuyStateData.result != null && robotBuyStateData.isOK())
                .subscribe(robotBuyStateData -> {
                    // The server's purchase state is written onto the product before isNeedToBuy
                    // reads it.
                    product.setAlreadybuy(Integer.parseInt(robotBuyStateData.result.alreadyBuy));
                    if(MemberStoryPlayUtils.isNeedToBuy(product)){
                        // A story that still needs buying opens the buy dialog with its icon and
                        // an appended prompt text, while an album opens its detail page instead.
                        if("story".equals(item.getContenttype())){
                            RobotNeedBuyDialogActivity.startActivity(getContext(), item.getIconurl(), getContext().getString(R.string.robot_dianbo_append_text), product);
                        } else {
                            RobotAlbumDetailActivity.startActivity(getContext(), item.getContentid());
                        }
                    }else{
                        // If isNeedToBuy returns false, the item plays through the same event path
                        // as free content.
                        childPlayNext(item);
                    }

                },throwable -> throwable.printStackTrace());
    }
}
