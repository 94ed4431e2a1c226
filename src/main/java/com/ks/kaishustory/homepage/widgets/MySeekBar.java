/*
 * A DiscreteSeekBar subclass adding no behavior; each constructor only forwards to the library's
 * matching one, so layouts can use it under this package's name.
 */
package com.ks.kaishustory.homepage.widgets;

import android.content.Context;
import android.util.AttributeSet;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class MySeekBar extends DiscreteSeekBar {

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
