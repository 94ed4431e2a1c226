/*
 * Wraps the user's achievement figures in one nested AchieveMineBean. It holds total login days,
 * stories heard in 30 days and listening minutes in 30 days. Values are read and written only
 * through getters and setters.
 */
package com.ks.kaishustory.minepage.data.protocol;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;

public class MineBabyAchiBean extends PublicUseBean<MineBabyAchiBean> {

    /**
     * Stays null until it is set, so callers must check it before reading the figures.
     */
    private AchieveMineBean achieveMine;

    public AchieveMineBean getAchieveMine() {
        return achieveMine;
    }

    public void setAchieveMine(AchieveMineBean achieveMine) {
        this.achieveMine = achieveMine;
    }

    /**
     * The three figures are kept as Strings, as in the sample, so callers must convert them before
     * doing any arithmetic.
     */
    public static class AchieveMineBean implements Serializable {
        /**
         * totalLoginDay : 128
         * day30StoryCount : 30
         * day30ListenMinutes : 60
         */

        /**
         *  总共登陆天数
         */
        private String totalLoginDay;

        /**
         * 30天故事数量
         */
        private String day30StoryCount;

        /**
         * 30天听故事分钟数
         */
        private String day30ListenMinutes;

        /**
         * Returns the stored text as is; with no value set it returns null, not "0".
         */
        public String getTotalLoginDay() {
            return totalLoginDay;
        }

        public void setTotalLoginDay(String totalLoginDay) {
            this.totalLoginDay = totalLoginDay;
        }

        public String getDay30StoryCount() {
            return day30StoryCount;
        }

        public void setDay30StoryCount(String day30StoryCount) {
            this.day30StoryCount = day30StoryCount;
        }

        /**
         * Minutes are text too, such as "60" in the sample.
         */
        public String getDay30ListenMinutes() {
            return day30ListenMinutes;
        }

        public void setDay30ListenMinutes(String day30ListenMinutes) {
            this.day30ListenMinutes = day30ListenMinutes;
        }
    }

}
