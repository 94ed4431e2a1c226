package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MyBuyedInfo implements Serializable {

}
