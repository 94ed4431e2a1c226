/*
 * Holds one training-camp lesson's data as a serializable bean: media URLs, task and homework
 * state, gas-station details, punch status and product info. It turns itself into a StoryBean for
 * downloading and builds a text key from the course id and voice type.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;

import java.io.Serializable;
import java.util.List;

public class CourseDetail implements Serializable {

    public long courseId;
    public int campId;
    public long storyId;
    public long stageId;
    public int duration;
    public int courseProcess;
    public String storyName;
    /**
     * Defaults to 6 unless overwritten; it feeds both the id key and the converted StoryBean.
     */
    public int voiceType = 6;
    public String iconUrl;
    public String courseUrl;
    public String taskContent;
    public String videoCoverUrl;
    public String voiceUrl;
    public String storyArticle;
    public List<QuestionBean> questionList;
    public List<TeacherInfo> teacherList;
    public int userType;
    public int isTask;
    public int isSubmitTask;
    public int taskEndTime;
    public String gasStationTitle;
    public String gasLayoutName;
    public String taskTitle;
    public int gasVoiceDuration;
    public int hasGasStation;
    public int allowDownload;//课次是否允许下载
    public int campType;// 1 素养 2悟语 3思维汇能量
    public int allowPunch;
    public String startTime;
    public long listenedtimestamp;
    public int punchStatus;
    public String gameKey;
    public String homeworkEntrance;
    public CampCourseDetailBean.ProductInfo productInfo;
    public String getIdTypeKey(){
        // For example, courseId 123 with the default voiceType gives "123@6".
        return courseId + "@" + voiceType;
    }

    //数据转换
    public StoryBean changeToDownloadBean(){
        StoryBean story = new StoryBean();
        story.setStoryid((int) courseId);
        story.setStoryname(this.storyName);
        story.setIconurl(iconUrl);
        story.setCoverurl(videoCoverUrl);
        // The StoryBean's voice URL comes from courseUrl, not from the voiceUrl field.
        story.setVoiceurl(courseUrl);
        story.setVoicetype(voiceType);
        // Fee type "01", bought flag 1 and play count 0 are fixed here, whatever the course data
        // holds.
        story.setFeetype("01");
        story.setBanduid(campId);
        story.setArticleid((int) stageId);
        story.setDuration(duration);
        story.setAlreadybuy(1);
        // A missing productInfo leaves the product null instead of an empty CommonProductsBean.
        story.setProduct(productInfo != null ? new CommonProductsBean(productInfo.productId, productInfo.contentType, productInfo.vipLabelType) : null);
        story.setPlaycount(0);
        return story;
    }
}
