package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.AIAcctInfo (the SDK is not served by any registry): the fields its callers use. */
public class AIAcctInfo implements java.io.Serializable {
    public int eAcctType;
    public String strAcctAppId;
    public String strAcctId;
}
