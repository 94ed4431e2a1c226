package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.DeviceIdentity (the SDK is not served by any registry): the fields its callers use. */
public class DeviceIdentity implements java.io.Serializable {
    public String identityType;
    public String identityValue;

    public DeviceIdentity() {
    }

    public DeviceIdentity(String identityType, String identityValue) {
        this.identityType = identityType;
        this.identityValue = identityValue;
    }
}
