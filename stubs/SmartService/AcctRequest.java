package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.AcctRequest (the SDK is not served by any registry): the fields its callers use. */
public class AcctRequest implements java.io.Serializable {
    public AIAccountBaseInfo sAccountBaseInfo;
    public AIDeviceBaseInfo sDeviceBaseInfo;
    public String strLoginType;
    public String strJsonBlobInfo;
}
