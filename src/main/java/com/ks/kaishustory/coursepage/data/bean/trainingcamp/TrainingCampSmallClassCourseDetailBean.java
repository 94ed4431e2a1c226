package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

public class TrainingCampSmallClassCourseDetailBean {
}
