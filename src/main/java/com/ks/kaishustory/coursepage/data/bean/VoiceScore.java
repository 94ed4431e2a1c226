/*
 * Holds a single float score, in a PublicUseBean typed to itself.
 */
package com.ks.kaishustory.coursepage.data.bean;

import com.ks.kaishustory.bean.PublicUseBean;

public class VoiceScore extends PublicUseBean<VoiceScore> {
    public float score;
}
