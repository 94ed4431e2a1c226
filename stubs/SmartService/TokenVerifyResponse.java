package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.TokenVerifyResponse (the SDK is not served by any registry): the fields its callers use. */
public class TokenVerifyResponse implements java.io.Serializable {
    public IDCenterRspHeader stRspHeader;
    public int iTokenOk;
}
