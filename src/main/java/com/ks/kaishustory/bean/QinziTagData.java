/*
 * Envelope with itself as the payload type, holding album, camp and story pages.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class QinziTagData extends PublicUseBean<QinziTagData> {
    public QinziAblumBeanData albumlist;
    public QinziCampBeanData camplist;
    public QinziStoryBeanData storylist;
}
