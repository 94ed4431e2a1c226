package com.ks.kaishustory.bean;

import java.io.Serializable;

public class AddressListBean implements Serializable {

}
