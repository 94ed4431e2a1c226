/*
 * Records a spoken answer for a Cocos game, scores it with the TAI oral evaluation SDK, uploads
 * the audio through AliOssUploadHelper and reports the result to the game's JavaScript. The main
 * path runs in this order: startRecorder starts an MP3 recording through Mp3VoiceRecorder and a
 * one-second timer. The timer calls stopLocalRecord, which stops the recorder and sends the whole
 * file to oralLocalRecord for evaluation. The evaluation listener saves the score, queues the file
 * in uploadAudioList and calls uploadVoice. uploadVoice fills mRecordResult and posts a JSON
 * string to the JS bridge. recordAudioByOral and stopRecord form a second path in which the SDK
 * records the audio itself.
 */
package com.ks.kaishustory.edenpage.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.RecordResult;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.calvetix.app.libmedia.entity.MediaFile;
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GameRecordVoiceHelper {

    private final String TAG = "GameRecordVoiceHelper";

    /**
     * Both evaluation paths share this one evaluator, and each path installs its own listener,
     * replacing the last one.
     */
    private TAIOralEvaluation mTaiOralEval;

    private Mp3VoiceRecorder mp3VoiceRecorder;
    private Context mContext;
    /**
     * Created lazily by checkRecordResult. It holds the error code, audio URL and score that the
     * game reads back.
     */
    private RecordResult mRecordResult;
    /**
     * Starts at -1 so that the first timer tick makes it 0. It then counts ticks and is copied
     * into the uploaded file's duration.
     */
    private int mTimerSeconds;
    private Disposable mTimerDisposable;
    private double mRecordScore;
    private String mVoiceText;

    /**
     * Set fresh by startRecorder. The recorder and both evaluation paths read it, so startRecorder
     * must run before them.
     */
    private String RECORD_VOICE_FILE_NAME;
    private AliOssUploadHelper aliOssUploadHelper;

    /**
     * Collects every file to upload. It is cleared only in startRecorder, so one session's upload
     * sends every file evaluated since then.
     */
    private List<MediaFile> uploadAudioList = new ArrayList<>();

    public GameRecordVoiceHelper(Context context) {
        mContext = context;
        checkaiOralEvalIsInit();
        aliOssUploadHelper = new AliOssUploadHelper(mContext);
        mp3VoiceRecorder = new Mp3VoiceRecorder();
    }

    private void checkaiOralEvalIsInit() {
        if (mTaiOralEval == null) {
            mTaiOralEval = new TAIOralEvaluation();
        }
    }

    /**
     * Serializes mRecordResult to JSON. A non-zero error code blanks the URL first, so a failure
     * never reports a stale audio address.
     */
    public String getRecordServerAudioUrl() {
        checkRecordResult();
        if (mRecordResult.getErrcode() != 0) {
            mRecordResult.setAudiourl("");
        }
        return JSON.toJSONString(mRecordResult);
    }

    /**
     * Also copies the current mRecordScore, so callers must set the score before reporting. 5000
     * is the code every failure path here uses.
     */
    public void setErrcode(int errcode, String audiourl) {
        checkRecordResult();
        mRecordResult.setErrcode(errcode);
        mRecordResult.setAudiourl(audiourl);
        mRecordResult.setScore(mRecordScore);
    }

    private void checkRecordResult() {
        if (mRecordResult == null) {
            mRecordResult = new RecordResult();
        }
    }

    /**
     * Resets session state, then starts the MP3 recording and the countdown. The countdown later
     * triggers evaluation and upload.
     */
    @SuppressLint("CheckResult")
    public void startRecorder(int duration, String voiceText) {
        if (uploadAudioList != null) {
            uploadAudioList.clear();
        }

        mRecordScore = 0;

        LogUtil.e(TAG, "startRecorder: " + duration + " voiceText: " + voiceText);

        // getStorageFile("") resolves to the game_voice_file cache folder itself, so the files
        // left there by earlier recordAudioByOral sessions are deleted.
        MediaFileUtils.delteFiles(getStorageFile(""));
        // The name combines the user id with the current millisecond time. Both recorders use it
        // unchanged as the file name.
        RECORD_VOICE_FILE_NAME = LoginController.getMasterUserId() + "_" + System.currentTimeMillis() + ".mp3";

        mVoiceText = voiceText;
        //录音
        recordLocalMP3();
        //计时
        startTimeDown(duration);
    }

    /**
     * Ends the SDK-recorded session of recordAudioByOral. If nothing is recording, or the SDK
     * reports a non-zero code, the result is marked as error 5000.
     */
    public void stopRecord() {
        if (mTaiOralEval.isRecording()) {

            mTaiOralEval.stopRecordAndEvaluation(error -> {
                LogUtil.d(TAG, "game voice stoped error " + error.code + " errorMeg: " + error.desc);
                if (error.code != 0) {
                    setErrcode(5000, "");
                }
            });
        } else {
            setErrcode(5000, "");
            LogUtil.d(TAG, "game voice stop record error, no recording voice.");
        }
    }

    /**
     * The isRecording guard makes this run at most once per recording. Stopping finishes the MP3
     * file before oralLocalRecord reads it whole.
     */
    public void stopLocalRecord() {
        if (mp3VoiceRecorder != null && mp3VoiceRecorder.isRecording()) {
            mp3VoiceRecorder.stopRecoding();
            oralLocalRecord(mVoiceText);
        }
    }

    /**
     * Any earlier countdown is disposed first, so only one timer can stop the current recording.
     */
    @SuppressLint("CheckResult")
    private void startTimeDown(int duration) {
        if (mTimerDisposable != null) {
            mTimerDisposable.dispose();
        }
        mTimerSeconds = -1;
        // Emits 0 through duration+1, one value per second, on the main thread. For duration 10
        // the values run 0 to 11, so the recording stops at about 11 seconds.
        mTimerDisposable = Observable.intervalRange(0, duration + 2, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    mTimerSeconds++;
                    // This is true only for the last value, duration+1, so stopLocalRecord is
                    // called once by the timer.
                    if (aLong > duration) {
                        stopLocalRecord();
                    }
                    LogUtil.d(TAG, "timeSecond: " + mTimerSeconds + " aLong, " + aLong + " duration: " + duration);
                });
    }

    /**
     * The streaming alternative: the SDK records the microphone and sends fragments for evaluation
     * while the audio is appended to a file in game_voice_file. Call startRecorder first so the
     * file name is set.
     */
    public void recordAudioByOral(String text) {

        checkaiOralEvalIsInit();

        final File file = getStorageFile(RECORD_VOICE_FILE_NAME);

        final String fileName = file.getAbsolutePath();

        // 监听器
        mTaiOralEval.setListener(new TAIOralEvaluationListener() {
            @Override
            public void onEvaluationData(TAIOralEvaluationData taiOralEvalData, final TAIOralEvaluationRet ret,
                                         TAIError error) {

                // Each callback appends its audio fragment to the same file, which builds the full
                // recording from the pieces.
                MediaFileUtils.writeFileToSDCard(taiOralEvalData.audio, file, true, false);

                // 如果评分结束
                if (ret != null) {
                    // A non-null ret marks a scored result. Only then is the file queued and
                    // uploaded.
                    mRecordScore = ret.suggestedScore;

                    MediaFile mediaFile = new MediaFile();
                    mediaFile.path = fileName;
                    mediaFile.name = RECORD_VOICE_FILE_NAME;
                    // The duration comes from the countdown's tick count, not from the audio
                    // itself.
                    mediaFile.duration = mTimerSeconds;

                    uploadAudioList.add(mediaFile);

                    uploadVoice();
                }

            }

            // 录音静默结束时回调
            @Override
            public void onEndOfSpeech() {
                LogUtil.d(TAG, "game voice no sound detected.");
            }

            // 录音中音量的变化
            @Override
            public void onVolumeChanged(int volume) {
                LogUtil.d(TAG, "game voice on voice changed call back.");
            }
        });

        // 设置参数
        TAIOralEvaluationParam param = new TAIOralEvaluationParam();
        // 必填参数
        param.context = mContext; // 应用上下文
        param.sessionId = UUID.randomUUID().toString(); // 评测会话id
        param.appId = OralPrivateInfo.appId; // 应用的appid
        param.soeAppId = OralPrivateInfo.soeAppId;
        param.secretId = OralPrivateInfo.secretId;
        param.secretKey = OralPrivateInfo.secretKey;
        param.token = OralPrivateInfo.token;
        // If the text has a space, evalMode is 1, otherwise 0. For example, "good morning" gives 1
        // and "apple" gives 0.
        int evalMode = text.indexOf(" ") == -1 ? 0 : 1; // 评测模式：文本含空格时为 1
        param.workMode = 0; // 工作模式，必填
        param.evalMode = evalMode; // 评测模式
        param.storageMode = 0;// 存储模式
        param.fileType = 3; // 回调的音频类型，必填
        param.serverType = 1; // 服务类型，必填
        param.textMode = 0; // 文本模式，必填
        param.scoreCoeff = 1.0;
        param.refText = text; // 测评文本
        param.timeout = 5; // 超时时间
        param.retryTimes = 5; // 重连次数

        // 设置录音参数
        TAIRecorderParam recorderParam = new TAIRecorderParam();
        recorderParam.fragSize = 1024; // 分片大小（byte）
        recorderParam.fragEnable = true; // 是否音频分片
        recorderParam.vadEnable = true; // 是否启用声音切割
        // With voice detection on, 4000 ms of silence ends the recording, and onEndOfSpeech is
        // called.
        recorderParam.vadInterval = 4000; // 切割静默超时阈值（ms）

        // 设置录音参数
        mTaiOralEval.setRecorderParam(recorderParam);

        // 口语评测
        try {
            mTaiOralEval.startRecordAndEvaluation(param, new TAIOralEvaluationCallback() {
                @Override
                    public void onResult(TAIError error) {
                        LogUtil.d(TAG, "game voice analysis start");
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
            // If the session cannot start, the game gets error 5000 instead of waiting for a
            // score.
            setErrcode(5000, "");
        }
    }

    /**
     * Does nothing without a recorder. The recorder itself checks the Activity context and
     * permissions.
     */
    public void recordLocalMP3() {

        if (mp3VoiceRecorder != null) {
            mp3VoiceRecorder.startGameRecording(RECORD_VOICE_FILE_NAME, mContext);
        }
    }

    /**
     * Scores a finished MP3 file in one request. The SDK's server type is chosen from the text's
     * first character.
     */
    public void oralLocalRecord(String text) {

        checkaiOralEvalIsInit();

        // 监听器
        mTaiOralEval.setListener(new TAIOralEvaluationListener() {
            // The listener acts only on the final chunk with a result. Because the request below
            // sends a single chunk, one upload follows each evaluation.
            @Override
            public void onEvaluationData(TAIOralEvaluationData taiOralEvalData, final TAIOralEvaluationRet ret,
                                         TAIError error) {

                // 如果评分结束
                if (taiOralEvalData.bEnd && null != ret) {
                    mRecordScore = ret.suggestedScore;

                    MediaFile mediaFile = new MediaFile();
                    mediaFile.path = mp3VoiceRecorder.getUploadPath();
                    mediaFile.name = RECORD_VOICE_FILE_NAME;
                    mediaFile.duration = mTimerSeconds;

                    uploadAudioList.add(mediaFile);

                    uploadVoice();
                }

            }

            // 录音静默结束时回调
            @Override
            public void onEndOfSpeech() {
                LogUtil.d(TAG, "game voice no sound detected.");
            }

            // 录音中音量的变化
            @Override
            public void onVolumeChanged(int volume) {
                LogUtil.d(TAG, "game voice on voice changed call back.");
            }
        });

        // 设置参数
        TAIOralEvaluationParam param = new TAIOralEvaluationParam();
        // 必填参数
        param.context = mContext; // 应用上下文
        param.sessionId = UUID.randomUUID().toString(); // 评测会话id
        param.appId = OralPrivateInfo.appId; // 应用的appid
        param.soeAppId = OralPrivateInfo.soeAppId;
        param.secretId = OralPrivateInfo.secretId;
        param.secretKey = OralPrivateInfo.secretKey;
        param.workMode = 1;
        param.evalMode = 1;
        param.storageMode = 0;// 存储模式
        param.fileType = 3;
        // For example, "你好" starts with a CJK ideograph and gives server type 1, while "hello"
        // gives 0.
        if (isChinese(text)) {
            param.serverType = 1;
        } else {
            param.serverType = 0;
        }
        param.textMode = 0;
        param.scoreCoeff = 1.0;
        // 评测文本
        param.refText = text;

        // If the recorder file is missing or empty, getUploadPath returns null and the stream
        // constructor throws. The catch then reports error 5000.
        try {

            // 1. 创建一个输入流
            InputStream is = new FileInputStream(mp3VoiceRecorder.getUploadPath()); // 使用SD卡的文件
            // 2. 创建字节数组
            byte[] buffer = new byte[is.available()];
            // 3. 将文件内容读取到字节数组中
            is.read(buffer);
            // 4. 记得关闭输入流
            is.close();

            // The whole file goes as one chunk with sequence id 1, marked as the end, so the SDK
            // scores it in a single pass.
            TAIOralEvaluationData data = new TAIOralEvaluationData();
            data.seqId = 1;
            data.bEnd = true;
            data.audio = buffer;

            // 口语评测
            mTaiOralEval.oralEvaluation(param, data,
                    new TAIOralEvaluationCallback() {
                        @Override
                        public void onResult(TAIError error) {
                            new Gson().toJson(error);
                            // A non-zero SDK code means no result will come to the listener, so
                            // the failure is recorded here.
                            if (error.code != 0) {
                                setErrcode(5000, "");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            setErrcode(5000, "");
        }
    }

    /**
     * Uploads every queued file. When an upload succeeds, each returned file is turned into a
     * result and sent to the game script.
     */
    private void uploadVoice() {
        //上传到oss
        aliOssUploadHelper.upload(uploadAudioList, MediaFile.audio, new AliOssUploadHelper.UploadListener() {
            @Override
            public void uploadSuccess(List<MediaFile> list) {
                LogUtil.e(TAG, "uploadSuccess: " + list.size());

                // This stops and deletes the local recording only if the recorder is still held.
                // After stopLocalRecord the recorder is already null.
                mp3VoiceRecorder.discardRecording();

                for (MediaFile mediaFile : list) {
                    LogUtil.e(TAG, "name: " + mediaFile.name + " path: " + mediaFile.path + " uploaduri: " + mediaFile.uploaduri + " uploadPath: " + mediaFile.uploadPath);

                    String audioUrl = mediaFile.uploaduri;

                    // An empty remote URI counts as a failure, with code 5000, even though the
                    // upload call reported success.
                    if (TextUtils.isEmpty(mediaFile.uploaduri)) {
                        setErrcode(5000, audioUrl);
                    } else {
                        setErrcode(0, audioUrl);
                    }

                    // The score is quoted as a string. The text is built by hand instead of
                    // serialized, which keeps it in the shape the script expects.
                    String result = "{\"errcode\": " + mRecordResult.getErrcode() + ", \"score\":\"" + mRecordScore + "\", \"audiourl\":\"" + mRecordResult.getAudiourl() + "\"}";

                    LogUtil.e(TAG, "音频录制完成 " + (mRecordResult != null ? mRecordResult.getErrcode() : 0) + " result " + result);

                    ((Cocos2dxActivity) mContext).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // The JSON is placed inside single quotes in a JS call on the GL
                            // thread. This requires mContext to be a Cocos2dxActivity.
                            Cocos2dxJavascriptJavaBridge.evalString("require(\"NativeUtil\").checkNativeToJavascriptCallback('" + result + "')");
                        }
                    });
                }
            }

            @Override
            public void uploadThumbSuccess(String s) {
                LogUtil.e(TAG, "uploadThumbSuccess: " + s);
            }

            @Override
            public void uploadFailed(List<MediaFile> list) {
                LogUtil.e(TAG, "uploadFailed: " + list.size());
                // Only the error is recorded here. No JS callback is sent, so the game must poll
                // getRecordServerAudioUrl.
                setErrcode(5000, "");
            }
        });
    }

    /**
     * Creates the game_voice_file cache folder if needed, and returns a path inside it. With an
     * empty name, the path is the folder itself.
     */
    private File getStorageFile(String fileName) {
        File cacheDir = StorageUtils.getIndividualCacheDirectory(KsApplication.getContext(),"game_voice_file");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return new File(cacheDir.getAbsolutePath() + File.separator + fileName);
    }

    /**
     * Only the first character's Unicode block is checked. A leading CJK ideograph, full-width
     * form, or CJK or general punctuation mark counts, so "“hi" gives true.
     */
    public static boolean isChinese(String str) {
        if (TextUtils.isEmpty(str)) return false;
        // 按第一个字符所属的 Unicode 区块判断
        Character.UnicodeBlock block = Character.UnicodeBlock.of(str.charAt(0));
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * Any parse failure gives 0. For example, "12" gives 12, while "abc" and null give 0.
     */
    public static int getValue(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
