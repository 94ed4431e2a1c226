package SmartService;

import java.util.Map;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.QBIdRequest (the SDK is not served by any registry): the fields its callers use. */
public class QBIdRequest implements java.io.Serializable {
    public IDCenterIdStruct stId;
    public Map<Integer, IDCenterTokenStruct> mapTokens;
}
