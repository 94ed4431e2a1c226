/*
 * Holds a fixed title and text pair for one benefit detail card, set only through the constructor,
 * with no setters.
 */
package com.ks.kaishustory.data.protocol;

public class MemberBenefitDetailCardBean {

    private String mTitleResource;
    private String mTextResource;

    public MemberBenefitDetailCardBean(String mTitleResource, String mTextResource) {
        this.mTitleResource = mTitleResource;
        this.mTextResource = mTextResource;
    }

    public String getText() {
        return mTextResource;
    }

    public String getTitle() {
        return mTitleResource;
    }
}
