package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.BindPhoneNumberRsp (the SDK is not served by any registry): the fields its callers use. */
public class BindPhoneNumberRsp implements java.io.Serializable {
    public IDCenterRspHeader stRspHeader;
    public int iBindOK;
}
