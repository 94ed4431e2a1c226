/*
 * Binds notification messages into list rows showing the sender's nickname, avatar and send time,
 * plus an optional body text and image. Tapping a row routes by contenttype. Type 7 is ignored.
 * Types 10, 6 and 32 navigate at once to the Youzan page, a web view or a shopping product. Any
 * other type needs the server's approval through checkJump before jumpMstItem navigates. No read
 * status is kept in this list.
 */
package com.ks.kaishustory.messagepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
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
import com.ks.kaishustory.messagepage.service.impl.MyMessageServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.StoryUtils;

public class MyMessageAdapter extends BaseQuickAdapter<MessageBean,BaseViewHolder> {

    /**
     * Created lazily by checkMessageService, so it stays null until the first checkJump.
     */
    private MyMessageServiceImpl mService;

    /**
     * These fields are reassigned on every convert call and only hold the views of the row bound
     * last.
     */
    private SimpleDraweeView seed_icon, icon_image;
    private TextView tv_nickname, tv_time, tv_content;

    public MyMessageAdapter(){
        super(R.layout.new_item_message_content,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean bean, int position) {
        seed_icon = helper.getView(R.id.seed_icon);
        icon_image = helper.getView(R.id.icon_image);
        tv_nickname = helper.getView(R.id.tv_nickname);
        // The time is shown in the view whose id is st_subtitle.
        tv_time = helper.getView(R.id.st_subtitle);
        tv_content = helper.getView(R.id.tv_content);

        tv_nickname.setText(bean.sendernickname);
        tv_time.setText(DateTimeUtil.getCommonItemTime(bean.sendtime));

        // Both branches set visibility, so a recycled row never keeps the previous row's body
        // text.
        if (TextUtils.isEmpty(bean.msgbody)){
            tv_content.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_content, View.GONE);
        }else {
            tv_content.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_content, View.VISIBLE);
            tv_content.setText(bean.msgbody);
        }

        // Rows without an image hide the image view instead of leaving an earlier picture in it.
        if (!TextUtils.isEmpty(bean.msgimg)){
            icon_image.setVisibility(View.VISIBLE);
            ImagesUtils.bindFresco(icon_image,bean.msgimg);
        }else {
            icon_image.setVisibility(View.GONE);
        }
        // The header icon is cleared when senderheadicon is empty, so a recycled row does not
        // keep the previous row's avatar.
        if(!TextUtils.isEmpty(bean.senderheadicon)){
            ImagesUtils.bindFresco(seed_icon, bean.senderheadicon);
        }else {
            seed_icon.setImageURI((Uri) null);
        }

        // The listener reads the bean from the tag, so it always acts on the message bound to this
        // view.
        helper.itemView.setTag(bean);
        helper.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            final MessageBean item = (MessageBean) v.getTag();
            if (item == null) return;
            // Type 7 returns before the analytics event, so taps on it are not recorded.
            if(item.contenttype == 7)return;

            long productId;
            // Every other tapped type records the same fixed "通知" label, whether or not navigation
            // follows.
            AnalysisBehaviorPointRecoder.message_list_view_message("通知");
            switch (item.contenttype){
                case 10://自定义服务(有赞)
                    // An empty content string gives the Youzan route nothing to open, so the tap
                    // ends here.
                    if(TextUtils.isEmpty(item.content))
                        return;
                    KsRouterHelper.youzan(item.content);
                    break;
                case 6://网页
                    KsRouterHelper.commonWebView(item.msgtitle, item.content);
                    break;
                case 32:
                    productId = 0L;
                    try {
                        // If parsing fails, productId stays 0 and the check below skips
                        // navigation.
                        productId = Long.parseLong(item.content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (productId > 0)
                        KsRouterHelper.shoppingProductDetail(productId);
                    break;
                // Types 4, 5, 8, 21 and any unlisted type go to the server check; of these,
                // jumpMstItem only acts on 4, 5, 8 and 21.
                default:
                    checkJump(item);
                    break;
            }

        });
    }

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
        mService.checkMsgJump(bean.content,bean.contenttype)
                .compose(CustomSchedulers.<MessageCheckJumpData>getInstance().applyDefaultSchedulers())
                .subscribe(jumpBean -> {
                    if(jumpBean.jump){
                        jumpMstItem(bean);
                    }
                },e->{});

    }

    /**
     * One service instance is created on first need and reused by later checks.
     */
    private void checkMessageService(){
        if (mService == null){
            mService = new MyMessageServiceImpl();
        }
    }

    /**
     * Has no case 32, because the click listener handles that type before any server check.
     * Content for types 4, 5 and 8 must parse as an int, or Integer.parseInt throws
     * NumberFormatException.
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
                // The album is put on the application-wide static before routing, because
                // systemAblum receives no arguments.
                KaishuApplication.innerAblum = ablumBean;
                KsRouterHelper.systemAblum();
                break;
            case 8://会员
                if(TextUtils.isEmpty(bean.contentsecondtype))return;
                // An unmatched second type keeps vtype 1; "product_yearpackage", for example,
                // gives 3.
                int vtype = 1;//1 专辑  2 故事  3 年服 4 mmwk
                if(isTrainingCapmType(bean.contentsecondtype)){
                    //训练营跳转详情页
                    KsRouterHelper.trainingCampDetail(bean.content, "message-list");
                    // Camp products go to the camp detail page with content as the id and skip the
                    // product detail jump.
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
                // The int parse result is widened into the long variable and cast back to int for
                // the bean.
                productId = Integer.parseInt(bean.content);
                productsBean.setProductid((int) productId);
                productsBean.setProductname(bean.msgtitle);
                productsBean.setContenttype(vtype);
                KaishuJumpUtils.jumpVipProductDetail(getContext(), productsBean, null, "message-list");
                break;
            case 21://会员中心
                KsRouterHelper.memberCenter();
                break;
        }
    }

    /**
     * Returns true only for the two camp second types; null gives false, since equals is called on
     * the constant.
     */
    public boolean isTrainingCapmType(String type){
        return "product_camp".equals(type) || "product_system_camp".equals(type);
    }

}
