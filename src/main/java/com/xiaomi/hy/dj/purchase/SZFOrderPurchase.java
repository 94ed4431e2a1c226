package com.xiaomi.hy.dj.purchase;

/** An order paid with a prepaid card: number, password, card kind and face value. */
public class SZFOrderPurchase extends OrderPurchase {
    private String cardNo;
    private String cardPwd;
    private String cardType;
    private String cardMoney;

    public String getCardNo() {
        return cardNo;
    }

    public String getCardPwd() {
        return cardPwd;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardMoney() {
        return cardMoney;
    }
}
