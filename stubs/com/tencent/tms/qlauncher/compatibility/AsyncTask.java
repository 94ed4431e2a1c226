// Stand-in for a helper of the Tencent TMS SDK that the app's statistics and database code call; no registry
// serves that SDK. It does the plain work on this device.
package com.tencent.tms.qlauncher.compatibility;

/** The SDK's AsyncTask: the platform's one. */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
