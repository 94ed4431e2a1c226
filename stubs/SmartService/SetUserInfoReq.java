package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.SetUserInfoReq (the SDK is not served by any registry): the fields its callers use. */
public class SetUserInfoReq implements java.io.Serializable {
    public int eAcctType;
    public String strAcctAppId;
    public String strAcctId;
    public UserInfo userInfo;
}
