/*
 * Adds no fields of its own; all of its data comes from PublicUseBean.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class LoginTypeBeanData extends PublicUseBean<LoginTypeBeanData> {

}
