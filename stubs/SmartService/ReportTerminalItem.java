package SmartService;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.ReportTerminalItem (the SDK is not served by any registry): the fields its callers use. */
public class ReportTerminalItem implements java.io.Serializable {
    public int code;
    public String msg;
    public String extra;
    public String reportKey;
    public long time;
    public TerminalStatus status;
}
