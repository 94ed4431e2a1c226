/*
 * Serializable group of public strings for a preview image, teacher details and a video URL.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class CampObjData implements Serializable {


    public String previewImageUrl;
    public String teacherBrief;
    public String teacherHeadimg;
    public String teacherName;
    public String videoUrl;

}
