package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.PublicUseBean;

/**
 * Start-up images that are downloaded ahead of time.
 */
public class FirstPreImgListBean extends PublicUseBean<FirstPreImgListBean> {
}
