package SmartService;

import java.util.ArrayList;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.DeviceInfoRsp (the SDK is not served by any registry): the fields its callers use. */
public class DeviceInfoRsp implements java.io.Serializable {
    public int retCode;
    public String errMsg;
    public ArrayList<DeviceInfo> deviceInfoList;
}
