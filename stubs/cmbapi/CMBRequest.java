// Stand-in for the China Merchants Bank payment SDK (cmbapi), which no registry serves. A payment app: the bank
// app is looked up on this device and, where present, opened with the request; no payment result ever comes
// back through this stand-in, so nothing is reported paid.
package cmbapi;

public class CMBRequest {
    public String mRequestData;
    public String mCMBJumpUrl;
    public String mH5Url;
    public String mMethod;
}
