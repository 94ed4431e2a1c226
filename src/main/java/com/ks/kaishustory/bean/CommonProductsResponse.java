/*
 * Response wrapper that BeanParseUtil fills from JSON, holding an error code, an error message and
 * one CommonProductsBean result.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class CommonProductsResponse implements Serializable {

    public int errcode; //错误码
    public String errmsg;//错误消息
    public CommonProductsBean result;

    public static CommonProductsResponse parse(String result){
        return BeanParseUtil.parse(result, CommonProductsResponse.class);
    }

}
