package SmartService;

import java.util.ArrayList;

/* Stand-in for the TVS SDK's JCE protocol struct SmartService.ReportTerminalExceptionReq (the SDK is not served by any registry): the fields its callers use. */
public class ReportTerminalExceptionReq implements java.io.Serializable {
    public TerminalDeviceInfo deviceInfo;
    public ArrayList<ReportTerminalItem> datas;
}
