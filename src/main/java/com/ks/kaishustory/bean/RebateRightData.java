/*
 * A list of channels, each pairing a channel id with a float discount.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class RebateRightData implements Serializable {
    public List<RebateRightData.ChannelDiscountInfo> channels;


    public static class ChannelDiscountInfo implements Serializable {
        public String channelid;
        public float discount;



    }
}
