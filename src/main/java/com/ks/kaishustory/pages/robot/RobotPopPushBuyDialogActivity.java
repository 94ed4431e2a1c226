/*
 * Shows a dialog-style prompt telling the user that a story needs either a membership or a
 * purchase before it can be played. The title, an optional image URL and the product are passed as
 * intent extras by startActivity and read back in onCreate, which closes the screen at once if the
 * title or product is missing. The product's isMemberFree flag picks the wording and the
 * destination: the action button opens the member centre or the product detail page. Analytics
 * events are logged only in the membership variant. The lifecycle overrides wrap each super call
 * with tracing hooks.
 */
package com.ks.kaishustory.pages.robot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class RobotPopPushBuyDialogActivity extends AppCompatActivity{

    /**
     * Extra keys written by startActivity and read in onCreate, so both sides must use the same
     * constants.
     */
    private static final String KEY_POP_TITLE = "key_pop_title";
    private static final String KEY_POP_IMG = "key_pop_imgurl";
    private static final String KEY_POP_DATA = "key_pop_data";
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Starts the trace for this activity; activityCreateEndIns at the end of onCreate closes
        // it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.robot_pushbuy_dialog);
        Bundle bundle = getIntent().getExtras();
        // With no extras there is no title or product to show, so the activity closes before
        // touching any view.
        if(bundle == null){
            finish();
            return;
        }
        String title = bundle.getString(KEY_POP_TITLE);
        String imgUrl = bundle.getString(KEY_POP_IMG);
        final CommonProductsBean pushProduct = bundle.getParcelable(KEY_POP_DATA);
        // Title and product are required, and TextUtils.isEmpty treats both null and "" as
        // missing. The image is optional.
        if(TextUtils.isEmpty(title) || pushProduct == null){
            finish();
            return;
        }
        View closeTv = findViewById(R.id.robot_popbuy_close_tv);
        TextView topTitleTv = findViewById(R.id.robot_popbuy_top_titletv);
        topTitleTv.setText(title);
        SimpleDraweeView topIv = findViewById(R.id.robot_popbuy_top_iv);
        // With an empty URL nothing is bound, and the image view keeps whatever the layout gives
        // it.
        if(!TextUtils.isEmpty(imgUrl)){
            ImagesUtils.bindFresco(topIv,imgUrl);
        }
        TextView descTv = findViewById(R.id.robot_popbuy_desc_tv);
        TextView gobtnTv = findViewById(R.id.robot_popbuy_gobtn);
        if(pushProduct.isMemberFree()){
            //ableLog
            AnalysisBehaviorPointRecoder.machine_global_popup_show(pointClick(""));
            descTv.setText("开通会员后才能点播这个内容哦~");
            gobtnTv.setText("了解会员");
        }else{
            descTv.setText("购买后才能点播这个内容哦~");
            gobtnTv.setText("了解详情");
        }
        // Without a network connection a tip is shown and the dialog stays open. Otherwise it
        // routes and then finishes.
        gobtnTv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if(!CommonBaseUtils.isNetworkAvailableNoTip()){
                ToastUtil.tipHaveNoNet();
                return;
            }
            // The final pushProduct captured by the lambda is checked again here, so the click
            // matches the branch chosen for the text.
            if(pushProduct.isMemberFree()){
                //ableLog
                AnalysisBehaviorPointRecoder.machine_global_popup_click(pointClick("abount_vip"));
                KsRouterHelper.memberCenter();
            }else{
                // Opens the product detail page with "robot-home" as the source tag.
                KsRouterHelper.vipProductDetail(pushProduct,false,false,0,"robot-home");
            }
            finish();
        });
        closeTv.setOnClickListener(v->{
            VdsAgent.lambdaOnClick(v);
            // The close button logs a "later" click only in the membership variant. Both variants
            // then close.
            if(pushProduct.isMemberFree()){
                //ableLog
                AnalysisBehaviorPointRecoder.machine_global_popup_click(pointClick("later"));
            }
            finish();
        });
        // Overwrites the stored value for this key with an empty string. It is reached only when
        // the extras were valid and the views have been filled.
        SPUtils.put("robot_jpush_buy_msg","");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Builds the analytics payload. For example, pointClick("later") gives popup_name "vip_tip"
     * with button_name "later", while an empty supplement leaves out button_name.
     */
    private String pointClick(String supplement){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("popup_name","vip_tip");
        if(!TextUtils.isEmpty(supplement)){
            jsonObject.put("button_name",supplement);
        }
        return jsonObject.toString();
    }



    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, because Android requires it
     * to start an activity from outside an activity task. The product is stored as a Parcelable,
     * matching getParcelable in onCreate.
     */
    public static void startActivity(Context mContext, String title, String imageUrl, CommonProductsBean product) {
        Intent intent = new Intent(mContext,RobotPopPushBuyDialogActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(KEY_POP_DATA,product);
        intent.putExtra(KEY_POP_TITLE, title);
        intent.putExtra(KEY_POP_IMG, imageUrl);
        mContext.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to the tracing agent before the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
