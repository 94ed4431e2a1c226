package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.TerminalStatus (the SDK is not served by any registry): the fields its callers use. */
public class TerminalStatus implements java.io.Serializable {
    public String ssid;
    public int rssi;
    public String url;
}
