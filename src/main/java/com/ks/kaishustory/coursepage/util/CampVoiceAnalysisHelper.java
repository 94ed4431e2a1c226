/*
 * Records speech with the Tencent TAI oral evaluation SDK against a reference text, caps its
 * length and reports the score to a RecordVoiceListener. SDK callbacks are turned into Messages on
 * mHandler and dispatched in handleMessage, so listener calls run on the handler's thread.
 * startRecorder arms a one-second tick, deletes the previous recording and starts a session
 * through recordAudioByOral; each tick counts a second until mMaxVoiceSecond, when
 * stopRecord(true) ends the session. stopRecord stores whether a later score should be shown and
 * clears queued messages. After the SDK stops, it posts a completion flagged as automatic or
 * manual.
 */
package com.ks.kaishustory.coursepage.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.listener.RecordVoiceListener;
import com.ks.kaishustory.utils.LogUtil;
import com.calvetix.app.libmedia.utils.MediaFileUtils;
import com.shuyu.gsyvideoplayer.utils.StorageUtils;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationCallback;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIRecorderParam;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

public class CampVoiceAnalysisHelper implements Handler.Callback {

        private final String TAG = "CampVoiceAnalysis";

        private final int MESSAGE_AUDO_STOP_RECORD_VOICE = 0x01;       //自动停止录制
        private final int MESSAGE_RECORD_VIDEO_COMPLETE = 0x02;          //录制完成
        private final int MESSAGE_END_OF_VOICE_SCORE = 0x03;            //录制评分完成
        private final int MESSAGE_NO_SOUND_DETECTED = 0x04;            //录制未收录到声音回调
        private final int MESSAGE_VOICE_CHANGED = 0x05;            //录制声音强度回调
        private final int MESSAGE_RECORD_START = 0x06;            //录制开始回调


        private TAIOralEvaluation mTaiOralEval;
        private Handler mHandler;
        private Context mContext;
        private RecordVoiceListener mVoiceListener;
        private int mMaxVoiceSecond;
        private int mSecond;
        private final String RECORD_VOICE_FILE_NAME = "kaishuOral.mp3";
        /**
         * Set by stopRecord; while false, an arriving score is logged but not passed to the
         * listener. Starts true and is not reset by startRecorder.
         */
        private boolean bNeedScoreResult = true;        //是否需要进行评分显示  与自动结束 手动结束有关系


        /**
         * Absolute path of the recording, set by recordAudioByOral and handed to the listener with
         * each score.
         */
        private String mFileName = "";                       //录制的临时文件名


        /**
         * 初始化 语音评测 SDK
         */
        public CampVoiceAnalysisHelper(Context context) {
            mContext = context;
            // new Handler(Callback) binds to the constructing thread's Looper, so the helper must
            // be created on a thread that has one, and every posted message is handled there by
            // handleMessage.
            mHandler = new Handler(new WeakReference<>(this).get());
            checkaiOralEvalIsInit();

        }

        /**
         * Creates the SDK object once and reuses it on every later call.
         */
        private void checkaiOralEvalIsInit() {

            if (null == mTaiOralEval) {
                mTaiOralEval = new TAIOralEvaluation();
            }
        }

        /**
         * 处理事件回调
         *
         * @param msg
         * @return
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_AUDO_STOP_RECORD_VOICE:
                    // Example with maxVoice 3: ticks at 1 s, 2 s and 3 s raise mSecond to 1, 2 and
                    // 3, and the third reaches the limit and calls stopRecord(true). A limit of 0
                    // or less still records for one second, since the first check happens only
                    // after the first tick.
                    mSecond++;
                    LogUtil.d(TAG, "录制了 " + mSecond + " 秒的音频");
                    if (mSecond >= mMaxVoiceSecond) {
                        stopRecord(true);
                        // Reset after stopRecord because stopRecord reads mSecond to decide
                        // whether the stop was automatic; resetting first would report a manual
                        // stop.
                        mSecond = 0;
                    } else {
                        mHandler.sendEmptyMessageDelayed(MESSAGE_AUDO_STOP_RECORD_VOICE, 1000);
                    }
                    break;

                case MESSAGE_END_OF_VOICE_SCORE:
                    double score = (double) msg.obj;
                    LogUtil.d(TAG, "评分的分数= " + score);
                    // The score is dropped when the last stopRecord call passed false.
                    if (mVoiceListener != null && bNeedScoreResult) {
                        mVoiceListener.onScoreOut(score, mFileName);
                    }
                    break;

                case MESSAGE_RECORD_VIDEO_COMPLETE:
                    boolean isAuto = (boolean) msg.obj;
                    LogUtil.d(TAG, "结束了音频的录制 " + isAuto);
                    if (isAuto) {
                        if (mVoiceListener != null) {
                            mVoiceListener.onAutoComplete();
                        }
                    }
                    //手动停录
                    if (!isAuto) {
                        LogUtil.d(TAG, "no callback events required.");
                    }
                    break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler. Message kinds without a case here (record start, volume
            // change and no sound) are dropped.
            return false;
        }

        /**
         * 开始录制音频
         *
         * @param maxVoice
         */
        public void startRecorder(int maxVoice, String refText, RecordVoiceListener listener) {
            mMaxVoiceSecond = maxVoice;
            mVoiceListener = listener;
            mSecond = 0;
            // Clearing a pending tick keeps a second startRecorder from running two timers that
            // would count seconds twice as fast.
            if (mHandler.hasMessages(MESSAGE_AUDO_STOP_RECORD_VOICE)) {
                LogUtil.d(TAG, "已经开始了计时器");
                mHandler.removeMessages(MESSAGE_AUDO_STOP_RECORD_VOICE);
            }
            mHandler.sendEmptyMessageDelayed(MESSAGE_AUDO_STOP_RECORD_VOICE, 1000);

            //先删除之前的音频文件
            MediaFileUtils.delteFiles(getStorageFile(RECORD_VOICE_FILE_NAME));

            recordAudioByOral(refText);
        }

        /**
         * 停止录制音频 和获取评分结果
         *
         * @param isNeedScore
         */
        public void stopRecord(final boolean isNeedScore) {
            bNeedScoreResult = isNeedScore;
            // Computed before anything else changes. With a 10 s limit and a manual stop after 4
            // ticks, isAuto is false; the tick handler's call at the limit gives true.
            final boolean isAuto = mSecond >= mMaxVoiceSecond;
            // Cancels the pending tick and also any score or completion message still queued, so
            // those are never delivered.
            mHandler.removeCallbacksAndMessages(null);

            // When the SDK is not recording, no completion message is posted and onAutoComplete is
            // not called.
            if (mTaiOralEval.isRecording()) {
                //调用结束录音接口
                mTaiOralEval.stopRecordAndEvaluation(e -> {
                    if (mHandler != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_RECORD_VIDEO_COMPLETE, isAuto));
                    }
                });
            } else {
                LogUtil.d(TAG, "stop record error, no recording voice.");
            }

        }

        /**
         * 进行录制评测
         */
        public void recordAudioByOral(String refText) {

            checkaiOralEvalIsInit();

            File file = getStorageFile(RECORD_VOICE_FILE_NAME);
            mFileName = file.getAbsolutePath();

            mTaiOralEval.setListener(new TAIOralEvaluationListener() {
                @Override
                public void onEvaluationData(TAIOralEvaluationData taiOralEvaluationData, TAIOralEvaluationRet taiOralEvaluationRet, TAIError taiError) {
                    //评分回调
                    //设置缓存
                    MediaFileUtils.writeFileToSDCard(taiOralEvaluationData.audio, file, true, false);
                    //计算了评分结果
                    if (taiOralEvaluationRet != null) {
                        if (mHandler != null) {
                            mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_END_OF_VOICE_SCORE, taiOralEvaluationRet.suggestedScore));
                        }

                    }
                }

                @Override
                public void onEndOfSpeech() {
                    //没有录制到声音的回调
                    if (mHandler != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_NO_SOUND_DETECTED));
                    }
                }

                @Override
                public void onVolumeChanged(int i) {
                    //音量回调
                    if (mHandler != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_VOICE_CHANGED));
                    }
                }
            });

            TAIOralEvaluationParam oralParam = new TAIOralEvaluationParam();
            oralParam.context = mContext;
            // 会话标识
            oralParam.sessionId = UUID.randomUUID().toString();
            oralParam.appId = "YOUR_APP_ID";
            // 口语评测应用id
            oralParam.soeAppId = "";
            oralParam.secretId = "YOUR_SECRET_ID";
            oralParam.secretKey = "YOUR_SECRET_KEY";

            oralParam.token = "";
            // 工作模式
            oralParam.workMode = 0;
            // 评测模式
            oralParam.evalMode = 1;
            // 保存模式
            oralParam.storageMode = 0;
            // 录音文件类型，MP3 格式
            oralParam.fileType = 3;
            // 语音引擎服务类型
            oralParam.serverType = 0;

            oralParam.textMode = 0;
            // 评价标准调节因子
            oralParam.scoreCoeff = 1;
            // 评测文本
            oralParam.refText = refText;
            oralParam.timeout = 5;
            oralParam.retryTimes = 5;

            TAIRecorderParam recorderParam = new TAIRecorderParam();
            recorderParam.fragSize = 1024;
            recorderParam.fragEnable = true;
            recorderParam.vadEnable = true;
            recorderParam.vadInterval = 4000;

            mTaiOralEval.setRecorderParam(recorderParam);
            // The callback posts the start message whatever error it receives.
            mTaiOralEval.startRecordAndEvaluation(oralParam, new TAIOralEvaluationCallback() {
                @Override
                public void onResult(TAIError taiError) {
                    //开始录制的回调函数
                    if (mHandler != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_RECORD_START));
                    }
                }
            });

        }

        /**
         * 初始化需要缓存到本地的文件夹
         */
        private File getStorageFile(String fileName) {
            // Every call resolves the same camp_temp_file folder in the app cache and creates it
            // when missing, so each session reuses one fixed file path.
            File cacheFolder = new File(StorageUtils.getIndividualCacheDirectory(KsApplication.getContext(), "camp_temp_file").getAbsolutePath());
            if (!cacheFolder.exists()) {
                cacheFolder.mkdirs();
            }
            return new File(cacheFolder.getAbsolutePath() + File.separator + fileName);
        }


    }
