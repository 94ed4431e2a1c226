/*
 * Plain data holder for one card, whose CardType enum marks it as either a notice or a
 * certificate.
 */
package com.ks.kaishustory.bean.smallknowledge;

public class XLYCard {
    public enum CardType{
        NOTICE,//通知
        CERTIFICATE//证书
    }
    public int campId;
    public String courseName;
    public int period;
    public CardType type;
    public String qrCodeUrl;
    public String imgurl;
}
