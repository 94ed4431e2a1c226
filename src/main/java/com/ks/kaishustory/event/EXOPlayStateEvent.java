/*
 * An event of three ints; the two-argument constructor sets articleid and state, leaving voiceId
 * 0.
 */
package com.ks.kaishustory.event;

public class EXOPlayStateEvent {
    public int state;
    public int voiceId;
    public int articleid;

    public EXOPlayStateEvent() {
    }

    public EXOPlayStateEvent(int articleid, int state) {
        this.articleid = articleid;
        this.state = state;
    }
}
