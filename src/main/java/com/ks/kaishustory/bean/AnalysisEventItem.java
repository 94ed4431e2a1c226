/*
 * Builds one analytics event record. The five-argument constructor fills the device id, stamps the
 * time with an offset from DiffTimeUtils, merges the caller's param with device and session fields
 * into a JSON object, then stores that JSON and the top three activities as Base64 of their UTF-8
 * bytes. The no-argument constructor only loads pdc and leaves every other field for the
 * fastjson-based parse to fill. pdc is read from SPUtils under native_pdc in both constructors.
 */
package com.ks.kaishustory.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.BridgeDelegate;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.utils.Base64Local;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.DiffTimeUtils;
import com.ks.kaishustory.utils.EncodeUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.ksutils.dataupload.ActivityStackManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.TimeZone;

import org.json.JSONObject;

@NBSInstrumented
public class AnalysisEventItem implements Serializable {

    public int eventid;
    public String userid;//手机的唯一id，adrid
    public String page;//页面名称
    public String event;//事件名称
    public String param;//参数，可以是json
    public String source;//最近的三个页面

    public String project;//projectname
    public boolean isuv;
    public long eventtime;
    /**
     * Package-private and absent from toString; it reaches the server only inside the encoded
     * param JSON, as '-' when empty.
     */
    String pdc;

    public AnalysisEventItem(){
        pdc= (String) SPUtils.get("native_pdc","");
    }

    public AnalysisEventItem(String page, String event, String param, String projectname, String source) {
        pdc= (String) SPUtils.get("native_pdc","");
        userid = TokenUtil.getDeviceid();
        // When no device id is stored, a fallback id is the MD5 of the device's id and its model
        // joined by '|'; the CommonUtils call after it runs only on this path.
        if(TextUtils.isEmpty(userid)){
            String deviceModel = DeviceUtils.getDeviceModel();
            userid= EncodeUtils.md5(DeviceUtils.fix_getadrdid(BridgeDelegate.getInstance().getApplication()) + "|" + deviceModel);
            CommonUtils.setDeviceIdFromServer();
        }
        this.page = page;
        this.event = event;

        JSONObject jsonObject=null;
        try {

            // Local clock plus the stored offset, so with a diff of 2000 ms a local time of
            // 1,000,000 becomes 1,002,000.
            eventtime = System.currentTimeMillis()+ DiffTimeUtils.getDiffMs();

            // JSON text becomes the base object; other non-empty text is kept under the key data,
            // so "abc" becomes {"data":"abc"}; null or empty starts from an empty object.
            if (!TextUtils.isEmpty(param)) {
                if(CommonUtils.isJsonStr(param)){
                    jsonObject=NBSJSONObjectInstrumentation.init(param);
                }else{
                    jsonObject=new JSONObject();
                    jsonObject.put("data",param);
                }
            } else {
                jsonObject = new JSONObject();
            }
            // Common fields are put after the caller's, so a caller key named uid, app_version or
            // sys_version is overwritten.
            jsonObject.put("uid", TextUtils.isEmpty(LoginController.getMasterUserId())?"-":LoginController.getMasterUserId());
            jsonObject.put("app_version", "V"+DeviceUtils.getVersionName());
            jsonObject.put("sys_version", DeviceUtils.getVersionSDK());
            // Session, device and CPU fields are written only when a default time zone exists;
            // each empty value is sent as '-'.
            if(TimeZone.getDefault()!=null) {
                jsonObject.put("tz", TimeZone.getDefault().getID());
                jsonObject.put("sid", TextUtils.isEmpty(TokenUtil.getSid()) ? "-" : TokenUtil.getSid());
                jsonObject.put("ssid", TextUtils.isEmpty(TokenUtil.getSsid()) ? "-" : TokenUtil.getSsid());
                jsonObject.put("cdid", TextUtils.isEmpty(TokenUtil.getSzlmId()) ? "-" : TokenUtil.getSzlmId());
                jsonObject.put("pm", TextUtils.isEmpty(DeviceUtils.getDeviceModel()) ? "-" : DeviceUtils.getDeviceModel());//手机型号
                jsonObject.put("pdc",TextUtils.isEmpty(pdc)?"-":pdc);
                String cpuarchtype=DeviceUtils.getCpuArchType();
                jsonObject.put("cpuarchtype", TextUtils.isEmpty(cpuarchtype) ? "-" : cpuarchtype);//CPU架构
            }
        } catch (Exception e) {
            jsonObject=new JSONObject();
        }

        try {
            // jsonObject is never null here and is always a JSONObject, so the instrumentation
            // helper produces the text; if the encoding exception were thrown, param would stay
            // null.
            this.param = Base64Local.encode((!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // The top three activities are serialized by fastjson, then Base64 encoded; on an
            // encoding error source falls back to an empty string.
            this.source = Base64Local.encode(String.valueOf(JSON.toJSON(ActivityStackManager.getInstance().getTopThreeActivity())).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            this.source ="";
            e.printStackTrace();
        }

        // Fixed for every event built by this constructor; eventid is left at 0.
        this.project = "android-story";
        this.isuv = false;
    }

    public static AnalysisEventItem parse(String jsonstr)
    {
        return BeanParseUtil.parse(jsonstr,AnalysisEventItem.class);
    }

    @Override
    public String toString() {
        return "AnalysisEventItem{" +
                "eventid=" + eventid +
                ", userid='" + userid + '\'' +
                ", page='" + page + '\'' +
                ", event='" + event + '\'' +
                ", param='" + param + '\'' +
                ", source='" + source + '\'' +
                ", project='" + project + '\'' +
                ", isuv=" + isuv +
                ", eventtime=" + eventtime +
                '}';
    }
}
