/*
 * Nests the download payload one level deep: DownloadInfo pairs a CampProductInfoData with a
 * CampStageCourseInfo. Each level is a public field that also has a getter and setter, so field
 * access and the accessors reach the same value. Any level can be null, so each must be checked
 * before reading the next one down.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;

/**
 * The lessons of a camp stage to download, with the camp product they belong to.
 */
public class DownloadCourseListData extends PublicUseBean<DownloadCourseListData> {
    public DownloadInfo downloadInfo;

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public static class DownloadInfo implements java.io.Serializable {
        public CampProductInfoData campProductInfo;
        public CampStageCourseInfo campStageCourseInfo;

        public CampProductInfoData getCampProductInfo() {
            return campProductInfo;
        }

        public void setCampProductInfo(CampProductInfoData campProductInfo) {
            this.campProductInfo = campProductInfo;
        }

        public CampStageCourseInfo getCampStageCourseInfo() {
            return campStageCourseInfo;
        }

        public void setCampStageCourseInfo(CampStageCourseInfo campStageCourseInfo) {
            this.campStageCourseInfo = campStageCourseInfo;
        }
    }

    public static class CampStageCourseInfo implements java.io.Serializable {
        /**
         * The lesson list is held here as a single String, unlike the typed List of
         * CampCourseItemData in MyCouseDeatailData.CampStageCourseInfoBean, and nothing in this
         * class parses it.
         */
        public String campStageCourseVoList;

        public String getCampStageCourseVoList() {
            return campStageCourseVoList;
        }

        public void setCampStageCourseVoList(String campStageCourseVoList) {
            this.campStageCourseVoList = campStageCourseVoList;
        }
    }
}
