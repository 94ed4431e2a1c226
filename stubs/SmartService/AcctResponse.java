package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.AcctResponse (the SDK is not served by any registry): the fields its callers use. */
public class AcctResponse implements java.io.Serializable {
    public int retCode;
    public String errMsg;
    public String strJsonBlobInfo;
    public String strLoginType;
}
