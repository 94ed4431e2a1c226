// Stand-in for DiscreteSeekBar (org.adw.library.widgets.discreteseekbar), in the variant the code uses (a secondary
// progress and a loading spinner on the thumb): not served by Maven Central (JCenter only).
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

/** A seek bar (the framework one inside) with this library's listener and getters. */
public class DiscreteSeekBar extends FrameLayout {
    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private final SeekBar mSeekBar;
    private final ProgressBar mLoading;
    private int mMin;
    private OnProgressChangeListener mPublicChangeListener;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSeekBar = new SeekBar(context);
        addView(mSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER_VERTICAL));
        mLoading = new ProgressBar(context);
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        addView(mLoading, new LayoutParams(size, size, android.view.Gravity.CENTER_VERTICAL));
        mLoading.setVisibility(GONE);
        // Only dsb_min, dsb_max and dsb_value are read, so the library's colour and indicator
        // attributes have no effect here, and no value bubble is shown while dragging.
        if (attrs != null) {
            mMin = attrs.getAttributeIntValue(RES_AUTO, "dsb_min", 0);
            mSeekBar.setMax(attrs.getAttributeIntValue(RES_AUTO, "dsb_max", 100) - mMin);
            mSeekBar.setProgress(attrs.getAttributeIntValue(RES_AUTO, "dsb_value", mMin) - mMin);
        }
        final DiscreteSeekBar self = this;
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mPublicChangeListener != null) {
                    mPublicChangeListener.onProgressChanged(self, progress + mMin, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mPublicChangeListener != null) {
                    mPublicChangeListener.onStartTrackingTouch(self);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPublicChangeListener != null) {
                    mPublicChangeListener.onStopTrackingTouch(self);
                }
            }
        });
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mPublicChangeListener = listener;
    }

    public void setMin(int min) {
        int max = getMax();
        mMin = min;
        mSeekBar.setMax(Math.max(0, max - min));
    }

    public int getMin() {
        return mMin;
    }

    public void setMax(int max) {
        mSeekBar.setMax(Math.max(0, max - mMin));
    }

    public int getMax() {
        return mSeekBar.getMax() + mMin;
    }

    public void setProgress(int progress) {
        mSeekBar.setProgress(progress - mMin);
    }

    public int getProgress() {
        return mSeekBar.getProgress() + mMin;
    }

    /** The buffered part, e.g. how much of the audio is loaded. */
    public void setSecondProgress(int progress) {
        mSeekBar.setSecondaryProgress(progress - mMin);
    }

    /** Shows or hides a spinner over the thumb (while the player buffers). */
    public void showLoading(boolean show) {
        if (show && mSeekBar.getThumb() != null) {
            android.graphics.Rect bounds = mSeekBar.getThumb().getBounds();
            mLoading.setTranslationX(mSeekBar.getPaddingLeft() - mSeekBar.getThumbOffset() + bounds.centerX() - mLoading.getLayoutParams().width / 2f);
        }
        mLoading.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mSeekBar.setEnabled(enabled);
    }
}
