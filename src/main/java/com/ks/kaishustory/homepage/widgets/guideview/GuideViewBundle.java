package com.ks.kaishustory.homepage.widgets.guideview;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * One guide hint: the target view that is cut out of the dimmed layer (outline 1 is a rounded
 * rectangle of rectRadius, any other value a plain rectangle), the hint view placed beside it
 * (direction 1 left, 2 right, 3 below, 4 above, moved by the margins) and what a tap does.
 */
public class GuideViewBundle {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_BOTTOM = 3;
    public static final int DIRECTION_TOP = 4;

    /**
     * Called when the target view is tapped through the guide layer.
     */
    public interface TargetViewHideListener {
        void onTargetViewHide();
    }

    View targetView;
    View hintView;
    RelativeLayout.LayoutParams hintViewParams;
    int outlineType;
    int rectRadius;
    int hintViewDirection = DIRECTION_BOTTOM;
    int marginLeft;
    int marginTop;
    int marginRight;
    int marginBottom;
    boolean targetViewClickable;
    boolean dismissOnClicked = true;
    TargetViewHideListener targetViewHideListener;

    private GuideViewBundle() {
    }

    public static class Builder {
        private final GuideViewBundle bundle = new GuideViewBundle();

        public Builder setTargetView(View targetView) {
            bundle.targetView = targetView;
            return this;
        }

        public Builder setOutlineType(int outlineType) {
            bundle.outlineType = outlineType;
            return this;
        }

        public Builder setRectRadius(int rectRadius) {
            bundle.rectRadius = rectRadius;
            return this;
        }

        public Builder setHintView(View hintView) {
            bundle.hintView = hintView;
            return this;
        }

        public Builder setHintViewParams(RelativeLayout.LayoutParams params) {
            bundle.hintViewParams = params;
            return this;
        }

        public Builder setTargetViewClickable(boolean clickable) {
            bundle.targetViewClickable = clickable;
            return this;
        }

        public Builder setDismissOnClicked(boolean dismissOnClicked) {
            bundle.dismissOnClicked = dismissOnClicked;
            return this;
        }

        public Builder setTargetViewHideListener(TargetViewHideListener listener) {
            bundle.targetViewHideListener = listener;
            return this;
        }

        public Builder setHintViewMargin(int left, int top, int right, int bottom) {
            bundle.marginLeft = left;
            bundle.marginTop = top;
            bundle.marginRight = right;
            bundle.marginBottom = bottom;
            return this;
        }

        public Builder setHintViewDirection(int direction) {
            bundle.hintViewDirection = direction;
            return this;
        }

        public GuideViewBundle build() {
            return bundle;
        }
    }
}
