package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.GetUserInfoResp (the SDK is not served by any registry): the fields its callers use. */
public class GetUserInfoResp implements java.io.Serializable {
    public int retCode;
    public String errMsg;
    public UserInfo userInfo;
}
