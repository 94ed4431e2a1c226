package com.ks.kaishustory.bean;

import java.io.Serializable;

public class NotifyShowAwardGif implements Serializable {

    public boolean star;
    public NotifyShowAwardGif(boolean star) {
        this.star = star;
    }
}
