/*
 * Data model returned on entering a training camp, parsed from JSON by parse. Its only payload is
 * a ceremony record with a header image, learning path, the teacher's name, photo, brief and
 * written note with voice, a course preview and a duration.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

/**
 * Des:进入训练营
 */
public class SchoolEnterData extends PublicUseBean<SchoolEnterData> {
    public CampCeremony campCeremony;

    public static SchoolEnterData parse(String objectStr) {
        return BeanParseUtil.parse(objectStr, SchoolEnterData.class);
    }

    public class CampCeremony {
        public String headImgUrl;
        public String learningPath;
        public String teacherBrief;
        public String teacherHeadimg;
        public String teacherName;
        public String teacherWrote;
        public String teacherWroteVoice;
        public String coursePreview;
        public int duration;
    }
}
