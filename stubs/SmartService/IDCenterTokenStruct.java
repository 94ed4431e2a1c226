package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.IDCenterTokenStruct (the SDK is not served by any registry): the fields its callers use. */
public class IDCenterTokenStruct implements java.io.Serializable {
    public String sToken;
    public String sAppID;
    public String sOpenID;
}
