package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.AIDeviceBaseInfo (the SDK is not served by any registry): the fields its callers use. */
public class AIDeviceBaseInfo implements java.io.Serializable {
}
