package com.ks.kaishustory.adapter.groupadapter;

/**
 * Called when a section is opened or closed.
 */
public interface SectionStateChangeListener {
    void onSectionStateChanged(Section section, boolean isOpen);
}
