/*
 * Data model for a training camp's detail page, parsed from JSON by parse. It groups the camp's
 * stages, product info, the sales-page layout blocks, the user's course detail and purchase info,
 * plus a flag for whether preview is allowed. CampStageBean describes one stage with its status
 * codes, and CampLayoutListBean describes one layout block whose body may be an object, a comment
 * list or text. Blocks can be shallow-copied with clone, and all state is plain fields behind
 * getters and setters with no checks.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampProductInfoData;
import com.ks.kaishustory.bean.trainingcamp.MyCouseDeatailData;

import java.io.Serializable;
import java.util.List;

public class TrainingCampDetailBean extends PublicUseBean<TrainingCampDetailBean> {
    private int hasVideo;//  1= 可预览，0=不可以预览, 假设此字段传的0, 底部无购买按钮（只有试听按钮），如需购买跳转加微信
    /**
     * One entry per stage of the camp, each a CampStageBean.
     */
    private List<CampStageBean> campStages;
    private CampProductInfoData campProductInfo;
    private List<CampLayoutListBean> campLayoutList; // 售卖页面详情内容
    /**
     * Course detail for the current user, reusing the MyCouseDeatailData type from which
     * MultiCourseTabItem rows draw their check-in, discussion and ceremony payloads.
     */
    private MyCouseDeatailData myCoursedetail;

    //如果没有购买skuId等于productId
    private AlreadyBuyInfoBean alreadyBuyInfo;

    public List<CampStageBean> getCampStages() {
        return campStages;
    }

    public void setCampStages(List<CampStageBean> campStages) {
        this.campStages = campStages;
    }

    public CampProductInfoData getCampProductInfo() {
        return campProductInfo;
    }

    public void setCampProductInfo(CampProductInfoData campProductInfo) {
        this.campProductInfo = campProductInfo;
    }

    public List<CampLayoutListBean> getCampLayoutList() {
        return campLayoutList;
    }

    public void setCampLayoutList(List<CampLayoutListBean> campLayoutList) {
        this.campLayoutList = campLayoutList;
    }

    public MyCouseDeatailData getMyCoursedetail() {
        return myCoursedetail;
    }

    public void setMyCoursedetail(MyCouseDeatailData myCoursedetail) {
        this.myCoursedetail = myCoursedetail;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    public AlreadyBuyInfoBean getAlreadyBuyInfo() {
        return alreadyBuyInfo;
    }

    public void setAlreadyBuyInfo(AlreadyBuyInfoBean alreadyBuyInfo) {
        this.alreadyBuyInfo = alreadyBuyInfo;
    }

    /**
     * Delegates to BeanParseUtil with this class as the target, as the other beans in this package
     * do.
     */
    public static TrainingCampDetailBean parse(String objectStr) {
        return BeanParseUtil.parse(objectStr, TrainingCampDetailBean.class);
    }

    /**
     * Plain Serializable holder with no validation. moduleStyle, isOpenClass and userType are
     * stored as received, so values outside the listed codes pass through unchanged.
     */
    public static class CampStageBean implements Serializable {
        private int campId;
        private int productId;
        private int stageId;
        private String stageName;
        private String campIconUrl;
        private int officeRedDot;

        //线上课  1 普通排布样式 0 3天样式
        private int moduleStyle;
        // isOpenClass:是否开营   0未开营 1已开营 2退营
        private int isOpenClass;

        //userType:用户类型   0游客  10用户  20普通学员  25免费学员 30VIP学员 40退营学员
        private int userType;

        public int getCampId() {
            return campId;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setCampId(int campId) {
            this.campId = campId;
        }

        public int getStageId() {
            return stageId;
        }

        public void setStageId(int stageId) {
            this.stageId = stageId;
        }

        public String getStageName() {
            return stageName;
        }

        public void setStageName(String stageName) {
            this.stageName = stageName;
        }

        public String getCampIconUrl() {
            return campIconUrl;
        }

        public void setCampIconUrl(String campIconUrl) {
            this.campIconUrl = campIconUrl;
        }

        public int getOfficeRedDot() {
            return officeRedDot;
        }

        public void setOfficeRedDot(int officeRedDot) {
            this.officeRedDot = officeRedDot;
        }

        public int getModuleStyle() {
            return moduleStyle;
        }

        public void setModuleStyle(int moduleStyle) {
            this.moduleStyle = moduleStyle;
        }

        public int getIsOpenClass() {
            return isOpenClass;
        }

        public void setIsOpenClass(int isOpenClass) {
            this.isOpenClass = isOpenClass;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }

    /**
     * One block of the sales-page layout. The block's body may sit in content, objContent,
     * listContent or textContent. showMore and moreNextType govern a show-more entry.
     */
    public static class CampLayoutListBean implements Serializable, Cloneable {
        private int id;
        private int campId;
        private String title;
        /**
         * This is a string, not an int code, so comparisons against it must use equals.
         */
        private String type;
        /**
         * Read and written only through getSort and setSort; nothing in this class orders blocks
         * by it.
         */
        private int sort;
        private String content;
        private int showMore;//是否显示更多 1：是
        private String moreNextType;// objectList：对象列表 textList：文本列表
        private int shrink;
        private CampObjData objContent;//objContent专门用于poster, jiaoxuebanfa
        /**
         * Comment items of type CampCommentItemData, the same type that MultiXLYDescTabItem rows
         * carry.
         */
        private List<CampCommentItemData> listContent;
        /**
         * Public with no getter or setter, unlike the other fields here, so code reads and writes
         * it directly; it holds a single comment item alongside listContent.
         */
        public CampCommentItemData mMutiCommentData;
        private String textContent;
        private String completeImage;//缩略图带全文

        public String getCompleteImage() {
            return completeImage;
        }

        public void setCompleteImage(String completeImage) {
            this.completeImage = completeImage;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCampId() {
            return campId;
        }

        public void setCampId(int campId) {
            this.campId = campId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getShowMore() {
            return showMore;
        }

        public void setShowMore(int showMore) {
            this.showMore = showMore;
        }

        public String getMoreNextType() {
            return moreNextType;
        }

        public void setMoreNextType(String moreNextType) {
            this.moreNextType = moreNextType;
        }

        public int getShrink() {
            return shrink;
        }

        public void setShrink(int shrink) {
            this.shrink = shrink;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public CampObjData getObjContent() {
            return objContent;
        }

        public void setObjContent(CampObjData objContent) {
            this.objContent = objContent;
        }

        public String getTextContent() {
            return textContent;
        }

        public void setTextContent(String textContent) {
            this.textContent = textContent;
        }

        public List<CampCommentItemData> getListContent() {
            return listContent;
        }

        public void setListContent(List<CampCommentItemData> listContent) {
            this.listContent = listContent;
        }

        /**
         * Uses Object.clone, which needs the Cloneable marker this class declares, and copies
         * fields shallowly. The copy shares objContent, listContent and mMutiCommentData with the
         * original, so changing those objects affects both, while replacing a field on one leaves
         * the other alone. The return type is narrowed so callers need no cast, but the checked
         * exception stays declared.
         */
        @Override
        public CampLayoutListBean clone() throws CloneNotSupportedException {
            return (CampLayoutListBean) super.clone();
        }
    }
}
