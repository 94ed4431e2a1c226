package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.IDCenterRspHeader (the SDK is not served by any registry): the fields its callers use. */
public class IDCenterRspHeader implements java.io.Serializable {
    public int retCode;
    public int iCode;
    public String sErrMessage;
}
