package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.DeviceBindInfo (the SDK is not served by any registry): the fields its callers use. */
public class DeviceBindInfo implements java.io.Serializable {
    public String strProductID;
    public String strDSN;
    public String strGuid;
    public String strId;
    public String strIdExtra;
    public int eIdType;
    public String strAcctAppId;
    public String strAcctId;
    public int eAcctType;
}
