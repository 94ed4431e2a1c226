/*
 * Base RecyclerView row holder that shows one item's download state with a DonutProgress ring and
 * a state icon. The constructor looks up both views once. The update methods switch between the
 * ring (waiting, downloading) and the icon (not started, finished, failed), and each visibility
 * change is also passed to VdsAgent. ylcDownloadState asks AliyunKsDownManager about a key and
 * picks the matching update. The adapter's listener later calls the same update methods as
 * progress arrives.
 */
package com.ks.kaishustory.adapter.groupadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cn.rendara.filedownloaderfinal.AliyunDownListener;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.ks_base.R;

public abstract class BaseGroupViewHolderDownload extends RecyclerView.ViewHolder {
    public DonutProgress progressBar;
    public ImageView iv_state;
    /**
     * Key of the item this holder shows now; the adapter compares it with an event's key so a
     * recycled holder ignores events for its old item.
     */
    public String id;

    public BaseGroupViewHolderDownload(View itemView) {
        super(itemView);
        // Both views must exist in the row layout under these ids, because the update methods use
        // them without null checks.
        progressBar = (DonutProgress) itemView.findViewById(R.id.progress);
        iv_state = (ImageView) itemView.findViewById(R.id.iv_state);
    }

    public void setDownloadId(String id) {
        this.id = id;
    }

    /**
     * Finished state: the ring is filled to 100 but hidden, and the icon shows the done image.
     */
    public void updateDownloaded() {
        progressBar.setProgress(100);
        progressBar.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(progressBar, View.INVISIBLE);
        iv_state.setVisibility(View.VISIBLE);
        iv_state.setImageResource(R.drawable.down_over);
    }

    public void updateNotDownloaded() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(progressBar, View.INVISIBLE);
        iv_state.setVisibility(View.VISIBLE);
        iv_state.setImageResource(R.drawable.down_begin);
    }

    /**
     * A progress above 0 means a partial download that stopped, so the error icon is shown. A
     * progress of 0 or less shows the start icon, but unlike updateNotDownloaded the ring keeps
     * the given value.
     */
    public void updateExceptionDownloaded(int progress) {
        progressBar.setProgress(progress);
        if (progress > 0) {
            progressBar.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(progressBar, View.INVISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.drawable.down_eception);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(progressBar, View.INVISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.drawable.down_begin);
        }
    }

    public void updateDownloading(int progress, long speed) {
        // Visibility is changed only when needed, so frequent progress calls skip repeated
        // setVisibility and VdsAgent calls.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
        }
        progressBar.setProgress(progress);

        iv_state.setVisibility(View.INVISIBLE);
    }

    /**
     * The adapter in this package calls this with 0 once a task has been queued.
     */
    protected void updateWait(int progress) {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
        }
        progressBar.setProgress(progress);
        iv_state.setVisibility(View.INVISIBLE);
    }

    /**
     * A null key leaves the row unchanged, and so does a manager that is not ready; only a key the
     * manager does not know resets the row to not downloaded.
     */
    public void ylcDownloadState(AliyunDownListener listener, String idTypeKey) {
        if (idTypeKey == null) {
            return;
        }
        StoryBean bean = AliyunKsDownManager.getInstance().getItem(idTypeKey);
        if (bean != null) {
            // The listener is registered only when the manager holds a StoryBean for this key.
            AliyunKsDownManager.getInstance().addFileDownloadListener(listener);
            if (AliyunKsDownManager.getInstance().isReady()) {
                // The order matters: waiting is checked first, then finished, then downloading,
                // and anything left counts as interrupted. For example, a finished item that is
                // also queued shows the waiting ring.
                if (AliyunKsDownManager.getInstance().isWaitingRRR(idTypeKey)) {
                    updateWait(AliyunKsDownManager.getInstance().getProgressRRR(idTypeKey, bean.getPath()));
                } else if (AliyunKsDownManager.getInstance().isFinishRRR(idTypeKey, bean.getPath())) {
                    updateDownloaded();
                } else if (AliyunKsDownManager.getInstance().isDownloadingRRR(idTypeKey)) {
                    updateDownloading(AliyunKsDownManager.getInstance().getProgressRRR(idTypeKey, bean.getPath()), 0);
                } else {
                    updateExceptionDownloaded(AliyunKsDownManager.getInstance().getProgressRRR(idTypeKey, bean.getPath()));
                }
            }
        } else {
            updateNotDownloaded();
        }
    }
}
