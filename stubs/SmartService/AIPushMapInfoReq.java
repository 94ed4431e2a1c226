package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.AIPushMapInfoReq (the SDK is not served by any registry): the fields its callers use. */
public class AIPushMapInfoReq implements java.io.Serializable {
    public int eAcctType;
    public String strAcctId;
    public String strAcctAppId;
    public int ePlatformType;
    public String strGuid;
    public int eBindState;
    public int eIdType;
    public String strId;
    public String strIdExtra;
    public AIDeviceInfo devInfo;
}
