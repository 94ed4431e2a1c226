/*
 * Reads a Retrofit response body into a PublicUseBean with fastjson, then turns some of the bean's
 * error codes into exceptions. Any failure while reading or parsing yields a fixed error bean with
 * code 2004 instead of throwing. Once parsing succeeds, convert checks login, bind-page and token
 * state through BridgeDelegate and TokenUtil to decide whether a code throws or the bean is
 * returned.
 */
package com.ks.kaishustory.converter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.ks.kaishustory.BridgeDelegate;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.network.exception.DeviceIdInvalidException;
import com.ks.kaishustory.network.exception.ForceBindMobileException;
import com.ks.kaishustory.network.exception.OldTokenVerifyFailedException;
import com.ks.kaishustory.network.exception.ReloginException;
import com.ks.kaishustory.network.exception.TokenInvalidException;
import com.ks.kaishustory.network.exception.TokenNotExistException;
import com.ks.kaishustory.utils.TokenUtil;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, PublicUseBean> {

    private static final Feature[] EMPTY_SERIALIZER_FEATURES = new Feature[0];
    private Type mType;
    private ParserConfig config;
    private int featureValues;
    private Feature[] features;

    /**
     * The type, parser config, feature bit mask and features are kept as given and all passed to
     * JSON.parseObject on every convert call.
     */
    public FastJsonResponseBodyConverter(Type type, ParserConfig config, int featureValues, Feature... features) {
        mType = type;
        this.config = config;
        this.featureValues = featureValues;
        this.features = features;
    }


    @Override
    public PublicUseBean convert(ResponseBody responseString) {
        PublicUseBean bean = null;
        try {
            JSONObject jsonObject = JSONObject.parseObject(responseString.string());
            // Each flag is true when its key is missing or maps to null, so true means the field
            // is absent.
            boolean isContainsData = (!jsonObject.containsKey("data") || jsonObject.get("data") == null);
            boolean isContainsResult = (!jsonObject.containsKey("result") || jsonObject.get("result") == null);
            boolean isContainsAll = (isContainsData && isContainsResult);
            // Only when both data and result are absent is an empty data object inserted, so a
            // body holding only an error code still binds a non-null data field.
            if (isContainsAll) {
                jsonObject.put("data", new JSONObject());
            }
            // The patched object is serialized back to text and parsed again into mType.
            bean = JSON.parseObject(jsonObject.toString(), mType, config, featureValues, features);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a body that is not a JSON object, ends here, and the error
            // bean is returned without reaching the error code switch.
            PublicUseBean errorBean = new PublicUseBean();
            errorBean.errcode = 2004;
            errorBean.errmsg = "数据错误";
            errorBean.setCode(2004);
            errorBean.setMessage("数据错误");
            return errorBean;
        } finally {
            // Runs on both the success and the error path, after string() has already read the
            // whole body.
            responseString.close();
        }
        //异常情况根据errCode处理
        switch (bean.errCode()) {
            case 0:
                break;
            case 1004:
                //旧token校验失败
                throw new OldTokenVerifyFailedException();

            case 1001: //您的登录已过期或已在其他设备登录
            case 4003: //无效的token
                throw new TokenInvalidException();

            case 1002: //您的登录已过期或已在其他设备登录
            case 4002:
                // ReloginException is thrown only while the login page is not open; otherwise the
                // bean goes back to the caller with its error code.
                if (!BridgeDelegate.getInstance().isLoginPageOpen()) {
                    throw new ReloginException(bean.message());
                } else {
                    return bean;
                }

            case 4001:
                //缺失token，有访问路径判断登录的情况
                if (TextUtils.isEmpty(TokenUtil.getToken())) {
                    throw new TokenNotExistException(bean.message());
                } else {
                    return bean;
                }

            case 4007:
                //缺失deviceId，deviceId有效性校验不通过
                throw new DeviceIdInvalidException();

            case 4016:
                //token校验不通过，有访问路径不需要登录但是有会员判断的情况
                if (BridgeDelegate.getInstance().isLogined()) {
                    throw new TokenNotExistException(bean.message());
                } else {
                    throw new TokenInvalidException();
                }

            case 1009:
                //强制绑定手机号
                if (!BridgeDelegate.getInstance().isForceBindPageOpen()) {
                    throw new ForceBindMobileException();
                } else {
                    return bean;
                }
            // Code 0 and any code not listed fall through to return the parsed bean unchanged.
            default:

                break;
        }
        return bean;
    }
}
