// Stand-in for the Tencent QRom WUP client (qrom.component), which no registry serves. There is no WUP server
// here: a request is built and then answered, on its work runner, with an error saying that the service is
// not available.
package qrom.component.wup.apiv2;

import com.qq.jce.wup.UniPacket;

import qrom.component.wup.base.IWorkRunner;

public abstract class AsyncWupMethod {
    /** The code that every request answers with: no WUP server here. */
    public static final int ERROR_SERVICE_NOT_AVAILABLE = -1;

    protected final String mServantName;
    protected final String mFuncName;
    protected final AsyncWupOption mWupOption;

    public AsyncWupMethod(String servantName, String funcName, AsyncWupOption wupOption) {
        mServantName = servantName;
        mFuncName = funcName;
        mWupOption = wupOption;
    }

    /** Builds the request, then reports on the work runner that the service is not available. */
    public void start() throws WupException {
        UniPacket request = new UniPacket();
        request.setServantName(mServantName);
        request.setFuncName(mFuncName);
        fillReqUniPacket(request);
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                onError(ERROR_SERVICE_NOT_AVAILABLE, "WUP service not available");
            }
        };
        IWorkRunner runner = mWupOption == null ? null : mWupOption.getWorkRunner();
        if (runner != null) {
            runner.postWork(answer);
        } else {
            answer.run();
        }
    }

    protected abstract void fillReqUniPacket(UniPacket request);

    protected abstract void fillFieldsByUniPacket(UniPacket response);

    protected abstract void onFinished();

    protected abstract void onError(int errCode, String errMsg);
}
