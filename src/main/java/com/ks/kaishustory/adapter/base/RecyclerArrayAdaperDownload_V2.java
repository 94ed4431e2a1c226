/*
 * Base adapter for a sectioned list whose rows show a download state: a DonutProgress ring while
 * an item is waiting or downloading, and a state icon once it is finished, interrupted or not yet
 * started. addDownloadTask starts downloads, and the shared myFileDownloadListener receives
 * progress and completion events from the download manager. Each event looks up a row in
 * mViewHolderArray by the item's id-type key. The row is redrawn only if its view tag still
 * carries a bean with that key, because a recycled row may now show another item. ylcDownloadState
 * sets a row's first look from the state the manager has stored.
 */
package com.ks.kaishustory.adapter.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.cn.rendara.filedownloaderfinal.AliyunDownListener;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ks_base.R;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.HashMap;
import java.util.List;

public abstract class RecyclerArrayAdaperDownload_V2<T extends SectionEntity, K extends BaseViewHolder> extends
		BaseSectionQuickAdapter<T, K> {


	protected ImageView iv_state;
	protected DonutProgress progressBar;
    /**
     * Keyed by the item's id-type key, the same string the listener gets from the task id; a key
     * with no entry means events for that item change no row.
     */
    protected HashMap<String, BaseViewHolder> mViewHolderArray;//保存当前编辑的viewholder

	public RecyclerArrayAdaperDownload_V2(int layoutResId, int sectionHeadResId, List data) {
		super(layoutResId, sectionHeadResId, data);
		if (mViewHolderArray == null){
			mViewHolderArray = new HashMap<>();
		}
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * The guards run in order: an empty key shows a tip, an already finished file shows a tip, and
	 * no network returns silently. On 3G the download starts only inside the confirm dialog's
	 * callback; otherwise it starts at once. Only when goDownloading returns true is the row
	 * switched to the waiting look, with the ring at 0.
	 */
	protected void addDownloadTask(final StoryBean bean, final AliyunDownListener mFileDownloadListener){

		if (TextUtils.isEmpty(bean.getIdTypeKey())){
			ToastUtil.tipDownloadIdEmpty();
			return;
		}
		if (AliyunKsDownManager.getInstance().isFinishRRR(bean.getIdTypeKey(), bean.getPath())){
			ToastUtil.tipDownloaded();
			return;
		}
		if (!CommonBaseUtils.isNetworkAvailable()){
			return;
		 }
		if (CommonBaseUtils.is3GConnected()){
			CommonUtils.show3GDownloadTipDialog(getContext(), v ->{
					if (KaishuDownUtils.goDownloading(bean, mFileDownloadListener)) {
						updateHoldeWait(bean.getIdTypeKey());
					}
			});
		}else {
			if (KaishuDownUtils.goDownloading(bean,mFileDownloadListener)){
				updateHoldeWait(bean.getIdTypeKey());
			}
		}

	}

	//通过key找到当前ViewHolder
	private BaseViewHolder checkCurrentHolderRRR(String object){
        BaseViewHolder mCurrentViewHolder = mViewHolderArray.get(object);
        if (mCurrentViewHolder == null)return null;
		View item = mCurrentViewHolder.getConvertView();
		Object tag = item.getTag();
		if (tag != null && tag instanceof StoryBean){
			StoryBean bean = (StoryBean) tag ;
			if (bean == null)return null;
			if (!bean.getIdTypeKey().equals(object)){
				return null;
			}
		} else if (tag != null && tag instanceof CourseDetail){
			CourseDetail bean = (CourseDetail) tag ;
			if (bean == null)return null;
			if (!bean.getIdTypeKey().equals(object)){
				return null;
			}
		} else {
			return null;
		}
		return mCurrentViewHolder;
	}

	/**
	 * There is one listener per adapter. ylcDownloadState registers it with the download manager,
	 * and getFileDownloadListener returns this same instance.
	 */
	protected final AliyunDownListener myFileDownloadListener = new AliyunDownListener() {


		public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			super.progress(task,soFarBytes, totalBytes);
			BaseViewHolder currentHolderRRR = checkCurrentHolderRRR(task.getId());
			if (currentHolderRRR == null)return ;

			// The percent is truncated to an integer: 512 of 2048 bytes gives 0.25 * 100 = 25.
			// When the total is 0, the ring stays at 0 instead of dividing by zero.
			int progress = 0;
			if (totalBytes != 0) {
				progress = (int) ((float)soFarBytes / totalBytes * 100);
			}
			updateDownloading(currentHolderRRR, progress, 0);
		}

		@Override
		public void completed(BaseDownloadTask task) {
			super.completed(task);
			BaseViewHolder currentHolderRRR = checkCurrentHolderRRR(task.getId());
			if (currentHolderRRR == null)return;
			updateDownloaded(currentHolderRRR);
		}
	};

	public AliyunDownListener getFileDownloadListener() {
		return myFileDownloadListener;
	}

	/**
	 * The shared fields hold the ring and icon of whichever holder was bound last, so after each
	 * bind they point at that one row only.
	 */
	@Override
	protected void convert(K holder, T item, int position) {
		progressBar =holder.getView(R.id.progress);
		iv_state=holder.getView(R.id.iv_state);
	}

	private void updateHoldeWait(String key){
		BaseViewHolder currentHolderRRR = checkCurrentHolderRRR(key);
		if (currentHolderRRR == null)return;
		updateWait(currentHolderRRR,0);
	}


	private void updateDownloaded(BaseViewHolder currentHolderRRR) {
		DonutProgress progressBar = currentHolderRRR.getView(R.id.progress);
		progressBar.setProgress(100);
		currentHolderRRR.getView(R.id.progress).setVisibility(View.INVISIBLE);
		currentHolderRRR.getView(R.id.iv_state).setVisibility(View.VISIBLE);
		((ImageView)currentHolderRRR.getView(R.id.iv_state)).setImageResource(R.drawable.down_over);
	}

	/**
	 * A positive percent means the file is partly downloaded and shows the exception icon. A
	 * percent of 0 or less shows the start icon, the same as for an item never downloaded. In both
	 * cases the ring is hidden but keeps the given value.
	 */
	private void updateExceptionDownloaded(BaseViewHolder currentHolderRRR, int currentProgress) {
		DonutProgress progressBar = currentHolderRRR.getView(R.id.progress);
		progressBar.setProgress(currentProgress);
		if (currentProgress > 0) {
			currentHolderRRR.getView(R.id.progress).setVisibility(View.INVISIBLE);
			currentHolderRRR.getView(R.id.iv_state).setVisibility(View.VISIBLE);
			((ImageView) currentHolderRRR.getView(R.id.iv_state)).setImageResource(R.drawable.down_eception);
		}else{
			currentHolderRRR.getView(R.id.progress).setVisibility(View.INVISIBLE);
			currentHolderRRR.getView(R.id.iv_state).setVisibility(View.VISIBLE);
			((ImageView) currentHolderRRR.getView(R.id.iv_state)).setImageResource(R.drawable.down_begin);
		}
	}

	private void updateNotDownloaded(BaseViewHolder currentHolderRRR) {
		DonutProgress progressBar = currentHolderRRR.getView(R.id.progress);
		progressBar.setProgress(0);
		currentHolderRRR.getView(R.id.progress).setVisibility(View.INVISIBLE);
		currentHolderRRR.getView(R.id.iv_state).setVisibility(View.VISIBLE);
		((ImageView)currentHolderRRR.getView(R.id.iv_state)).setImageResource(R.drawable.down_begin);
	}


	protected void hideDownloadViews(BaseViewHolder currentHolderRRR){
		currentHolderRRR.getView(R.id.progress).setVisibility(View.INVISIBLE);
		currentHolderRRR.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the ring at the given percent and hides the state icon, the same look that updateWait
	 * draws.
	 */
	private void updateDownloading(BaseViewHolder currentHolderRRR, int currentProgress, long speed) {
		if (currentHolderRRR.getView(R.id.progress).getVisibility() != View.VISIBLE) {
			currentHolderRRR.getView(R.id.progress).setVisibility(View.VISIBLE);
		}
		DonutProgress progressBar = currentHolderRRR.getView(R.id.progress);
		progressBar.setProgress(currentProgress);
		currentHolderRRR.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
	}

	private void updateWait(BaseViewHolder currentHolderRRR,int progress) {
		if (currentHolderRRR.getView(R.id.progress).getVisibility() != View.VISIBLE) {
			currentHolderRRR.getView(R.id.progress).setVisibility(View.VISIBLE);
		}
		DonutProgress progressBar = currentHolderRRR.getView(R.id.progress);
		progressBar.setProgress(progress);
		currentHolderRRR.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
	}

	/**
	 * The checks run in order: waiting, then finished, then downloading, and any other known item
	 * is treated as interrupted. An item the manager has no record of gets the start icon. If the
	 * manager is not ready, the row is left unchanged, although the listener has already been
	 * registered.
	 */
	protected void ylcDownloadState(BaseViewHolder holder, String idType) {
		if (holder == null || idType == null)return;
		StoryBean storyBean = AliyunKsDownManager.getInstance().getItem(idType);
		if (storyBean != null) {

			AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
			if (AliyunKsDownManager.getInstance().isReady()) {
				if (AliyunKsDownManager.getInstance().isWaitingRRR(idType)){
					 updateWait(holder,AliyunKsDownManager.getInstance().getProgressRRR(idType, storyBean.getPath()));
				}else if (AliyunKsDownManager.getInstance().isFinishRRR(idType, storyBean.getPath())){
					 updateDownloaded(holder);
				}else if (AliyunKsDownManager.getInstance().isDownloadingRRR(idType)){
					int index = AliyunKsDownManager.getInstance().getProgressRRR(idType, storyBean.getPath());
					updateDownloading(holder,index,0);
				}else {
					int	downPercent = AliyunKsDownManager.getInstance().getProgressRRR(idType, storyBean.getPath());
					updateExceptionDownloaded(holder,downPercent);
				}
			}
		} else {
			updateNotDownloaded(holder);
		}
	}

}
