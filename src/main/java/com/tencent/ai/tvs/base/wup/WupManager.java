/*
 * Singleton wrapper around the library's asynchronous WUP call. A caller builds a WupRequest from
 * a servant and function name, registers named request structs and empty response structs to
 * decode into, and calls send. BuiltWupMethod packs the requests into a UniPacket and decodes each
 * named response in place. A callback chain then logs the outcome and calls the caller's callback.
 * sendOneOneRequest is the shortcut for one struct each way and hands back the typed response.
 */
package com.tencent.ai.tvs.base.wup;

import com.qq.jce.wup.UniPacket;
import com.tencent.ai.tvs.base.log.DMLog;

import java.util.HashMap;
import java.util.Map;

import qrom.component.wup.apiv2.AsyncWupMethod;
import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.WupException;

public class WupManager {
    public static WupManager get() {
        return SingletonHolder.instance;
    }

    public WupRequest newRequest(String servant, String func) {
        return new WupRequest(servant, func);
    }

    // Sends a request with a single request struct and a single response struct
    @SuppressWarnings("unchecked")
    public <T> void sendOneOneRequest(String servant, String func, String reqName, Object request,
                                      final String respName, T response, final WupOneOneCallback<T> callback) {
        // On success the map entry under respName is the struct decoded from the reply, cast
        // unchecked to T. A null callback still sends the request, and its outcome is only logged.
        newRequest(servant, func).withRequest(reqName, request).withResponse(respName, response).send(new WupCallback() {
            @Override
            public void onSuccess(Map<String, Object> responses) {
                if (callback != null) {
                    callback.onSuccess((T) responses.get(respName));
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
    }

    public interface WupCallback {
        void onSuccess(Map<String, Object> responses);

        void onError(int errCode, String errMsg);
    }

    public interface WupOneOneCallback<T> {
        void onSuccess(T result);

        void onError(int errCode, String errMsg);
    }

    /**
     * The maps are handed by reference to BuiltWupMethod, which overwrites response entries with
     * decoded objects. A repeated name replaces the earlier struct.
     */
    public static class WupRequest {
        private final String servant;
        private final String func;
        private final Map<String, Object> requests;
        private final Map<String, Object> responses;

        private WupRequest(String servant, String func) {
            this.servant = servant;
            this.func = func;
            requests = new HashMap<>();
            responses = new HashMap<>();
        }

        public WupRequest withRequest(String name, Object struct) {
            requests.put(name, struct);
            return this;
        }

        public WupRequest withResponse(String name, Object struct) {
            responses.put(name, struct);
            return this;
        }

        /**
         * The wrapper logs success to QRomLog only, but errors go through DMLog.i and so also
         * reach a registered DebugHandler. If start throws WupException, the same wrapper reports
         * its code and message synchronously on the calling thread.
         */
        public void send(final WupCallback callback) {
            DMLog.pi("WupManager", "send: mServant = " + servant + ", mFunc = " + func);
            WupCallback wrappedCallback = new WupCallback() {
                @Override
                public void onSuccess(Map<String, Object> responses) {
                    DMLog.pi("WupManager", "onSuccess");
                    if (callback != null) {
                        callback.onSuccess(responses);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    DMLog.i("WupManager", "onError: code = " + errCode + ", message = " + errMsg);
                    if (callback != null) {
                        callback.onError(errCode, errMsg);
                    }
                }
            };
            BuiltWupMethod wupManager = new BuiltWupMethod(servant, func, requests, responses, wrappedCallback);
            try {
                wupManager.start();
            } catch (WupException e) {
                e.printStackTrace();
                wrappedCallback.onError(e.getErrorCode(), e.getErrorMsg());
            }
        }
    }

    private static class BuiltWupMethod extends AsyncWupMethod {
        private final Map<String, Object> mRequests;
        private final Map<String, Object> mResponses;
        private final WupCallback mCallback;

        /**
         * Read from the reply's empty-named entry; it becomes the error code when a response
         * struct is missing.
         */
        private int mFuncRet = 0;

        private boolean mHasNull = false;

        private BuiltWupMethod(String servant, String func, Map<String, Object> requests, Map<String, Object> responses, WupCallback callback) {
            super(servant, func, new WupOption());
            mRequests = requests;
            mResponses = responses;
            mCallback = callback;
        }

        @Override
        protected void fillReqUniPacket(UniPacket uRequest) {
            for (String name : mRequests.keySet()) {
                uRequest.put(name, mRequests.get(name));
            }
        }

        @Override
        protected void fillFieldsByUniPacket(UniPacket uResponse) {
            // V3 packets decode by class, passing the registered struct (or Integer 0 for the
            // return code) as the template; other packets decode by name alone.
            final boolean useV3 = mWupOption.isUseUniPacketV3();
            mFuncRet = (Integer)
                    (useV3 ? uResponse.getByClass("", 0) : uResponse.get(""));
            for (String name : mResponses.keySet()) {
                Object response = useV3 ? uResponse.getByClass(name, mResponses.get(name)) :
                        uResponse.get(name);
                // Stops at the first missing response, so earlier names hold decoded objects and
                // later ones keep their empty templates.
                if (response == null) {
                    DMLog.pi("WupManager", "fillFieldsByUniPacket: Some response struct is null");
                    mHasNull = true;
                    return;
                }
                mResponses.put(name, response);
            }
        }

        /**
         * Example: a reply with return code 3 and a missing struct yields onError(3, "WUP FUNC
         * ERROR"). When every struct is present, onSuccess receives the decoded map whatever the
         * return code is.
         */
        @Override
        protected void onFinished() {
            if (mHasNull) {
                mCallback.onError(mFuncRet, "WUP FUNC ERROR");
            } else {
                mCallback.onSuccess(mResponses);
            }
        }

        /**
         * Transport failures are logged as a "Transport error" line and then passed on; the
         * wrapper in send logs them once more.
         */
        @Override
        protected void onError(int errCode, String errMsg) {
            DMLog.i()
                    .transport()
                    .err(errCode, errMsg)
                    .log();
            mCallback.onError(errCode, errMsg);
        }

        /**
         * Normal request type with a 10-second timeout; each request gets its own UIRunner.
         */
        private static class WupOption extends AsyncWupOption {
            private WupOption() {
                super(qrom.component.wup.apiv2.WupOption.WupType.WUP_NORMAL_REQUEST, new UIRunner());
                setTimeoutMs(10000);
            }
        }
    }

    private static class SingletonHolder {
        private static final WupManager instance = new WupManager();
    }

    private WupManager() {
    }
}
