// Stand-in for PhotoDraweeView (me.relex.photodraweeview): not served by Maven Central (JCenter only).
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    /** x and y are where the photo was tapped, as fractions of the view's width and height. */
    void onPhotoTap(View view, float x, float y);
}
