// Stand-in for the Tencent QRom WUP client (qrom.component), which no registry serves. There is no WUP server
// here: a request is built and then answered, on its work runner, with an error saying that the service is
// not available.
package qrom.component.wup.base;

public enum RunEnvType {
    IDC,
    Gamma,
    EX,
    INNERDEV
}
