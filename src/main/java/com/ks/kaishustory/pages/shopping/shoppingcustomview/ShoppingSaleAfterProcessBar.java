/*
 * Shows the progress of an after-sale request as a chain of steps, each made of an icon, a
 * progress bar and a label. The type chooses the layout: 1 for refund only, any other value for
 * return and refund. initView maps each status code to the rows of view ids that status has
 * reached. setRefundStatus sets the headline and highlights those rows. Clicking opens the
 * progress page for the refund number last passed to setRefundStatus and records a tracking event.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.shopping.ShoppingSaleAfterProgressActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

//我的-我的售后-进度条
public class ShoppingSaleAfterProcessBar extends LinearLayout {

    /**
     * Keys are status codes; values are int[][] rows of {icon id, bar id, label id}. A bar id of 0
     * marks the final step, which has no bar.
     */
    private SparseArray sparseArray = new SparseArray();
    private TextView tv_progress_schedule;
    /**
     * Fixed at construction; it chooses both the inflated layout and the status map built in
     * initView.
     */
    private final int mType;
    /**
     * Null until setRefundStatus is called, so a click before then passes null to the progress
     * page.
     */
    private String mRefunNo;

    public ShoppingSaleAfterProcessBar(Context context, int type) {
        this(context, null , type);
    }

    public ShoppingSaleAfterProcessBar(Context context, @Nullable AttributeSet attrs, int type) {
        super(context, attrs);
        mType = type;
        LayoutInflater inflater = LayoutInflater.from(context);
        //1 仅退款
        if (mType == 1) {
            inflater.inflate(R.layout.shopping_saleafter_progress_bar_onlymoney, this, true);
        } else {
            inflater.inflate(R.layout.shopping_saleafter_progress_bar_moneygoods, this, true);
        }
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                ShoppingSaleAfterProgressActivity.startActivity(getContext(),mRefunNo);
                // The cast sits inside the try, so a host that is not a KSAbstractActivity skips
                // only the tracking call; the page has already been started.
                try {
                    KSAbstractActivity ksAbstractActivity = (KSAbstractActivity) getContext();
                    AnalysisBehaviorPointRecoder.e_after_sale_progress_button_click(mRefunNo,"to_detail",ksAbstractActivity.sourceName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        initView();
    }

    private void initView() {
        tv_progress_schedule = findViewById(R.id.tv_progress_schedule);
        // In the refund-only map, status 40 covers two steps, and 99 and 100 share the same
        // three-step array.
        if (mType == 1) {
            //仅退款
            //10	买家提交退货/退款申请
            //99	审核失败
            //100	审核成功
            int[][] num_10 = {{R.id.ivCommit, R.id.pbOne, R.id.tv_from1}};
            sparseArray.put(10, num_10);
            int[][] num_40 = {{R.id.ivCommit, R.id.pbOne, R.id.tv_from1}, {R.id.ivKeFu, R.id.pbTwo, R.id.tv_from2}};
            sparseArray.put(40, num_40);
            int[][] num_99 = {{R.id.ivCommit, R.id.pbOne, R.id.tv_from1}, {R.id.ivKeFu, R.id.pbTwo, R.id.tv_from2},
                    {R.id.ivFinish, 0, R.id.tv_from3}};
            sparseArray.put(99, num_99);
            sparseArray.put(100, num_99);
        } else {
            //退货退款
            //10	买家提交退货/退款申请
            //20	等待平台确认退货
            //30	退货中
            //40	仓库收货
            //99	审核失败
            //100	审核成功
            int[][] num_10 = {{R.id.ivCommit, R.id.pbOne, R.id.tvCommit}};
            sparseArray.put(10, num_10);
            int[][] num_20 = {{R.id.ivCommit, R.id.pbOne, R.id.tvCommit}, {R.id.ivKeFu, R.id.pbTwo, R.id.tvKeFu}};
            sparseArray.put(20, num_20);
            int[][] num_30 = {{R.id.ivCommit, R.id.pbOne, R.id.tvCommit}, {R.id.ivKeFu, R.id.pbTwo, R.id.tvKeFu},
                    {R.id.ivBack, R.id.pbThree, R.id.tvBack}};
            sparseArray.put(30, num_30);
            int[][] num_40 = {{R.id.ivCommit, R.id.pbOne, R.id.tvCommit}, {R.id.ivKeFu, R.id.pbTwo, R.id.tvKeFu},
                    {R.id.ivBack, R.id.pbThree, R.id.tvBack}, {R.id.ivReceive, R.id.pbFour, R.id.tvReceive}};
            sparseArray.put(40, num_40);
            int[][] num_99 = {{R.id.ivCommit, R.id.pbOne, R.id.tvCommit}, {R.id.ivKeFu, R.id.pbTwo, R.id.tvKeFu},
                    {R.id.ivBack, R.id.pbThree, R.id.tvBack}, {R.id.ivReceive, R.id.pbFour, R.id.tvReceive},
                    {R.id.ivFinish, 0, R.id.tvFinish}};
            sparseArray.put(99, num_99);
            // Same rows as status 99: success and failure both mark every step as reached.
            int[][] num_100 = {{R.id.ivCommit, R.id.pbOne, R.id.tvCommit}, {R.id.ivKeFu, R.id.pbTwo, R.id.tvKeFu},
                    {R.id.ivBack, R.id.pbThree, R.id.tvBack}, {R.id.ivReceive, R.id.pbFour, R.id.tvReceive},
                    {R.id.ivFinish, 0, R.id.tvFinish}};
            sparseArray.put(100, num_100);
        }
    }

    /**
     * Calls only add highlighting and never clear earlier highlights. A status with no map entry,
     * such as 50, leaves both the headline and the steps unchanged.
     */
    public void setRefundStatus(int originStatus, String refundNo) {
        mRefunNo = refundNo;
        //第一行状态文字
        if (mType == 1) {
            //仅退款
            switch (originStatus) {
                case 40:
                case 10:
                    tv_progress_schedule.setText("审核进度");
                    break;
                case 100:
                    tv_progress_schedule.setText("审核成功");
                    break;
                case 99:
                    tv_progress_schedule.setText("审核失败");
                    break;
            }
        } else {
            //退货退款
            switch (originStatus) {
                case 30:
                case 20:
                case 40:
                case 10:
                    tv_progress_schedule.setText("审核进度");
                    break;
                case 100:
                    tv_progress_schedule.setText("审核成功");
                    break;
                case 99:
                    tv_progress_schedule.setText("审核失败");
                    break;
            }
        }

        // Raw SparseArray, so the value is cast back to the int[][] stored by initView.
        int[][] views = (int[][]) sparseArray.get(originStatus);
        if (views == null) {
            return;
        }
        ImageView last_iv = null;
        ProgressBar last_pb = null;
        // Rows are walked in order. Each found icon gets the progress drawable, each bar is filled
        // to 100 and each label turns white; ImageView and ProgressBar are tested before TextView.
        for (int i = 0; i < views.length; i++) {
            int[] viewIds = views[i];
            for (int j = 0; j < viewIds.length; j++) {
                View v = findViewById(viewIds[j]);
                if (v != null) {
                    if (v instanceof ImageView) {
                        ImageView imageView = (ImageView) v;
                        imageView.setImageResource(R.drawable.shopping_icon_progress);
                        last_iv = imageView;
                    } else if (v instanceof ProgressBar) {
                        ProgressBar progressBar = (ProgressBar) v;
                        progressBar.setProgress(100);
                        last_pb = progressBar;
                    } else if (v instanceof TextView) {
                        ((TextView) v).setTextColor(Color.parseColor("#FFFFFFFF"));
                    }
                }
            }
        }

        // last_iv and last_pb hold the last icon and last bar found. For return and refund at
        // status 30, the last icon is ivBack and pbThree drops to 80, showing partway toward the
        // next step. At status 99, the last icon is ivFinish, and pbFour stays at 100.
        if (last_pb != null && last_iv != null) {
            //最后一站显示下一个icon
            if (last_iv.getId() == R.id.ivFinish){
                //售后完结流程全部到达居中
                last_pb.setProgress(100);
            } else {
                last_pb.setProgress(80);
            }
        }
    }
}
