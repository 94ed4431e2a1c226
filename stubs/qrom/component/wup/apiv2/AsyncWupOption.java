// Stand-in for the Tencent QRom WUP client (qrom.component), which no registry serves. There is no WUP server
// here: a request is built and then answered, on its work runner, with an error saying that the service is
// not available.
package qrom.component.wup.apiv2;

import qrom.component.wup.base.IWorkRunner;

public class AsyncWupOption extends WupOption {
    private final IWorkRunner workRunner;

    public AsyncWupOption(WupType wupType, IWorkRunner workRunner) {
        super(wupType);
        this.workRunner = workRunner;
    }

    public IWorkRunner getWorkRunner() {
        return workRunner;
    }
}
