/*
 * Serializable bean for a column's sale time, id, card flag and entry point, built from a string
 * by the static parse method.
 */
package com.ks.kaishustory.bean.storyplayer;

import com.ks.kaishustory.bean.BeanParseUtil;

import java.io.Serializable;

public class StoryPlayerColumn implements Serializable {
    public long saletime;
    public int columnid;
    public boolean hascolumncard;
    public String entrypoint;

    public static StoryPlayerColumn parse(String msg){
        return BeanParseUtil.parse(msg, StoryPlayerColumn.class);

    }
}
