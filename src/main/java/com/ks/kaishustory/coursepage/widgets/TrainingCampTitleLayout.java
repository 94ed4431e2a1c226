/*
 * A section header with a title and a small "only me" style button sitting inside a clickable
 * container. Both constructors take XML attributes and inflate the header. The button then starts
 * in the normal state. Callers attach a click listener to the container. They switch its look
 * through the three TYPE_ states and may resize, relabel or hide it.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.coursepage.R;

public class TrainingCampTitleLayout extends LinearLayout {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PRESSED = 1;
    public static final int TYPE_DISABLE = 2;

    private String buttonText;
    private TextView mTvTitle;
    private TextView mBtnOnlyMe;
    private View mLayoutOnlyMeView;

    /**
     * No single-argument constructor exists, so this view can only be built with an attribute set,
     * as from XML.
     */
    public TrainingCampTitleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TrainingCampTitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.item_camp_comment_header, this);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mLayoutOnlyMeView =  view.findViewById(R.id.layout_onlyme);
        mBtnOnlyMe = (TextView) view.findViewById(R.id.btn_onlyme);
        switchBtnStatus(TYPE_NORMAL);
    }

    /**
     * The listener goes on the container rather than the text view, so taps anywhere on the
     * bordered area count.
     */
    public void setOnBtnClickListener(View.OnClickListener listener) {
        if (mLayoutOnlyMeView != null) {
            mLayoutOnlyMeView.setOnClickListener(listener);
        }
    }
    public void setTitleStr(CharSequence title){
        if(mTvTitle != null){
            mTvTitle.setText(title);
        }
    }
    public void setButtonText(CharSequence text){
        if(mBtnOnlyMe != null){
            mBtnOnlyMe.setText(text);
        }
    }
    public void setButtonSize(int width,int height){
        if(mBtnOnlyMe != null){
            // The cast assumes the button's parent in the inflated layout is a FrameLayout. Any
            // other parent type would throw ClassCastException here.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBtnOnlyMe.getLayoutParams();
            layoutParams.width =width;
            layoutParams.height =height;
            mBtnOnlyMe.setLayoutParams(layoutParams);
        }
    }

    /**
     * 更新按钮、文字、边框的背景
     */
    public void switchBtnStatus(int status) {
        // Reset first so that leaving TYPE_DISABLE restores clicks. Only the disable case turns
        // clicks off again.
        mLayoutOnlyMeView.setClickable(true);
        switch (status) {
            case TYPE_PRESSED:
                mLayoutOnlyMeView.setBackgroundResource(R.drawable.button_bg_circle_border_gray_f7);
                mBtnOnlyMe.setTextColor(getResources().getColor(R.color.icon_orange));
                break;
            case TYPE_DISABLE:
                mLayoutOnlyMeView.setClickable(false);
                mLayoutOnlyMeView.setBackgroundResource(R.drawable.button_trainingcamp_click_gray);
                mBtnOnlyMe.setTextColor(getResources().getColor(R.color.gray_b9b9));
                break;
            case TYPE_NORMAL:
                mLayoutOnlyMeView.setBackgroundResource(R.drawable.button_trainingcamp_click_orange_border);
                mBtnOnlyMe.setTextColor(getResources().getColor(R.color.icon_orange));
                break;
            // An unknown status keeps the current background and text color but still leaves the
            // container clickable.
            default:
                break;
        }

    }
    /**
     * Hides or shows the whole container, border included. The same value is passed to the
     * GrowingIO VdsAgent as well.
     */
    public void setClickButtonVisibility(int visibility) {
        mLayoutOnlyMeView.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(mLayoutOnlyMeView, visibility);
    }
}
