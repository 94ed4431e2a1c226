package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.DeviceInfo (the SDK is not served by any registry): the fields its callers use. */
public class DeviceInfo implements java.io.Serializable {
    public AIDeviceInfo deviceExtra;
    public DeviceBindInfo bindInfo;
}
