/*
 * Product detail data: the product, its description layers, ad banners, the playing story, a gift
 * remaining time kept as text and an int answerEntrance.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class NewProductDetailBean implements Serializable {
    public String giftResidueTime;
    public StoryBean playing;
    public List<AdBanner> adlist;
    public int answerEntrance;
    public CommonProductsBean product;
    public List<ProductsDetailBean> desclayerlist;
}
