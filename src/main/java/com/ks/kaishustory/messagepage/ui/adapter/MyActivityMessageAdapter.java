/*
 * Binds activity messages into list rows and turns a tap into navigation. Each row shows a time
 * label only when it differs from the previous message's label, shows an unread flag, and greys
 * out ended activities. Tapping a row that has not ended reports the click, asks the service to
 * record it, and marks the row read whether or not that request succeeds. It then routes by
 * contenttype: type 7 stops after the read update and type 6 opens a web view directly. Other
 * types go first through the server check in checkJump and then through jumpMstItem. A single
 * lazily created service instance handles both requests.
 */
package com.ks.kaishustory.messagepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MessageCheckJumpData;
import com.ks.kaishustory.messagepage.R;
import com.ks.kaishustory.messagepage.data.protocol.MessageBean;
import com.ks.kaishustory.messagepage.service.MyMessageService;
import com.ks.kaishustory.messagepage.service.impl.MyMessageServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.StoryUtils;

/**
 * Adapter positions run one ahead of data indexes, so adapter position p shows data element p - 1.
 */
public class MyActivityMessageAdapter extends BaseQuickAdapter<MessageBean,BaseViewHolder> {

    /**
     * These fields are reassigned on every convert call and only hold the views of the row bound
     * last.
     */
    private TextView tv_time,tv_activity_end,tv_title,tv_desc;
    private SimpleDraweeView icon_activity_cover;
    private View rl_content;
    private ImageView imgMessageContentReadFlag;

    private MyMessageService mService;

    public MyActivityMessageAdapter(){
        super(R.layout.new_item_activity_message_content,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean bean, int position) {
        tv_time = helper.getView(R.id.tv_time);
        icon_activity_cover = helper.getView(R.id.icon_activity_cover);
        tv_activity_end = helper.getView(R.id.tv_activity_end);
        tv_title = helper.getView(R.id.tv_title);
        tv_desc = helper.getView(R.id.tv_desc);
        rl_content = helper.getView(R.id.rl_content);
        imgMessageContentReadFlag = helper.getView(R.id.img_message_content_read_flag);


        // The label comes from sendtime through DateTimeUtil.getCommonItemTime, and equal labels
        // are what group rows under one time header.
        String time = creatTimeString(bean.sendtime);
        // Position 1 is data index 0, the first message, so it always shows its time.
        if (position == 1){
            tv_time.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_time, View.VISIBLE);
        }
        else if (position > 1){
            // Position p is data index p - 1, so its previous message is at p - 2; for position 3
            // that is index 1.
            MessageBean temp = getData().get(position - 2);
            if (temp != null){
                String time1 = creatTimeString(temp.sendtime);
                LogUtil.e("  time = " + time + "  time1 = " + time1);
                // Equal formatted labels hide this row's time, so only the first message of a run
                // with the same label shows it.
                if (time1.equals(time)){
                    tv_time.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tv_time, View.GONE);
                }else {
                    tv_time.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tv_time, View.VISIBLE);
                }
            }else {
                tv_time.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_time, View.GONE);
            }
        }


        // Only readStatus 1 counts as read, so any other value shows the unread flag.
        boolean isRead = bean.readStatus == 1 ;
        imgMessageContentReadFlag.setVisibility(isRead?View.GONE:View.VISIBLE);


        // A messageStatus of 0 marks the activity as ended; the click listener below captures this
        // value, so ended rows ignore taps.
        boolean isOver = (bean.messageStatus == 0);
        tv_activity_end.setVisibility(isOver?View.VISIBLE:View.GONE);
        VdsAgent.onSetViewVisibility(tv_activity_end, isOver?View.VISIBLE:View.GONE);
        tv_title.setTextColor(isOver?Color.parseColor("#9b9b9b"): Color.parseColor("#494949"));
        tv_desc.setTextColor(Color.parseColor(isOver?"#c2c2c2":"#9b9b9b"));

        tv_time.setText(time);
        tv_title.setText(bean.msgtitle);
        tv_desc.setText(bean.msgbody);

        if (!TextUtils.isEmpty(bean.msgimg)){
            ImagesUtils.bindFresco(icon_activity_cover,bean.msgimg);
        }else {
            icon_activity_cover.setImageURI(bean.msgimg);
        }

        // The bean is stored on the view so the listener reads the message bound to that view at
        // tap time.
        rl_content.setTag(bean);
        rl_content.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (isOver) return;

            final MessageBean item = (MessageBean) v.getTag();
            if (item == null) return;

            AnalysisBehaviorPointRecoder.message_list_content_click(item.msgid);
            checkMessageService();
            // Both the success and the error callback mark the row read, so a failed request still
            // clears the unread flag. The position used is the one captured at bind time.
            mService.clickActivityMessage(item.msgid)
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(
                            httpStatus -> changeItemReadStatus(position),
                            e -> changeItemReadStatus(position)
                    );

            // Type 7 has no destination, so it only gets the read update above.
            if (item.contenttype == 7) return;

            // Type 6 opens a web view with the message title and content without asking the
            // server; every other type needs the server's approval first.
            if (item.contenttype != 6){
                checkJump(item);
            }
            else {
                KsRouterHelper.commonWebView(item.msgtitle, item.content);
            }
        });
    }

    /**
     * 改变消息已读未读服状态
     */
    private void changeItemReadStatus(int position) {
        //更新该条消息的读取状态
        int index = position - 1; // position 比数据下标多 1
        // The index is negative only when position is 0, which holds no message, so nothing is
        // changed.
        if (index < 0) return;
        final MessageBean item = getData().get(index);
        // Only an unread item (0) is flipped to 1, so later taps on the same row do not replace it
        // again.
        if (item == null || item.readStatus != 0) return;

        item.readStatus = 1;
        // Replacing the element lets the adapter redraw the row without the unread flag.
        setData(index, item);
    }

    private String creatTimeString(long time){
        return DateTimeUtil.getCommonItemTime(time);
    }

    /**
     * Returns the context held by the base adapter, which the story and product jumps need.
     */
    private Context getContext(){
        return mContext;
    }
    @SuppressLint("CheckResult")
    private void checkJump(MessageBean bean){
        if (bean == null) return;
        if(!CommonBaseUtils.isNetworkAvailableNoTip()){
            return;
        }

        checkMessageService();
        // The server's jump flag decides whether navigation happens. Errors are swallowed, so a
        // failed check just leaves the user on the list.
        mService.checkMsgJump(bean.content,bean.contenttype)
                .compose(CustomSchedulers.<MessageCheckJumpData>getInstance().applyDefaultSchedulers())
                .subscribe(jumpBean -> {
                    if(jumpBean.jump){
                        jumpMstItem(bean);
                    }
                },e->{});

    }

    /**
     * Creates the service on first use and reuses it for both the click report and the jump check.
     */
    private void checkMessageService(){
        if (mService == null){
            mService = new MyMessageServiceImpl();
        }
    }

    /**
     * Dispatches on contenttype; types other than 4, 5, 8, 21 and 32 do nothing. For types 4, 5
     * and 8 the content is read with Integer.parseInt, which throws NumberFormatException if it is
     * not a decimal int.
     */
    private void jumpMstItem(MessageBean bean){
        if (bean == null) return;

        long productId;
        switch (bean.contenttype){
            case 4://故事
                int storyId = Integer.parseInt(bean.content);
                if(storyId<=0)return;
                StoryUtils.getGlobalStoryInfo(getContext(), storyId,false, false);
                break;
            case 5://专辑
                AblumBean ablumBean = new AblumBean();
                ablumBean.setAblumname(bean.msgtitle);
                ablumBean.setAblumid(Integer.parseInt(bean.content));
                // The album is set on the application-wide static before routing, because
                // systemAblum takes no arguments.
                KaishuApplication.innerAblum = ablumBean;
                KsRouterHelper.systemAblum();
                break;
            case 8://会员
                if(TextUtils.isEmpty(bean.contentsecondtype))return;
                // An unrecognised second type keeps vtype 1; for example "product_mmwk_ablum"
                // gives 7 and "product_wkvideo_ablum" gives 13.
                int vtype = 1;//1 专辑  2 故事  3 年服 4 mmwk
                if("product_camp".equals(bean.contentsecondtype) || "product_system_camp".equals(bean.contentsecondtype)){
                    //训练营跳转详情页
                    KsRouterHelper.trainingCampDetail(bean.content, "message-list");
                    // Camp products pass content as the camp id and leave the switch, so they skip
                    // the product detail jump below.
                    break;
                }else if("product_story".equals(bean.contentsecondtype)){
                    vtype = 2;
                }else if("product_ablum".equals(bean.contentsecondtype)){
                    vtype = 1;
                }else if("product_mmwk".equals(bean.contentsecondtype)){
                    vtype = 4;
                }else if("product_yearpackage".equals(bean.contentsecondtype)){
                    vtype = 3;
                }else if("product_mmwk_ablum".equals(bean.contentsecondtype)) {
                    vtype = 7;
                }else if("product_wkvideo_ablum".equals(bean.contentsecondtype)) {
                    vtype = 13;
                }
                CommonProductsBean productsBean = new CommonProductsBean();
                // The id is parsed as an int, widened into the long variable, and cast back to int
                // for the bean.
                productId = Integer.parseInt(bean.content);
                productsBean.setProductid((int) productId);
                productsBean.setProductname(bean.msgtitle);
                productsBean.setContenttype(vtype);
                KaishuJumpUtils.jumpVipProductDetail(getContext(), productsBean, null, "message-list");
                break;
            case 21://会员中心
                KsRouterHelper.memberCenter();
                break;
            case 32:
                productId = 0L;
                try {
                    productId = Long.parseLong(bean.content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse failure leaves productId at 0, and only a positive id opens the shopping
                // product page.
                if (productId > 0)
                    KsRouterHelper.shoppingProductDetail(productId);
                break;
        }
    }

}
