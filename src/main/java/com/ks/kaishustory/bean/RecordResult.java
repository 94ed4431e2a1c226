/*
 * The result of a recording: its own errcode, separate from the common envelope, an audio address
 * and a double score. All three sit behind plain accessors, and without an envelope an errcode of
 * 0 cannot be told apart from a missing one.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class RecordResult implements Serializable {
    private int errcode;
    private String audiourl;
    private double score;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
