package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.AIAccountBaseInfo (the SDK is not served by any registry): the fields its callers use. */
public class AIAccountBaseInfo implements java.io.Serializable {
    public int eAcctType;
    public int iTokenType;
    public String strAcctId;
    public String strAccessToken;
    public String strAppId;
}
