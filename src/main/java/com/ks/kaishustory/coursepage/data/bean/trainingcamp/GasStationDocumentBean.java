/*
 * Data model for one document in a list: its id, owning stage, media type, title, cover, view
 * count, content text or URL and a duration. It is filled from a JSON string by parse.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

/**
 * 文档列表
 */

public class GasStationDocumentBean extends PublicUseBean<GasStationDocumentBean> {


    /**
     * 1=音频 2=视频
     */
    public static final int DOCUMENT_TYPE_AUDIO = 1;
    public static final int DOCUMENT_TYPE_VIDEO = 2;

    public int id;
    /**
     * Compared against DOCUMENT_TYPE_AUDIO (1) or DOCUMENT_TYPE_VIDEO (2).
     */
    public int type;
    public int stageId;
    public String title;
    public String coverUrl;
    public String createTimeStr;
    public int viewCount;
    public String content;
    public String contentUrl;
    public String contentName;
    public int duration;


    /**
     * Delegates to BeanParseUtil, passing this class as the target type.
     */
    public static GasStationDocumentBean parse(String objectStr) {
        return BeanParseUtil.parse(objectStr, GasStationDocumentBean.class);
    }
}
