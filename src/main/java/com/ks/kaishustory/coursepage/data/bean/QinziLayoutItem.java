/*
 * A single content cell inside a section, with slots for an advert, album, story, camp, product or
 * article. The contenttype string decides which slot is read. For camp_system items, the
 * converters copy campSystem into camp.
 */
package com.ks.kaishustory.coursepage.data.bean;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.QinziLayoutAdver;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.Camp;

import java.io.Serializable;

/**
 * 后台的单个item的实体 其中包含需要和后台一起约定的字段
 *
 */
public class QinziLayoutItem implements Serializable {

    public int index;
    public int contentid;
    public String contenttype;
    public String recomimgurl;
    public String videourl;
    public long publishtime;
    public String coverurl;
    /**
     * The converters null this out when KaishuJumpUtils does not support its target.
     */
    public QinziLayoutAdver adver;
    public AblumBean ablum;
    public StoryBean story;
    public Camp camp;
    /**
     * When contenttype is camp_system, both converters copy this reference into camp, so readers
     * only need camp.
     */
    public Camp campSystem; // 干货课程
    public CommonProductsBean product;
    public int showPriceStatus;
    public PlayingArticle article;

    public static QinziLayoutItem parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, QinziLayoutItem.class);
    }


}
