// Stand-in for the Huawei HMS agent and HMS SDK (com.huawei.android.hms.agent, com.huawei.hms), which no registry
// serves. A payment app and its sign-in: there are no Huawei Mobile Services here, so every call answers
// "not available" and nothing is ever reported paid or signed in.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;

public final class HMSAgent {
    public static final class AgentResultCode {
        public static final int HMSAGENT_SUCCESS = 0;
        /** Huawei Mobile Services are not on this device. */
        public static final int HMS_NOT_AVAILABLE = -1000;
    }

    private HMSAgent() {
    }

    /** Nothing to set up without HMS: answers false. */
    public static boolean init(Application application) {
        return false;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) {
            handler.onConnect(AgentResultCode.HMS_NOT_AVAILABLE);
        }
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        if (handler != null) {
            handler.onResult(AgentResultCode.HMS_NOT_AVAILABLE);
        }
    }

    public static final class Hwid {
        private Hwid() {
        }

        public static void signIn(boolean forceLogin, SignInHandler handler) {
            if (handler != null) {
                handler.onResult(AgentResultCode.HMS_NOT_AVAILABLE, null);
            }
        }
    }

    public static final class Pay {
        private Pay() {
        }

        public static void pay(PayReq request, PayHandler handler) {
            if (handler != null) {
                handler.onResult(AgentResultCode.HMS_NOT_AVAILABLE, null);
            }
        }
    }
}
