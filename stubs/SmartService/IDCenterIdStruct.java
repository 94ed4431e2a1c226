package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.IDCenterIdStruct (the SDK is not served by any registry): the fields its callers use. */
public class IDCenterIdStruct implements java.io.Serializable {
    public String sId;
    public int eType;
}
