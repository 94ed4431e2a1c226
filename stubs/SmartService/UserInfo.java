package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.UserInfo (the SDK is not served by any registry): the fields its callers use. */
public class UserInfo implements java.io.Serializable {
    public String strNickName;
    public String strHeadImageURL;
}
