/*
 * Describes the progress of one refund: its number, its creation time, an image URL and a list of
 * progress steps. Each step carries an operator, a text, a time String and a current flag. The
 * list keeps the order in which it was set: this class neither sorts the steps nor checks how many
 * of them are current.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class ShoppingRefundProgressResultData extends PublicUseBean<ShoppingRefundProgressResultData> {
    private String refundNo;
    /**
     * createTime is a String, so no date parsing or time zone handling happens here.
     */
    private String createTime;
    private String imageUrl;
    private List<RefundProgressItemBean> progressDescription;

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<RefundProgressItemBean> getProgressDescription() {
        return progressDescription;
    }

    public void setProgressDescription(List<RefundProgressItemBean> progressDescription) {
        this.progressDescription = progressDescription;
    }

    public static class RefundProgressItemBean implements Serializable {
        private String operator;
        private String text;
        private String time;
        /**
         * current defaults to false, so a step counts as current only after setCurrent(true).
         */
        private boolean current;

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public boolean isCurrent() {
            return current;
        }

        public void setCurrent(boolean current) {
            this.current = current;
        }

    }
}
