/*
 * Loads a gas-station document by type id into the view and toggles playback of its audio through
 * the shared ShortVoicePlayManager. queryDocumentData stores the fetched bean, and
 * handleAudioControl reads that bean's contentUrl, so audio control does nothing until a query has
 * succeeded. Playback state is read from ShortVoicePlayManager's static fields rather than kept in
 * this presenter.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.GasStationDocumentBean;
import com.ks.kaishustory.coursepage.presenter.view.GasStationDocumentContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;

public class GasStationDocumentPresenter implements GasStationDocumentContract.Presenter {

    /**
     * Last document delivered while a view was attached; it stays null until then and is the
     * source of the audio URL.
     */
    private GasStationDocumentBean mGasStationDocumentBean;

    private HomeWeikeService mService;

    private GasStationDocumentContract.View mView;


    public GasStationDocumentPresenter(GasStationDocumentContract.View view){
        this.mView = view;
        this.mService = new HomeWeikeServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryDocumentData(KSAbstractActivity activity, long typeId) {
        if(mView != null){
            mView.showLoading();
        }
        // The request is bound to the activity lifecycle, and the filter drops null responses so
        // the subscriber only ever sees a bean.
        this.mService.queryGasStationDetail(typeId)
                .compose(activity.<GasStationDocumentBean>bindToLifecycle())
                .filter(gasStationDocumentBean -> {
                    return !(gasStationDocumentBean == null);
                }).subscribe(gasStationDocumentBean -> {
                    if(mView != null){
                        mGasStationDocumentBean = gasStationDocumentBean;
                        mView.hideLoading();
                        mView.refreshDocumentHeader(gasStationDocumentBean);
                    }
                },e->{
                    if(mView != null){
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void handleAudioControl() {
        if(mGasStationDocumentBean == null || TextUtils.isEmpty(mGasStationDocumentBean.contentUrl)){
            return;
        }

        // While something is playing, the manager's toggle result chooses the view state; any code
        // other than 722 or 711 stops playback and shows the play state.
        if (ShortVoicePlayManager.isPlaying) {
            int result = ShortVoicePlayManager.startOrPauseTakeEffect();
            switch (result){
                case 722:
                    mView.audioShowPauseStatus();
                    break;
                case 711:
                    mView.audioShowPlayStatus();
                    break;
                default:
                    ShortVoicePlayManager.stopPlayVoice();
                    mView.audioShowPlayStatus();
                    break;
            }
        } else {
            // When nothing is playing, the view shows loading and contentUrl is started; the first
            // callback shows the pause state, and the second restores the play state and resets
            // the manager's current path to an empty string.
            mView.audioShowLoadingStatus();
            ShortVoicePlayManager.playVoice(mGasStationDocumentBean.contentUrl, mediaPlayer -> {
                mView.audioShowPauseStatus();
            }, mediaPlayer -> {
                mView.audioShowPlayStatus();
                ShortVoicePlayManager.mPlayingVoicePath = "";
            });
        }
    }
}
