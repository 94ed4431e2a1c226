// Stand-in for the Tencent QRom WUP client (qrom.component), which no registry serves. There is no WUP server
// here: a request is built and then answered, on its work runner, with an error saying that the service is
// not available.
package qrom.component.wup.base;

public interface IWorkRunner {
    Thread getThread();

    void postWork(Runnable runnable);

    void postWorkDelayed(Runnable runnable, long delayMillis);
}
