package SmartService;

import java.util.Map;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.CaptchaReq (the SDK is not served by any registry): the fields its callers use. */
public class CaptchaReq implements java.io.Serializable {
    public IDCenterIdStruct stId;
    public Map<Integer, IDCenterTokenStruct> mapTokens;
    public String sPhoneNumber;
}
