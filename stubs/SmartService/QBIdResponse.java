package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.QBIdResponse (the SDK is not served by any registry): the fields its callers use. */
public class QBIdResponse implements java.io.Serializable {
    public IDCenterRspHeader stRspHeader;
    public IDCenterQBIdStruct stQBId;
}
