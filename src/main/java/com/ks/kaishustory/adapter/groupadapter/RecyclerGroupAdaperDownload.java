/*
 * Base adapter for download rows that sends download events to the row that currently shows the
 * item. Rows are found in mViewHolderArray by download key. checkCurrentHolderRRR drops events
 * whose holder now shows a different key, because holders get recycled. myFileDownloadListener
 * turns progress and completion events into holder updates, and addDownloadTask puts a row into
 * the waiting state once a task is accepted.
 */
package com.ks.kaishustory.adapter.groupadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.cn.rendara.filedownloaderfinal.AliyunDownListener;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.HashMap;

public abstract class RecyclerGroupAdaperDownload extends RecyclerView.Adapter {
    protected HashMap<String, BaseGroupViewHolderDownload> mViewHolderArray;


    protected AliyunDownListener myFileDownloadListener = new AliyunDownListener() {
        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            BaseGroupViewHolderDownload holde = checkCurrentHolderRRR(task.getId());
            if (holde == null) {
                return;
            }
            // For example, 512 of 2048 bytes gives 25. A total of 0 keeps progress at 0 instead of
            // dividing by zero.
            int progress = 0;
            if (totalBytes != 0)
                progress = (int) ((float) soFarBytes / totalBytes * 100);
            holde.updateDownloading(progress, 0);
        }

        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            BaseGroupViewHolderDownload holde = checkCurrentHolderRRR(task.getId());
            if (holde == null) {
                return;
            }
            holde.updateDownloaded();
        }
    };

    public RecyclerGroupAdaperDownload() {
        if (mViewHolderArray == null) {
            mViewHolderArray = new HashMap<>();
        }
    }

    protected void addDownloadTask(Context context, final StoryBean storyBean, final AliyunDownListener listener) {
        if (context == null) {
            return;
        }
        // The row switches to waiting only if KaishuDownUtils accepts the task.
        if (KaishuDownUtils.addDownloadTask(context, storyBean, listener)) {
            updateHoldeWait(storyBean.getIdTypeKey());
        }
    }

    private void updateHoldeWait(String id) {
        BaseGroupViewHolderDownload holde = checkCurrentHolderRRR(id);
        if (holde == null) {
            return;
        }
        holde.updateWait(0);
    }

    private BaseGroupViewHolderDownload checkCurrentHolderRRR(String id) {
        BaseGroupViewHolderDownload holde = mViewHolderArray.get(id);
        if (holde == null) {
            return null;
        }

        if (holde.id == null) {
            return null;
        }

        // The map entry can be stale after recycling, so the holder's own id must still equal the
        // key.
        if (!holde.id.equals(id)) {
            return null;
        }

        return holde;
    }

    public AliyunDownListener getFileDownloadListener() {
        return myFileDownloadListener;
    }
}
