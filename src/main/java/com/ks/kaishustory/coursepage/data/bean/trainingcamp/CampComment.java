/*
 * Serializable record of one camp comment, held in public fields. duration is a boxed Integer and
 * can be null, unlike the int fields, which default to 0.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class CampComment implements Serializable {

    public String campId;
    public String userId;
    public int commentType;
    public int contentId;
    public int contentType;
    public String comment;
    public String commentUrl;
    public String videoCover;
    public String headImgUrl;
    public String nickname;
    public Integer duration;

}
