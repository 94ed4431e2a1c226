package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.TokenVerifyRequest (the SDK is not served by any registry): the fields its callers use. */
public class TokenVerifyRequest implements java.io.Serializable {
    public int iTokenType;
    public String sAppID;
    public String sId;
    public String sToken;
}
