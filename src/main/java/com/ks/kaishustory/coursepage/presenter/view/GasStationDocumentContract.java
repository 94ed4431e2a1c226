/*
 * Contract for a document page with audio. The presenter loads a document by messageId and handles
 * audio control. The view shows the header, playing, paused or loading audio states, and a loading
 * overlay.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.GasStationDocumentBean;

public interface GasStationDocumentContract {
    interface View{
        void refreshDocumentHeader(GasStationDocumentBean gasStationDocumentBean);
        void audioShowPlayStatus();
        void audioShowPauseStatus();
        void audioShowLoadingStatus();
        void showLoading();
        void hideLoading();
    }

    interface Presenter{
        void queryDocumentData(KSAbstractActivity mActivity,long messageId);
        /**
         * Takes no arguments, so whatever it acts on must come from state the presenter already
         * holds.
         */
        void handleAudioControl();
    }
}
