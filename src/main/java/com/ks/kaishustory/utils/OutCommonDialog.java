/*
 * Tip dialog with a title, a message and one confirm button. The chained setters only store
 * strings; onCreate, which runs on the first show, copies the non-empty ones into the views. So
 * the setters must be called before show, and later calls do not update a dialog already created.
 * Empty strings keep the layout's own text.
 */
package com.ks.kaishustory.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.ks_base.R;

public class OutCommonDialog extends Dialog {

    String titleStr;
    String contentStr;
    String buttonStr;
    private TextView mTvContent;
    private TextView mTvTitle;
    private TextView mTvSure;

    public OutCommonDialog(@NonNull Context context) {
        // Applies the CustomDialog style from the base module's resources.
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_tip);
        setCanceledOnTouchOutside(false);  //按外部不可以退出
        initView();
        initEvent();

    }

    private void initView(){
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSure = (TextView) findViewById(R.id.tv_make_sure);
        if (!TextUtils.isEmpty(titleStr)){
            mTvTitle.setText(titleStr);
        }
        if (!TextUtils.isEmpty(contentStr)){
            mTvContent.setText(contentStr);
        }
        if (!TextUtils.isEmpty(buttonStr)){
            mTvSure.setText(buttonStr);
        }
    }

    private void initEvent(){
        // The close icon and the confirm button both just dismiss, after passing the click to
        // VdsAgent; neither reports a choice back to the caller.
        findViewById(R.id.iv_close).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            dismiss();
        });

        findViewById(R.id.tv_make_sure).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            dismiss();
        });

    }

    /**
     * 标题
     */
    public OutCommonDialog setDialogTitle(String title){
        titleStr = title;
        return this;
    }

    /**
     * 内容
     */
    public OutCommonDialog setDialogContent(String title){
        contentStr = title;
        return this;
    }

    /**
     * 按钮
     */
    public OutCommonDialog setDialogButton(String title){
        buttonStr = title;
        return this;
    }
}
