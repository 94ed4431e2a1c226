/*
 * Groups a story, its article, an author and a list of images on PublicUseBean typed with itself.
 */
package com.ks.kaishustory.bean.bandu;

import java.util.List;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;

public class AudioArticledBean extends PublicUseBean<AudioArticledBean> {
    public StoryBean story;
    public List<AudioArticledBean.ImageItem> imglist;
    public PlayingArticle article;
    public AudioArticledBean.Author author;


    /**
     * Author and ImageItem are static nested and Serializable, so they can be created and
     * serialized without an outer instance.
     */
    public static class Author implements Serializable {
        public String nickname;
        public String headimgurl;
        public String authordescribe;



    }

    public static class ImageItem implements Serializable {
        public String imgurl;
        public String maximgurl;



    }
}
