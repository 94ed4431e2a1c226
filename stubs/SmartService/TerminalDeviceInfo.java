package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.TerminalDeviceInfo (the SDK is not served by any registry): the fields its callers use. */
public class TerminalDeviceInfo implements java.io.Serializable {
    public String appkey;
    public String openId;
    public String nickName;
    public String qua;
}
