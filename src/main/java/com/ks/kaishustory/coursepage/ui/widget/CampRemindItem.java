/*
 * A reminder row that inflates its own layout and is configured through a lazily created Builder
 * attached to it. The Builder's setters only record values, and build() then pushes the title,
 * descriptions, visibilities and listeners onto the child views in one pass. So build() must run
 * after the setters, and it can be rerun after changing them. Two Builder methods,
 * setSwitchBtnOpen and setSwitchDesc2ViewShow, act on the views at once instead. The trailing
 * switch and the calendar text are exclusive: build() shows exactly one of them.
 */
package com.ks.kaishustory.coursepage.ui.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.coursepage.R;
import com.suke.widget.SwitchButton;

public class CampRemindItem extends ConstraintLayout {
    private TextView mTvItemTitle;
    private TextView mTvDescribe1;
    private TextView mTvDescribe2;
    private ImageView mIvTipIcon;
    private SwitchButton mSwitchButton;
    private View mClBindWechat;
    private TextView mTvToCalendar;
    private Builder mBuilder;

    public CampRemindItem(Context context) {
        super(context);
        initView(context);
    }

    public CampRemindItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflation attaches the layout to this view, so the child lookups in findViews succeed as
     * soon as it returns.
     */
    private void initView(Context context) {
        inflate(context, R.layout.item_camp_remind, this);
        findViews();
    }

    /**
     * Runs when the view comes from XML; it repeats the lookups so the fields point at the
     * children present once inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        mTvItemTitle = findViewById(R.id.tv_item_title);
        mTvDescribe1 = findViewById(R.id.tv_describe1);
        mTvDescribe2 = findViewById(R.id.tv_describe2);
        mIvTipIcon = findViewById(R.id.iv_tip_icon);
        mSwitchButton = findViewById(R.id.switch_button);
        mClBindWechat = findViewById(R.id.cl_bind_wechat);
        mTvToCalendar = findViewById(R.id.tv_to_calendar);
    }

    /**
     * Returns the same Builder on each call, so values set earlier stay recorded and the next
     * build() reapplies them along with any new ones.
     */
    public Builder getViewBuilder() {
        if (mBuilder == null) {
            mBuilder = new Builder(this);
        }

        return mBuilder;
    }

    public static class Builder {
        private final CampRemindItem mView;

        private String mTitle;
        private String mDescribe1;
        private boolean mShowDesc1Icon;
        private String mDescribe2;
        private boolean mIsShowDes1Icon;
        private boolean mIsShowDes2View;
        private View.OnClickListener mDesc2ClickListener;
        private SwitchButton.OnCheckedChangeListener mSwListener;
        private View.OnClickListener mCalendarListener;
        private boolean mShowCalendarView;

        public Builder(CampRemindItem view) {
            this.mView = view;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setDescribe1(String describe1) {
            this.mDescribe1 = describe1;
            return this;
        }

        /**
         * One-way flag: nothing in the Builder resets it, so once this is called every later
         * build() shows the tip icon.
         */
        public Builder setShowDesc1Icon() {
            this.mShowDesc1Icon = true;
            return this;
        }

        public Builder setDescribe2(String describe2) {
            this.mDescribe2 = describe2;
            return this;
        }

        public Builder setShowDescribe1Icon(boolean isShowDescribe1Icon) {
            this.mIsShowDes1Icon = isShowDescribe1Icon;
            return this;
        }

        public Builder setInitShowDescribe2View(boolean isShowDescribe2View) {
            this.mIsShowDes2View = isShowDescribe2View;
            return this;
        }

        public Builder setSwitchButtonClick(SwitchButton.OnCheckedChangeListener switchBtnListener) {
            this.mSwListener = switchBtnListener;
            return this;
        }

        public Builder setDesc2ClickListener(View.OnClickListener describe2ClickListener) {
            this.mDesc2ClickListener = describe2ClickListener;
            return this;
        }

        /**
         * One-way flag: after this, each build() hides the switch and shows the calendar text
         * instead.
         */
        public Builder setShowCanendarBtn(){
            this.mShowCalendarView = true;
            return this;
        }

        public Builder setCalendarClickListener(View.OnClickListener calendarListener) {
            this.mCalendarListener = calendarListener;
            return this;
        }

        /**
         * Acts on the switch at once rather than waiting for build(); the null checks make it a
         * no-op if the view wasn't found.
         */
        public void setSwitchBtnOpen(boolean checked) {
            if (mView != null && mView.mSwitchButton != null) {
                mView.mSwitchButton.setChecked(checked);
            }
        }

        public void setSwitchDesc2ViewShow(boolean isShow) {
            if (mView != null && mView.mClBindWechat != null) {
                mView.mClBindWechat.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Dereferences every child view without checks, so the inflated layout must contain all of
         * them.
         */
        public void build() {
            mView.mTvItemTitle.setText(mTitle);
            mView.mTvDescribe1.setText(mDescribe1);
            // A null or empty second description leaves whatever text the view already had.
            if (!TextUtils.isEmpty(mDescribe2)) {
                mView.mTvDescribe2.setText(mDescribe2);
            }

            mView.mClBindWechat.setVisibility(mIsShowDes2View ? View.VISIBLE : View.GONE);

            // Listeners are only ever set, never cleared: a null here keeps the one from a
            // previous build().
            if (mDesc2ClickListener != null) {
                mView.mClBindWechat.setOnClickListener(mDesc2ClickListener);
            }

            if (mSwListener != null) {
                mView.mSwitchButton.setOnCheckedChangeListener(mSwListener);
            }

            mView.mIvTipIcon.setVisibility(mShowDesc1Icon ? VISIBLE : GONE);

            // Example: after setShowCanendarBtn() the switch is GONE and the calendar text
            // VISIBLE; without it, the reverse.
            if(mShowCalendarView){
                mView.mSwitchButton.setVisibility(View.GONE);
                mView.mTvToCalendar.setVisibility(View.VISIBLE);
            }else{
                mView.mSwitchButton.setVisibility(View.VISIBLE);
                mView.mTvToCalendar.setVisibility(View.GONE);
            }

            if(mCalendarListener != null){
                mView.mTvToCalendar.setOnClickListener(mCalendarListener);
            }
        }
    }
}
