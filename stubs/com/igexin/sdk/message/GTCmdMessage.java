// Stand-in for the Getui push SDK (com.igexin.sdk), which the registry does not serve. Push: there is no push
// server here, so no client id is ever assigned and no message arrives; the calls keep working.
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private int action;

    public int getAction() {
        return action;
    }
}
