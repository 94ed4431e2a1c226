/*
 * Declares loading interest tags as a list and saving the chosen tags, which arrive already
 * serialized as one JSON string.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.data.protocol.InterestTag;

import io.reactivex.Observable;

import java.util.List;

public interface TageSelectService {
    //获取标签
    public Observable<List<InterestTag>> getInterestTage();
    //保存标签
    public Observable<PublicUseBean> saveInterestTag(String tagsJson);
}
