/*
 * Holds a plain list of GasStation entries with no paging fields, parsed as a PublicUseBean
 * subclass through FastJsonResponseBodyConverter. Each entry carries an id, title, type code,
 * preformatted creation time, duration and view count, all stored as received.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.util.List;

/**
 * The "gas station" (extra materials) of a camp stage.
 */
public class GasStationBean extends PublicUseBean<GasStationBean> {
    private List<GasStation> gasStationList;

    public List<GasStation> getGasStationList() {
        return gasStationList;
    }

    public void setGasStationList(List<GasStation> gasStationList) {
        this.gasStationList = gasStationList;
    }

    /**
     * Static nested, so it is built without a GasStationBean instance and can be serialized on its
     * own.
     */
    public static class GasStation implements java.io.Serializable {
        private int id;
        private String title;
        /**
         * Numeric type code; no values are defined or checked here.
         */
        private int type;
        private String createTimeStr;
        /**
         * A long while viewCount is an int; this class does not fix its unit.
         */
        private long duration;
        /**
         * An int, so counts above 2,147,483,647 do not fit.
         */
        private int viewCount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public int getViewCount() {
            return viewCount;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }
    }
}
