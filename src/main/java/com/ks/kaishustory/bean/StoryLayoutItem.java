/*
 * One content cell of a layout: a contenttype string plus whichever payload was sent, such as a
 * story, album, product, special, advert, camp or shop item, with title, cover and tracking
 * strings; payloads not sent stay null.
 */
package com.ks.kaishustory.bean;

import com.ks.kaishustory.bean.trainingcamp.Camp;
import java.io.Serializable;

public class StoryLayoutItem implements Serializable {
    public String contenttype;
    public StoryBean story;
    public AblumBean ablum;
    public CommonProductsBean product;
    public String lookAllStr;
    public String coverurl;
    public ZTspecial special;
    public int contentid;
    public StoryLayoutAdver adver;
    public Camp camp;
    public Camp campSystem;
    public int index;
    public EcProduct ecProduct;
    public String title;
    public MallProduct mallProduct;
    public int categorylevel;
    public String tagContent;
    public String iid;
    public String algorithmId;
    public String videourl;
    public String algs;
    public String alggroup;
}
