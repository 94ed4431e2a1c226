/*
 * Shows a list of sleep tabs, each with a name, a foreground and a background image and an
 * optional VIP tag, and keeps exactly one tab checked after a tap. setItemSize turns on the half
 * layout and builds one set of layout params that binding then applies to every row; without it,
 * rows keep their XML sizes and only the padding is adjusted. A tap passes through a shared
 * one-second throttle, then either hands the tab to the ItemClickListener or, for a VIP tab
 * without a logged-in member, opens its product detail page. In both cases the tapped tab becomes
 * the checked one and the whole list is redrawn.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdapter;
import com.ks.kaishustory.bean.CSBottomTabBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.zxing.DisplayUtil;
import com.sobot.chat.utils.FastClickChecker;

import java.util.ArrayList;

public class CoaxSleepBottomTabAdapter extends RecyclerArrayAdapter<CSBottomTabBean, RecyclerView.ViewHolder> {
    private final ItemClickListener mItemClickListener;
    /**
     * Square side of a tab in the half layout: screen width divided by 4.5, so four and a half
     * tabs fit across; for example, a 1080 px screen gives 240 px.
     */
    private int everyItemWidth;
    /**
     * These four params objects are built once in setItemSize and shared by all rows, so changing
     * one of them changes every row bound afterwards.
     */
    private RelativeLayout.LayoutParams itemParams;
    private FrameLayout.LayoutParams iconParams;
    private FrameLayout.LayoutParams itemBgParams;
    private FrameLayout.LayoutParams tagParams;
    private int mDp4;
    private boolean showHalf;
    private FastClickChecker fastClickChecker;
    private int itemIconWidth;

    /**
     * The listener may be null; taps then only move the checked state.
     */
    public CoaxSleepBottomTabAdapter(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false lets the XML layout params apply while
        // RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coaxsleep_bottom_tab_item, parent, false);
        // ViewHolder is abstract, so an empty subclass is used, and its views are looked up again
        // with findViewById on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Context mContext = holder.itemView.getContext();
        Resources res = mContext.getResources();

        final CSBottomTabBean item = getItem(position);

        final View flTabIcon =  holder.itemView.findViewById(R.id.fl_tab_icon);
        TextView tvName = (TextView) holder.itemView.findViewById(R.id.tv_tab_name);
        SimpleDraweeView ivTabIcon = (SimpleDraweeView)holder.itemView.findViewById(R.id.iv_tab_icon);
        SimpleDraweeView ivTabIconBg =(SimpleDraweeView) holder.itemView.findViewById(R.id.iv_tab_icon_bg);
        ImageView ivVipTag = holder.itemView.findViewById(R.id.iv_vip_tag);

        if (showHalf){
            flTabIcon.setLayoutParams(itemParams);
            ivTabIconBg.setLayoutParams(itemBgParams);
            ivTabIcon.setLayoutParams(iconParams);
            ivVipTag.setLayoutParams(tagParams);
        }else {
            // Only the last row gets 20dp of right padding, and every other row is reset to zero
            // because a recycled view may still carry that padding.
            if (position == getItemCount()-1){
                //最后一个，内边距距右边
                holder.itemView.setPadding(0, 0, ScreenUtil.dp2px(20), 0);
            }else {
                holder.itemView.setPadding(0, 0, 0, 0);
            }
        }

        // A null item still gets its sizing, but its content and click listener are left as they
        // were on the recycled view.
        if (item == null) {
            return;
        }

        // One checker is shared by the whole adapter and created on the first bind only, so
        // clicks on every row are throttled by the same checker across rebinds.
        if (fastClickChecker == null) {
            fastClickChecker =  new FastClickChecker();
            fastClickChecker.setTimeSpan(1000);
            fastClickChecker.setView(holder.itemView);
        }

        tvName.setText(item.displayName);
        ImagesUtils.bindFresco(ivTabIcon, item.contentImgUrl);
        ImagesUtils.bindFresco(ivTabIconBg, item.backImgUrl);

        // Both branches set visibility because holders are reused between VIP and non-VIP tabs.
        if (item.isVipFlag()){
            ivVipTag.setVisibility(View.VISIBLE);
        }else {
            ivVipTag.setVisibility(View.GONE);
        }

        // A checked tab shows its background image and the pressed text color, and an unchecked
        // tab hides the image.
        if(item.isCheck){
            ivTabIconBg.setVisibility(View.VISIBLE);
            tvName.setTextColor(res.getColor(R.color.coax_tab_color_press));
        }else {
            tvName.setTextColor(res.getColor(R.color.coax_tab_color));
            ivTabIconBg.setVisibility(View.GONE);
        }

        // The lambda captures the position from bind time, and every tap ends in
        // notifyDataSetChanged, which rebinds rows with fresh positions.
        holder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Taps less than 1000 ms apart are dropped before any other work is done.
            if(fastClickChecker.isFastClick(holder.itemView)) {
                return;
            }
            if(item == null){
                return;
            }
            if(mItemClickListener != null && flTabIcon != null){
                Context context = flTabIcon.getContext();


                // Non-VIP tabs go straight to the listener.
                if(!item.isVipFlag()){
                    //除了VIP 和 会员产品都可以播放
                    mItemClickListener.onItemClick(item, position);
                }else {
                    // A VIP tab reaches the listener only when a membership is available and the
                    // user is logged in.
                    if (MemberUtils.isMemberAvailable() && LoginController.isLogined()) {//登陆且有有效该会员
                        mItemClickListener.onItemClick(item, position);

                    }else {//未登录或无会员
                        // Otherwise the product detail page opens with the "radio_sleep" source,
                        // and nothing opens when the tab has no product.
                        CommonProductsBean bean = item.product;

                        if (bean != null && context != null ){
                            KaishuJumpUtils.jumpVipProductDetail(context , bean   ,  null , "radio_sleep" );
                        }
                    }
                }
            }

            // Selection runs whichever branch was taken above, so a VIP tab becomes checked even
            // when the detail page opened instead; for example, tapping position 2 sets isCheck
            // only on index 2.
            ArrayList<CSBottomTabBean> list = (ArrayList<CSBottomTabBean>)getItems();
            if(list != null){
                for(int j = 0; j < list.size(); j++){
                    CSBottomTabBean tabBean = list.get(j);
                    if(j == position){
                        tabBean.isCheck = true;
                    }else {
                        tabBean.isCheck = false;
                    }
                }
            }


            // A full refresh is needed so the previously checked row loses its highlight.
            notifyDataSetChanged();

        });

    }

    public void setItemSize(Context mContext, boolean showHalf) {
        this.showHalf = showHalf;
        mDp4 = ScreenUtil.dp2px(10);
        // The 1F makes the division floating point before the result is truncated to int.
        everyItemWidth = (int) ((DisplayUtil.screenWidthPx) * 1F / 4.5);

        itemParams = new RelativeLayout.LayoutParams(everyItemWidth, everyItemWidth);
        itemBgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The icon is 20dp narrower than the tab and centred, leaving 10dp on each side; for
        // example, at density 3 a 240 px tab gets a 180 px icon.
        itemIconWidth = everyItemWidth - ScreenUtil.dp2px(20);
        iconParams = new FrameLayout.LayoutParams(itemIconWidth, itemIconWidth);
        iconParams.gravity = Gravity.CENTER;

        // The VIP tag keeps its natural size at the right edge, inset by mDp4 on every side.
        tagParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagParams.gravity = Gravity.RIGHT;
        tagParams.setMargins(mDp4, mDp4, mDp4, mDp4);

        // This redraws rows that are already bound so they pick up the new params.
        notifyDataSetChanged();
    }

    /**
     * 事件监听
     *
     */
    public interface ItemClickListener {
        /**
         * 点击播放监听
         *
         * @param item
         * @param position
         */
        public void onItemClick(CSBottomTabBean item, int position);
    }
}
