/*
 * Carries one int, star, given to its only constructor.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class NotifyShowAwardGif implements Serializable {

    public int star;
    public NotifyShowAwardGif(int star) {
        this.star = star;
    }
}
