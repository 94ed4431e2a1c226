package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.IDCenterQBIdStruct (the SDK is not served by any registry): the fields its callers use. */
public class IDCenterQBIdStruct implements java.io.Serializable {
    public String sQBId;
}
