/*
 * Draws one dot per lyric word along a horizontally scrolling strip whose length is proportional
 * to the track duration, and moves the parent view in step with playback. The view's width is set
 * so that timeTotalOneScreen (3000 ms) of audio spans one screen width, and each dot sits at
 * startTime / mp3Duration of that width. startAnim drives the parent's scrollX with a linear
 * ValueAnimator and re-synchronises whenever it drifts from the player position. While a word's
 * time window is passing, it reads the recorder volume, marks the word as matched and reports
 * through HePai. Callers supply the parser for drawing through init(LyricsParserUtil), and the
 * duration and the point list used for matching through setMp3Info, before freshProgress or
 * startAnim has any effect.
 */
package com.ks.kaishustory.homepage.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.ks.kaishustory.homepage.utils.LyricsParserUtil;
import com.ks.kaishustory.homepage.utils.LyricsParserUtil.WordTimePoints;
import com.ks.kaishustory.homepage.utils.TwoNoFocusRecordPlayServiceUtil;
import com.ks.kaishustory.homepage.utils.recordfunction.RecorderEngine;
import com.ks.kaishustory.utils.ColorUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部圆点歌词
 */
public class BottomPointLyricsView extends View {
    private Paint paintHLDEF, paintHLED, paintTimeLine;
    private LyricsParserUtil lyricsParser;
    private Context context;
    private boolean hasLrc;
    private int lyricType;
    private final int PARENTING_TOGETER_TYPE=3;

    /**
     * Volume threshold at or above which a word inside its time window is counted as matched.
     */
    final int baseVolumn=5;/** 合拍时的最低音量*/
    public HePai hePai = null;
    private boolean isReconstruct = false;

    /**
     * Listener for each word checked against its window: onHePai when a word is first matched
     * while recording, noHepai when a word is skipped or passes while not recording.
     */
    public interface HePai {
        void onHePai(int volum, int index);

        void noHepai(int index);
    }

    public BottomPointLyricsView(Context context) {
        super(context);
        init(context);
    }


    public BottomPointLyricsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomPointLyricsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paintHLDEF = new Paint();
        paintHLDEF.setDither(true);
        paintHLDEF.setAntiAlias(true);
        paintHLDEF.setColor(Color.WHITE);

        paintHLED = new Paint();
        paintHLED.setDither(true);
        paintHLED.setAntiAlias(true);

        paintTimeLine = new Paint();
        paintTimeLine.setStyle(Paint.Style.STROKE);
        paintTimeLine.setDither(true);
        paintTimeLine.setStrokeWidth(3);
        paintTimeLine.setAntiAlias(true);

        initColor();

        ballR = ScreenUtil.dp2px(8);
    }

    private void initColor() {
        paintHLED.setColor(ColorUtil.parserColor("#FBD7C8"));
        paintHLDEF.setColor(ColorUtil.parserColor("#82CE6A"));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        drawLrcText(canvas);
    }


    final int Banjing=8;
    private ValueAnimator valueAnimator=null;
    float timeTotalOneScreen = 3000;/**一个屏幕3秒钟*/
    float ballR = ScreenUtil.dp2px(Banjing);
    long screenWith = 1080;/**屏幕的宽度*/
    long mp3Duration = 0;/**伴奏或原曲的时长*/
    public boolean bCollectMp3 = false;/** 是否已获取到伴奏信息*/
    private final int AliplayerProgressAdjustTime=-140;//播放进度的校正量

    /** 给属性赋值*/
    public void setMp3Info(int mp3Duration, int screenWith,List<LyricsParserUtil.WordTimePoints> pointses) {
        bCollectMp3=true;this.mp3Duration=mp3Duration;this.screenWith=screenWith;this.pointses=pointses;
        int width;
        if (bCollectMp3) {
            width= (int) (this.screenWith* this.mp3Duration/timeTotalOneScreen);

        }else {
            width=screenWith;
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        setLayoutParams(lp);
    }
    /** 延迟启动动画*/
    private void  postStartAnim(int delayTime){
        postDelayed(() -> {
            if (TwoNoFocusRecordPlayServiceUtil.isPlaying()){
                startAnim((int) TwoNoFocusRecordPlayServiceUtil.getPosition()+AliplayerProgressAdjustTime);
            }else {
                stopAnim();
            }
        },delayTime);
    }
    /**
     * Clearing bAnimBegined is what allows a later startAnim call to run again.
     */
    public void stopAnim(){
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        bAnimBegined=false;
    }

    boolean bAnimBegined=false;

    /** 到某个时间开始的歌词左滑动画*/
    public void startAnim(int postionAniStart){
        if (bAnimBegined){
            return;
        }
        if (!bCollectMp3)//音乐的完整信息没有获取
           return;
        bAnimBegined=true;
        LogUtil.e(postionAniStart + "\u5f00\u59cb\u52a8\u753b@@@@@@@@@@@@@@@@@@@@@@@@@");
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }

        long move2Left = (mp3Duration - postionAniStart) * getMeasuredWidth() / mp3Duration;/**点的初始位置*/
        final long duration = mp3Duration -  postionAniStart;/**什么时候动画结束是mp3Duration*/
        final long toScollX = getMeasuredWidth() - screenWith / 3;

        if (duration < 0) {
            return;
        }
        valueAnimator = ValueAnimator.ofInt((int) (toScollX - move2Left),  (int) toScollX);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentScrollX = (int) animation.getAnimatedValue();
                int durationTime = (int) animation.getCurrentPlayTime();

                // Expected remaining time is duration - durationTime and actual remaining time is
                // mp3Duration - position. If they differ by more than 500 ms after the 140 ms
                // correction, the flag is cleared so that the recursive startAnim is not ignored,
                // and scrolling restarts from the raw player position.
                if (Math.abs(mp3Duration-TwoNoFocusRecordPlayServiceUtil.getPosition() -(duration-durationTime)-AliplayerProgressAdjustTime)>500) {
                    LogUtil.e("*********************\u504f\u5dee\u6709500ms \u540c\u6b65\u4e00\u4e0b******************************");
                    bAnimBegined=false;
                    startAnim((int) TwoNoFocusRecordPlayServiceUtil.getPosition());
                }
                else {
                    ((View) getParent()).scrollTo(currentScrollX, 0);
                    invalidateView();
                    if (ylcIndex < pointses.size()) {
                        WordTimePoints wordTimePoints = pointses.get(ylcIndex);
                        // A word is live while the elapsed time lies strictly between startTime -
                        // 50 and startTime + 150 ms. pointses is walked in order through ylcIndex,
                        // and at most one word advances per frame.
                        if (wordTimePoints.startTime-hepaiBeginTimeRectify < durationTime+ postionAniStart &&wordTimePoints.startTime+hepaiEndTimeRectify > durationTime+ postionAniStart ) {
                            if (RecorderEngine.getInstance().IsRecording()) {
                                int volum = RecorderEngine.getInstance().getVolume();
                                // Outside type 3, a word whose who equals this fixed literal is
                                // given volume 6, which is above the threshold, so it always
                                // counts as matched.
                                if(lyricType != PARENTING_TOGETER_TYPE && "\u51ef\u53d4".equals(wordTimePoints.who)){
                                    volum = 6;
                                }
                                // Below the threshold the index does not advance, so the same word
                                // is checked again on the next frame until its window closes.
                                if (volum >= baseVolumn) {
                                    if (wordTimePoints.bselect == false) {
                                        if (hePai != null) {
                                            hePai.onHePai(volum, ylcIndex);
                                        }
                                    }
                                    wordTimePoints.bselect = true;
                                    ylcIndex ++;
                                }
                            }else {
                                wordTimePoints.bselect = false;
                                if (hePai != null) {
                                    hePai.noHepai(ylcIndex);
                                }
                                ylcIndex ++;
                            }
                        }
                        else if(wordTimePoints.startTime+hepaiEndTimeRectify<durationTime+ postionAniStart){//超出时间范围 滚动的过快了
                            wordTimePoints.bselect =false;if (hePai != null) { hePai.noHepai(ylcIndex); }
                            ylcIndex++;
                        }
                        else if(wordTimePoints.startTime+hepaiEndTimeRectify<durationTime+ postionAniStart){//滚动的过慢了
                            ylcIndex++;
                        }

                    }

                }

            }
        });

        valueAnimator.start();
    }


    final int rectifyTime = 500;/**时间矫正*/
    int ylcIndex = 0;
    final int hepaiBeginTimeRectify=50;
    final int hepaiEndTimeRectify=150;
    int deltaDiastance100ms=0;long deltaTime100ms=0;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //最小宽度
        int width = (int) screenWith;

        // The width spec is ignored: the width is one screen width until setMp3Info, then the
        // duration-scaled length. The height follows the spec's size.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (bCollectMp3) {
            width= (int) (screenWith* mp3Duration/timeTotalOneScreen);
        }

        setMeasuredDimension(width, height);
    }

    //歌词圆点根据序号顺序绑定好了
    List<WordTimePoints> pointses;

    /**
     * Dots come from lyricsParser.lyricsWordsTimePoints, not pointses, and bselect on each
     * WordTimePoints object chooses the colour. Nothing is drawn until mp3Duration is set, which
     * also avoids a division by zero.
     */
    private void drawLrcText(Canvas canvas) {
        int len = 0;
        List<WordTimePoints> wordsTimePoints =new ArrayList<WordTimePoints>();
        if (lyricsParser != null) {
            wordsTimePoints = lyricsParser.lyricsWordsTimePoints;
        }
        len = wordsTimePoints.size();
        if (mp3Duration == 0) {
            return;
        }

        //画圆的那个点
        for (int i = 0; i < len; i++) {
            WordTimePoints r = wordsTimePoints.get(i);
            if (r == null) {
                continue;
            }

            // For example, startTime 15000 on a 21600 px, 60000 ms strip gives x = 5400.
            float w2 = (int) (getMeasuredWidth() * r.startTime / mp3Duration);
            if (r.bselect) {
                // Matched words use the opaque colour, and the others the same hue at low alpha.
                paintHLED.setColor(Color.parseColor("#FFFFAC2D"));
            }else {
                paintHLED.setColor(Color.parseColor("#33FFAC2D"));
            }

            float h2 = getMeasuredHeight() / 2;
            canvas.drawCircle(w2, h2, ballR, paintHLED);

        }

    }


    public void init(LyricsParserUtil lyricsParser) {
        this.lyricsParser = lyricsParser;
        invalidateView();
    }

    /**
     * Starts scrolling 1500 ms later, or does nothing when no parser has been set or isReconstruct
     * is true.
     */
    public void freshProgress() {
        if (lyricsParser == null || isReconstruct) {
            return;
        }
        postStartAnim(1500);
    }

    /**
     * startAnim never resets ylcIndex, so this must be called before the words are matched again
     * from the first one.
     */
    public void resetIndex(){
        ylcIndex=0;
    }

    /**
     * Calls invalidate only on the main looper's thread and posts the redraw from any other
     * thread, since update callbacks and setters may run off the UI thread.
     */
    private void invalidateView() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    //歌词是否存在
    public void setHasLrc(boolean hasLrc) {
        this.hasLrc = hasLrc;
        invalidateView();
    }

    public boolean getHasLrc() {
        return hasLrc;
    }

    public void setFontColor() {
        initColor();
        invalidateView();
    }

    public void setLyricType(int type){
        this.lyricType = type;
    }

}
