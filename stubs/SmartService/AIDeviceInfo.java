package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.AIDeviceInfo (the SDK is not served by any registry): the fields its callers use. */
public class AIDeviceInfo implements java.io.Serializable {
    public String strQua;
    public String strIMEI;
    public String strLC;
    public String strMAC;
    public String strQIMEI;
    public long enrollTime;
    public long bindTime;
    public String strGuid;
    public String strDeviceName;
    public String strDeviceOEMUrl;
    public String strDeviceOEM;
    public String strDeviceType;
    public String strDeviceSerial;
    public String strDeviceId;
    public String strDeviceMark;
    public String strProductID;
    public String strDSN;
    public String strDeviceOEMToken;
    public String strDeviceExtra;
    public String strDeviceBusinessExtra;
    public String strDeviceConfigInfo;
}
