package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.GetUserInfoReq (the SDK is not served by any registry): the fields its callers use. */
public class GetUserInfoReq implements java.io.Serializable {
    public String strAcctId;
}
