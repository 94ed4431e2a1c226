package com.ks.kaishustory.bean;

import java.io.Serializable;

public class NotifyShowAwardGif implements Serializable {

}
