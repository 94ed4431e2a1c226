/*
 * Version data on PublicUseBean typed with itself: code, name, force flag, description and
 * download address.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class VersionBeanData extends PublicUseBean<VersionBeanData> {
    public int versioncode;
    public int isforce;
    public String upgradedescription;
    public String downloadurl;
    public String version;
}
