/*
 * Product tag group: a group name with its list of string values, parsed from JSON.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 产品标签接口
 */
public class FlagGroup implements Serializable{

    public String name;//{@Property: 认知,品德,情商,好习惯,常识,社交,挫折}
    public List<String> values;


    public static FlagGroup parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, FlagGroup.class);
    }
}
