package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.CaptchaRsp (the SDK is not served by any registry): the fields its callers use. */
public class CaptchaRsp implements java.io.Serializable {
    public IDCenterRspHeader stRspHeader;
}
