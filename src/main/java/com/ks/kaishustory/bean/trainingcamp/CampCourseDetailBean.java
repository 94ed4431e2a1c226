/*
 * Wraps a single CourseDetail behind a getter and setter, is built from a string through
 * BeanParseUtil, and names the task submission codes from -1 to 3 and a download-allowed code. The
 * nested ProductInfo carries product fields that start with contentType 11 and vipLabelType -1.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;

public class CampCourseDetailBean extends PublicUseBean<CampCourseDetailBean> {
    private CourseDetail courseDetail;

    public CourseDetail getCourseDetail() {
        return courseDetail;
    }

    public void setCourseDetail(CourseDetail courseDetail) {
        this.courseDetail = courseDetail;
    }

    public static CampCourseDetailBean parse(String msg){
        return BeanParseUtil.parse(msg, CampCourseDetailBean.class);
    }

    public static int DOWNLOAD_VIDEO_ALLOW = 1; //允许下载
    public static final int TASK_TYPE_NO_SUBMIT = 0;//不用提交作业，点击需要弹窗“本节无作业”
    public static final int TASK_TYPE_SUBMIT = 1;//可以提交
    public static final int TASK_TYPE_SUPPLEMENT = 2;//作业已提交，可补交
    public static final int TASK_TYPE_RESUBMIT = 3;//作业已提交，可重交
    public static final int TASK_TYPE_OVERDUE = -1;//逾期，不允许提交

    public static class ProductInfo implements Serializable {
        public int productId;
        public int contentType = 11;
        public String productName;
        public int vipLabelType = -1;
        public int isAlreadyBuy;

        /**
         * Only the exact code 1 counts as bought; 0, 2 or any other value gives false.
         */
        public boolean isAlreadybuyed() {
            return isAlreadyBuy == 1;
        }
    }
}
