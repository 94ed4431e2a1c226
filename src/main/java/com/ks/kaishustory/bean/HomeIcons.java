/*
 * Home icon set with a title. Each item holds the texts, colours and normal, selected and loading
 * icon URLs for one position type. The colours are strings like "#ffff00".
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class HomeIcons extends PublicUseBean<HomeIcons> {
    public List<HomeIconItem> icons;
    public String title;

    public static class HomeIconItem implements Serializable {
        public String positiontype;// 位置类型
        public String textcolor;// "#ffff00",
        public String textcolorselected;// "#ffff00",
        public String words;// 文字
        public String youzanurl;// //内嵌的网页
        public String iconurl;// //Icon的URL地址，
        public String loadingurl;// //动态Icon的URL地址，
        public String iconurlselected;// //选中时Icon的URL地址，
        //不需要处理youzan下的其他字段

    }

    public static HomeIcons parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, HomeIcons.class);
    }
}
