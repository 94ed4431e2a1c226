/*
 * Callback for the audio-recording permission request: it ignores the permission list, marks the
 * practice-video activity as being in a permission request, hides its centre play control, and
 * passes the recording views plus the question's sample text to the activity's audio permission
 * check.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.trainingcamp.QuestionBean;
import com.yanzhenjie.permission.Action;

import java.util.List;

class AudioPermissionAction implements Action<List<String>> {

    final CampPracticeVideoActivity activity;
    final ImageView ivRecordVoice;
    final SimpleDraweeView recordVoiceGif;
    final TextView tvRecordText;
    final QuestionBean bean;

    AudioPermissionAction(CampPracticeVideoActivity activity, ImageView ivRecordVoice, SimpleDraweeView recordVoiceGif, TextView tvRecordText, QuestionBean bean) {
        this.activity = activity;
        this.ivRecordVoice = ivRecordVoice;
        this.recordVoiceGif = recordVoiceGif;
        this.tvRecordText = tvRecordText;
        this.bean = bean;
    }

    @Override
    public void onAction(List<String> permissions) {
        // The flag is set before the check runs, so the activity can tell while the check is still
        // in progress.
        activity.isRequestPermission = true;//录音权限申请中
        activity.hideCenterPlayVideo();
        activity. audioPermissionCheck(ivRecordVoice, recordVoiceGif, tvRecordText, bean.getSampleText());
    }

}
