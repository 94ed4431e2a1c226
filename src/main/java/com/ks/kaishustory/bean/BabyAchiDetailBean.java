package com.ks.kaishustory.bean;

import java.io.Serializable;

public class BabyAchiDetailBean implements Serializable {
    private BabyAchiDetailBean.AchieveBean achieve;

    public BabyAchiDetailBean.AchieveBean getAchieve() {
        return achieve;
    }

    public void setAchieve(BabyAchiDetailBean.AchieveBean achieve) {
        this.achieve = achieve;
    }

    public static class AchieveBean implements Serializable {
        public BabyAchiDetailBean.AchieveBean.DayBean yesterday;
        public BabyAchiDetailBean.AchieveBean.DayBean last7Day;
        public BabyAchiDetailBean.AchieveBean.DayBean last30Day;


        public static class DayBean implements Serializable {
        }
    }
}
