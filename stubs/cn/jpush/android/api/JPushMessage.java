// Stand-in for the JPush SDK (cn.jpush.android), which the registry does not serve. Push: there is no push
// server here, so no registration id is assigned and no message arrives; the calls keep working.
package cn.jpush.android.api;

public class JPushMessage {
    private String alias;
    private int errorCode;
    private int sequence;

    public String getAlias() {
        return alias;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSequence() {
        return sequence;
    }
}
