package com.ks.kaishustory.pages.photopicker.event;

import com.calvetix.app.libmedia.entity.MediaFile;

/**
 * Asked before a grid item is checked or unchecked; false refuses the change.
 */
public interface OnItemCheckListener {
    /**
     * @param selectedItemCount the number of selected items if the change is accepted
     */
    boolean onItemCheck(int position, MediaFile item, int selectedItemCount);
}
