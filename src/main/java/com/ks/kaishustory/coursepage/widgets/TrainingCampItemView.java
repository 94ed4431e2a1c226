/*
 * A settings-style row with a title, a count, a bottom divider and an optional left icon. XML
 * attributes are read in the two-argument constructor and partly applied in onFinishInflate. The
 * fluent setters only store values. Nothing changes on screen until refreshLayout runs, so callers
 * chain the setters and then call refreshLayout.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.coursepage.R;

public class TrainingCampItemView extends RelativeLayout {
    private TextView mTvtitle;
    private TextView mTvcount;
    private View mViewline;

    private String mStrTitle;
    private int mContentNumber;
    private boolean mDisableBottomLine;
    private int mLeftIconResId;
    private ImageView mIvImage;
    private boolean mIsEnable;

    /**
     * Separate from mDisableBottomLine, which comes from XML: only refreshLayout reads this flag,
     * and it starts false.
     */
    private boolean mEnableBottomLine=false;
    public TrainingCampItemView(Context context) {
        super(context);

        initView(context);

    }

    public TrainingCampItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initattr(context,attrs);
    }

    private void  initView(Context context){
        // Inflating with this as the root attaches the row layout to this view, so the lookups
        // below search this view's own children.
        View view=inflate(context, R.layout.item_trainingcamp,this);
        mTvtitle=(TextView) view.findViewById(R.id.tv_title);
        mTvcount=(TextView) view.findViewById(R.id.tv_count);
        mViewline=view.findViewById(R.id.view_line);
        mIvImage=(ImageView) view.findViewById(R.id.iv_image);
    }
    private void initattr(Context context,AttributeSet attrs){
        // A missing attribute falls back to its default: a null title, a shown divider, no icon
        // (0) and the left icon disabled.
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.TrainingCampItem);
        mStrTitle=typedArray.getString(R.styleable.TrainingCampItem_tr_title);
        mDisableBottomLine=typedArray.getBoolean(R.styleable.TrainingCampItem_tr_disable_bottom_line,false);
        mLeftIconResId=typedArray.getResourceId(R.styleable.TrainingCampItem_tr_left_icon,0);
        mIsEnable=typedArray.getBoolean(R.styleable.TrainingCampItem_tr_enable_left_icon,false);
        // The typed array must be recycled after use; all values are copied into fields before
        // that.
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!TextUtils.isEmpty(mStrTitle) && mTvtitle != null){
            mTvtitle.setText(mStrTitle);
        }
        // This path only ever shows the divider and never hides it.
        if(!mDisableBottomLine && mViewline != null){
            mViewline.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mViewline, VISIBLE);
        }

        // A resource id of 0 means no icon was given, so the image view keeps its layout default.
        if(mLeftIconResId!=0){
            mIvImage.setImageResource(mLeftIconResId);
        }
    }

    /**
     * Only recorded here. The icon's visibility changes in refreshLayout, not at inflation, even
     * when set from XML.
     */
    public TrainingCampItemView setEnableLeftIcon(boolean isEnable){
        mIsEnable=isEnable;
        return this;
    }

    public TrainingCampItemView setContentNumber(int number){
        mContentNumber=number;
        return this;
    }
    public TrainingCampItemView setLeftText(String title){
        mStrTitle=title;
        return this;
    }
    public TrainingCampItemView setEnableBottomLine(boolean isEnable){
        mEnableBottomLine= isEnable;
        return this;
    }
    public TrainingCampItemView setLeftImageView(int iconId){
        mLeftIconResId=iconId;
        return this;
    }

    /**
     * Pushes every stored value onto the views. The count is always written, so it shows "0" if
     * setContentNumber was never called. An empty title leaves the current text in place. The
     * divider follows mEnableBottomLine, so it is hidden unless setEnableBottomLine(true) came
     * first, whatever the XML said.
     */
    public void refreshLayout(){
        if(mTvcount!=null){
            mTvcount.setText(String.valueOf(mContentNumber));
        }
        if(mTvtitle!=null && !TextUtils.isEmpty(mStrTitle)){
            mTvtitle.setText(mStrTitle);
        }
        if(mViewline!=null){
            int lineVisibility = mEnableBottomLine?VISIBLE:GONE;
            mViewline.setVisibility(lineVisibility);
            VdsAgent.onSetViewVisibility(mViewline, lineVisibility);
        }
        mIvImage.setVisibility(mIsEnable?VISIBLE:GONE);
        if(mLeftIconResId!=0){
            mIvImage.setImageResource(mLeftIconResId);
        }
    }

}
