package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.DeviceInfoReq (the SDK is not served by any registry): the fields its callers use. */
public class DeviceInfoReq implements java.io.Serializable {
    public int queryType;
    public int eIdType;
    public AIAcctInfo acctInfo;
    public String strGuid;
    public DeviceIdentity devIdentity;
}
