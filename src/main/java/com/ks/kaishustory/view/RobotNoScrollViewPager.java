package com.ks.kaishustory.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ViewPager whose swiping can be turned off (setNoScroll(true)); the same pager as
 * NoScrollViewPager, under the name that the robot pages use.
 */
public class RobotNoScrollViewPager extends NoScrollViewPager {

    public RobotNoScrollViewPager(Context context) {
        super(context);
    }

    public RobotNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
