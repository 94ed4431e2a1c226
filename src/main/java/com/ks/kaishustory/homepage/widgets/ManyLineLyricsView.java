/*
 * Draws a vertically scrolling lyrics view in which each line shows pinyin above the characters,
 * and the current line is highlighted word by word as playback advances. init(LyricsParserUtil)
 * builds a TreeMap of line info keyed by line index. showLrc(time) then turns a playback time into
 * a line number and word progress and animates offsetY toward that line, and onDraw positions
 * every line relative to the view centre using offsetY. Touch handling drags offsetY with damping,
 * flings it with a ValueAnimator, and after release a two-step Handler message chain scrolls back
 * to the playing line. The flags isScroll, isActionDown and isReconstruct coordinate the touch
 * code, the animators, the handler and the playback calls. init and setHasLrc(true) must both
 * happen before lyrics are drawn or touches are handled.
 */
package com.ks.kaishustory.homepage.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import com.ks.kaishustory.homepage.utils.LRCConstants;
import com.ks.kaishustory.homepage.utils.LyricsParserUtil;
import com.ks.kaishustory.utils.ColorUtil;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ScreenUtil;

import happy.lyrics.model.LyricsLineInfo;

import java.util.Calendar;
import java.util.TreeMap;

/**
 * 歌词控件
 */
public class ManyLineLyricsView extends View {
    private static final String KEY_TAG = "ManyLineLyricsView";
    private Context context;
    /**
     * Base paint whose metrics define the line height (getLineHeight(paintDDD)) used for all
     * scroll offsets, so its text size must match the size the lines are drawn with.
     */
    private Paint paintDDD; // 基准画笔 用于测量行高
    private Paint paintHLDEF;//默认高亮颜色
    private Paint paintHLEDChild;// 取高亮的颜色 变红色
    private Paint paintHLEDKaishu;// 主讲角色的高亮颜色 变绿色
    private Paint paintTimeLine;
    private Paint paintPlay; // 播放按钮画笔
    private Rect playRect; // 播放按钮矩形区域

    /**
     * -1 means no line has been selected yet; showLrc sets it from the parser.
     */
    private int lyricsLineNum = -1; // 当前歌词行
    /**
     * -1 makes drawDGLineLrc highlight the whole current line instead of a partial word prefix.
     */
    private int lyricsWordIndex = -1;
    private TreeMap<Integer, LyricsLineInfo> lyricsLineTreeMap; // 歌词行信息
    private LyricsParserUtil lyricsParser; // 解析歌词

    /**
     * Reassigned in initFontSize, which is the value that takes effect.
     */
    private int spaceLineHeight = ScreenUtil.dp2px(80); // 歌词每行间距

    private int hanziFontSize; // 中文字体大小
    private int pinyinFontSize; // 拼音字体大小

    /* 缺省提示文字 */
    private String defTipText;

    /**
     * Animation length in milliseconds, shared by smoothScrollTo and flingAnimator.
     */
    private int duration = 400;

    /**
     * Vertical scroll in pixels; line n sits at the vertical centre when offsetY equals n *
     * getLineHeight(paintDDD).
     */
    private float offsetY = 0f; //屏幕滚动
    private float lastScrollY;
    private float downX;
    private float downY;
    /**
     * Pixel widths of the highlighted prefix of the current hanzi line and pinyin line, recomputed
     * on every drawDGLineLrc call.
     */
    private float lineLyricsHLEDWidth = 0; // 当前行高亮
    private float linePinyinHLEDWidth = 0; // 当前行高亮

    /**
     * Progress inside the current word as reported by the parser; drawDGLineLrc scales it against
     * the word's wordsDisInterval entry to get a pixel width.
     */
    private int lyricsWordHLEDTime = 0; // 当前行单词使用时间
    /**
     * Extra pixels added around text bounds so clip regions do not cut off glyph edges.
     */
    private int adjustmentNum = 5;
    private int alphaAdjustmentNum = 15;
    private int alphaStartLine = 2;
    private String mStoryName;

    /**
     * Only stores and logs the name; nothing shown here reads it back.
     */
    public void setStoryName(String mStoryName) {
        this.mStoryName = mStoryName;
        if (mStoryName != null) {
            Log.e(KEY_TAG, "setStoryName: " + mStoryName);
        }
    }

    /**
     * Every constructor ends in init(Context), so paints, fonts and fling thresholds are ready
     * before the first draw.
     */
    public ManyLineLyricsView(Context context) {
        super(context);
        init(context);
    }

    public ManyLineLyricsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ManyLineLyricsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * isScroll is true from finger down until the reset message and makes smoothScrollTo abort, so
     * playback cannot drag the view while the user browses.
     */
    private boolean isScroll = false;
    /**
     * isActionDown blocks fling updates and stops the handler from scheduling the reset while a
     * finger is down.
     */
    private boolean isActionDown = false;
    /**
     * Set while setHanziFontSize rebuilds the line map, so showLrc ignores calls during the
     * rebuild.
     */
    private boolean isReconstruct = false;

    private String playText;
    private int maxAlpha = 255;
    private int minAlpha = 180;
    /**
     * Vertical gap between a line's hanzi baseline and the pinyin baseline drawn above it.
     */
    private final int pinyinYDis = ScreenUtil.dp2px(30);
    /**
     * Non-current lines and the unhighlighted layer of the current line use alphaLow; the
     * highlighted part is redrawn at alphaHigh.
     */
    private final int alphaLow = 127;
    private final int alphaHigh = 255;
    /*indicator隐藏msg what*/
    private int HIDEINDICATOR = 0;
    /**
     * Delay in ms after finger up before message 0 fires.
     */
    private int hideDuration = 1500;
    /*滚动事件msg what*/
    private int RESETLRCVIEW = 1;

    /**
     * Built with the no-argument Handler, so it runs on the looper of the thread that creates the
     * view. Message 0 (sent on finger up) schedules message 1 unless a finger is down again;
     * message 1 clears isScroll and scrolls back to the playing line. After a release the view
     * therefore snaps back about 1500 + 1000 = 2500 ms later.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (!isActionDown) {
                        handler.sendEmptyMessageDelayed(RESETLRCVIEW, resetDuration);
                    }
                    break;
                case 1:
                    isScroll = false;
                    // Target offset that centres the playing line.
                    smoothScrollTo(lyricsLineNum * getLineHeight(paintDDD));
                    invalidateView();
                    break;
            }
        }
    };

    private int resetDuration = 1000;

    /**
     * Creates the six paints, then applies colours and sizes; the white set on paintHLDEF is
     * replaced by initColor right after.
     */
    private void init(Context context) {
        this.context = context;
        defTipText = "阿木童话屋";
        paintHLDEF = new Paint();
        paintHLDEF.setDither(true); // 防抖动
        paintHLDEF.setAntiAlias(true);
        paintHLDEF.setColor(Color.WHITE);

        paintHLEDChild = new Paint();
        paintHLEDChild.setDither(true); // 防抖动
        paintHLEDChild.setAntiAlias(true);

        paintDDD = new Paint();
        paintDDD.setDither(true); // 防抖动
        paintDDD.setAntiAlias(true);

        paintHLEDKaishu = new Paint();
        paintHLEDKaishu.setDither(true); // 防抖动
        paintHLEDKaishu.setAntiAlias(true);

        paintTimeLine = new Paint();
        paintTimeLine.setDither(true);
        paintTimeLine.setAntiAlias(true);

        paintPlay = new Paint();
        paintPlay.setDither(true);
        paintPlay.setAntiAlias(true);
        playText = "▶";

        initColor();

        initFontSize();

        // 滚动速度基准线
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;

    private VelocityTracker mVelocityTracker;
    private float mVelocity;

    /**
     * Returns the current calendar year as a decimal string.
     */
    private String getYear() {
        Calendar mCalendar = Calendar.getInstance();
        return mCalendar.get(Calendar.YEAR) + "";
    }

    /**
     * 初始化字体大小
     */
    private void initFontSize() {
        // The fixed dp sizes assigned next replace these LRCConstants values, so the dp sizes are
        // the ones that take effect.
        hanziFontSize = LRCConstants.lrcHanziFontSize;
        pinyinFontSize = LRCConstants.lrcPinyinFontSize;

        hanziFontSize = ScreenUtil.dp2px(20);
        pinyinFontSize = ScreenUtil.dp2px(16);
        spaceLineHeight = ScreenUtil.dp2px(80);

        // All paints start at the hanzi size. The drawing code switches a shared paint between
        // pinyin and hanzi sizes in place, so every measure or draw sets the size it needs first.
        paintDDD.setTextSize(hanziFontSize);
        paintHLDEF.setTextSize(hanziFontSize);
        paintHLEDChild.setTextSize(hanziFontSize);
        paintHLEDKaishu.setTextSize(hanziFontSize);
        paintTimeLine.setTextSize(hanziFontSize);
        paintPlay.setTextSize(hanziFontSize);
    }

    /**
     * Fixed colours: paintHLEDKaishu for the one role string matched in the drawing code and
     * paintHLEDChild for every other role; setFontColor re-applies them.
     */
    private void initColor() {
        paintHLDEF.setColor(ColorUtil.parserColor("#FFAC2D"));
        paintHLEDKaishu.setColor(ColorUtil.parserColor("#82CE6A"));
        paintHLEDChild.setColor(ColorUtil.parserColor("#F26E2F"));

        paintTimeLine.setColor(ColorUtil.parserColor("#FFAC2D"));
        paintPlay.setColor(ColorUtil.parserColor("#FFAC2D"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Falls back to the tip text when lyrics are disabled, not yet parsed or empty.
        if (!hasLrc || null == lyricsLineTreeMap || lyricsLineTreeMap.size() == 0) {
            drawDefText(canvas);
            return;
        }

        drawLrcText(canvas);
    }

    /**
     * 绘制定位指示器
     *
     * @param canvas
     */
    private void drawIndicator(Canvas canvas) {
        // Draws the start time of the line nearest the scroll position at the left, a play glyph
        // at the right and a line between them. It records playRect (50 px left of the glyph to
        // the right edge, 100 px above and below the centre) for playClick.
        int lrcLineNum = getScrollLrcLineNum();
        String time = DateTimeUtil.parseString(lyricsLineTreeMap.get(lrcLineNum).getStartTime());
        int timeHeight = (int) getTextHeight(paintTimeLine);
        float timeWidth = paintTimeLine.measureText(time);
        canvas.drawText(time, 0, (getMeasuredHeight() - timeHeight) / 2, paintTimeLine);

        float playWidth = paintPlay.measureText(playText);
        int playHeight = (int) getTextHeight(paintPlay);
        int playX = (int) (getMeasuredWidth() - 5 - playWidth);
        int playY = (getMeasuredHeight() - playHeight) / 2;
        playRect = new Rect();
        playRect.left = playX - 50;
        playRect.right = getMeasuredWidth();
        playRect.top = getMeasuredHeight() / 2 - 100;
        playRect.bottom = getMeasuredHeight() / 2 + 100;
        canvas.drawText(playText, playX, playY, paintPlay);

        float lineY = getMeasuredHeight() / 2;
        canvas.drawLine(0 + timeWidth + 5, lineY, getWidth() - playWidth - 2, lineY, paintTimeLine);
    }

    /**
     * 绘制缺省提示文字
     *
     * @param canvas
     */
    private void drawDefText(Canvas canvas) {
        // getTextHeight is usually negative (ascent is negative), so subtracting it moves the
        // baseline down by half the glyph height and centres the text vertically. The text is
        // drawn once in the default colour, then redrawn in paintHLEDChild clipped to its left
        // half, so half of it appears highlighted.
        paintHLDEF.getFontMetrics();
        float textWidth = paintHLDEF.measureText(defTipText);
        int textHeight = (int) getTextHeight(paintHLDEF);

        canvas.save();
        // 画底层文字
        float initX = (getWidth() - textWidth) / 2;
        float initY = (getMeasuredHeight() - textHeight) / 2;
        canvas.drawText(defTipText, initX, initY, paintHLDEF);
        // 画高亮进度 高亮前半段文字
        canvas.clipRect(initX, initY - Math.abs(textHeight) - adjustmentNum, initX + textWidth / 2, initY + Math.abs(textHeight) + adjustmentNum);// 前两个参数为起点坐标
        canvas.drawText(defTipText, initX, initY, paintHLEDChild);
        canvas.restore();
    }

    /**
     * 绘制歌词
     *
     * @param canvas
     */
    private void drawLrcText(Canvas canvas) {
        float selectedHeight = (getMeasuredHeight() - (int) getTextHeight(paintDDD)) / 2 + lyricsLineNum * getLineHeight(paintDDD) - offsetY;

        String lyricsLine;
        String pinyinLine;
        // Walks upward from the line above the current one, each line one lineHeight higher. It
        // stops at the first line whose pinyin would start above the top edge. The map is read by
        // consecutive integer keys 0..size-1, so keys must be consecutive line indexes.
        for (int i = lyricsLineNum - 1; i >= 0; i--) {
            lyricsLine = lyricsLineTreeMap.get(i).getLineLyrics();
            pinyinLine = lyricsLineTreeMap.get(i).getLineLyricsPinyin();

            String roleName = lyricsLineTreeMap.get(i).getRole();
            LyricsLineInfo lyricsLineInfo = lyricsLineTreeMap.get(lyricsLineNum);

            Paint paintLine = null;
            if ("阿木".equals(roleName)) {
                paintLine = paintHLEDKaishu;
            } else {
                paintLine = paintHLEDChild;
            }
            // Alpha and size set on the shared paint stay on it, so each branch resets them before
            // drawing.
            paintLine.setAlpha(alphaLow);
            paintLine.setTextSize(hanziFontSize);
            float lyricsWidth = paintLine.measureText(lyricsLine);
            float lyricsInitX = (getWidth() - lyricsWidth) / 2;

            // getLineHeight(paintLine) equals getLineHeight(paintDDD) here because both paints are
            // at hanziFontSize at this point.
            float lineHeight = selectedHeight - (lyricsLineNum - i) * getLineHeight(paintLine); // 该行基线高度
            // The pinyin width is measured at pinyin size, then the paint goes back to hanzi size
            // for the bounds check below.
            paintLine.setTextSize(pinyinFontSize);
            float pinyinWidth = paintLine.measureText(pinyinLine);
            float pinyinInitX = (getWidth() - pinyinWidth) / 2;
            paintLine.setTextSize(hanziFontSize);

            if (lineHeight - pinyinYDis - getYLCTextHeight(paintDDD) < 0) {
                break;
            }
            paintLine.setTextSize(pinyinFontSize);
            canvas.drawText(pinyinLine, pinyinInitX, lineHeight - pinyinYDis, paintLine);
            paintLine.setTextSize(hanziFontSize);
            canvas.drawText(lyricsLine, lyricsInitX, lineHeight, paintLine);
        }

        // The current line is drawn between the two loops and takes its own alpha and clip.
        drawDGLineLrc(canvas, selectedHeight); // 绘制当前行

        int len = lyricsLineTreeMap.size();
        // Walks downward one lineHeight per line and stops once a baseline plus two full text
        // heights would pass the bottom edge.
        for (int i = lyricsLineNum + 1; i < len; i++) {
            lyricsLine = lyricsLineTreeMap.get(i).getLineLyrics();
            pinyinLine = lyricsLineTreeMap.get(i).getLineLyricsPinyin();
            Paint paintLine = null;
            if ("阿木".equals(lyricsLineTreeMap.get(i).getRole())) {
                paintLine = paintHLEDKaishu;
            } else {
                paintLine = paintHLEDChild;
            }
            paintLine.setAlpha(alphaLow);
            paintLine.setTextSize(hanziFontSize);
            float lyricsWidth = paintLine.measureText(lyricsLine);
            float lyricsInitX = (getWidth() - lyricsWidth) / 2;

            float lineHeight = selectedHeight + (i - lyricsLineNum) * getLineHeight(paintLine);
            paintLine.setTextSize(pinyinFontSize);
            float pinyinWidth = paintLine.measureText(pinyinLine);
            float pinyinInitX = (getWidth() - pinyinWidth) / 2;
            paintLine.setTextSize(hanziFontSize);

            if (lineHeight + getYLCTextHeight(paintLine) * 2 > getHeight()) {
                break;
            }
            paintLine.setTextSize(pinyinFontSize);
            canvas.drawText(pinyinLine, pinyinInitX, lineHeight - pinyinYDis, paintLine);
            paintLine.setTextSize(hanziFontSize);
            canvas.drawText(lyricsLine, lyricsInitX, lineHeight, paintLine);
        }
    }

    /**
     * Skips drawing when the current line is entirely above the top or below the bottom.
     */
    private void drawDGLineLrc(Canvas canvas, float lineHeight) {
        if (lineHeight + getLineHeight(paintDDD) + spaceLineHeight < 0) {
            return;
        }

        if (lineHeight > getHeight()) {
            return;
        }
        LyricsLineInfo lyricsLineInfo = lyricsLineTreeMap.get(lyricsLineNum);
        if (lyricsLineInfo == null) {
            return;
        }
        Paint paintLine = null;
        if ("阿木".equals(lyricsLineInfo.getRole())) {
            paintLine = paintHLEDKaishu;
        } else {
            paintLine = paintHLEDChild;
        }
        String lyricsLine = lyricsLineInfo.getLineLyrics();
        String pinyinLine = lyricsLineInfo.getLineLyricsPinyin();
        paintLine.setTextSize(hanziFontSize);
        float lyricsWidth = paintLine.measureText(lyricsLine);
        paintLine.setTextSize(pinyinFontSize);
        float pinyinWidth = paintLine.measureText(pinyinLine);

        String[] lyricsWords = lyricsLineInfo.getLyricsWords(); // 当前行歌词单词集合
        String[] pinyinWords = lyricsLineInfo.getPinyinWords();
        // Pinyin highlighting is computed only when pinyinWords is non-null.
        boolean vocable = pinyinWords != null ? true : false; // 是否有拼音

        int[] wordsDisInterval = lyricsLineInfo.getWordsDisInterval();

        if (lyricsWordIndex != -1) {
            String preLyricsWord = "", currentLyricsWord = "";
            String prePinyinWord = "", currentPinyinWord = "";
            // Joins the words before the current word so their measured width is the fully
            // highlighted prefix.
            for (int i = 0; i < lyricsWordIndex; i++) {
                preLyricsWord += lyricsWords[i];
                if (vocable && pinyinWords.length > i) {
                    prePinyinWord += pinyinWords[i];
                }
            }

            // An index past the end reuses the last word, so the measured width stays defined.
            if (lyricsWords.length > lyricsWordIndex) {
                currentLyricsWord = lyricsWords[lyricsWordIndex].trim();
            } else {
                currentLyricsWord = lyricsWords[lyricsWords.length - 1].trim();
            }

            if (vocable) {
                if (pinyinWords.length > lyricsWordIndex) {
                    currentPinyinWord = pinyinWords[lyricsWordIndex].trim();
                } else {
                    currentPinyinWord = pinyinWords[pinyinWords.length - 1].trim();
                }
            }

            paintLine.setTextSize(hanziFontSize);
            float cwWidth = paintLine.measureText(currentLyricsWord); // 当前歌词单词长度
            float plWidth = paintLine.measureText(preLyricsWord); // 当前行歌词过去的歌词长度
            paintLine.setTextSize(pinyinFontSize);
            float ppWidth = paintLine.measureText(prePinyinWord); // 当前拼音过去行歌词单词长度
            float cpWidth = paintLine.measureText(currentPinyinWord);

            // The current word's highlight grows in proportion to lyricsWordHLEDTime over its
            // wordsDisInterval entry. Example: word width 60 px, entry 300, lyricsWordHLEDTime 150
            // gives 60 / 300 * 150 = 30 px added to the prefix width, so half the word is lit.
            int currentLyricswordLen = wordsDisInterval[lyricsWordIndex];
            float precent = cwWidth / (float) currentLyricswordLen;
            float currentPinyinwordLen = wordsDisInterval[lyricsWordIndex];
            float currentPinyinPlace = cpWidth / currentPinyinwordLen * (float) lyricsWordHLEDTime;

            lineLyricsHLEDWidth = plWidth + precent * (float) lyricsWordHLEDTime;
            linePinyinHLEDWidth = ppWidth + currentPinyinPlace;
        } else {
            lineLyricsHLEDWidth = lyricsWidth;
            linePinyinHLEDWidth = pinyinWidth;
        }

        // Usually negative, hence the Math.abs calls in the clip coordinates below.
        int textHeight = (int) getTextHeight(paintLine);
        float lyricsInitX = (getWidth() - lyricsWidth) / 2;
        float pinyiInitX = (getWidth() - pinyinWidth) / 2;
        float pinyinHeight = lineHeight - pinyinYDis;

        // Draws the whole line faint first, then clips to the highlighted region and redraws it
        // fully opaque, so the lit prefix shows over the faint copy.
        canvas.save();
        // 画半透明底层文字
        paintLine.setAlpha(alphaLow);

        paintLine.setTextSize(pinyinFontSize);
        canvas.drawText(pinyinLine, pinyiInitX, pinyinHeight, paintLine); // 拼音
        paintLine.setTextSize(hanziFontSize);
        canvas.drawText(lyricsLine, lyricsInitX, lineHeight, paintLine); // 歌词
        // 画高亮进度
        Path path = new Path();
        path.lineTo(lyricsInitX + lineLyricsHLEDWidth, lineHeight + Math.abs(textHeight) + adjustmentNum);
        path.lineTo(lyricsInitX + lineLyricsHLEDWidth, pinyinHeight + Math.abs(textHeight) + adjustmentNum - 10);
        path.lineTo(pinyiInitX + linePinyinHLEDWidth, pinyinHeight + Math.abs(textHeight) + adjustmentNum - 10);
        path.lineTo(pinyiInitX + linePinyinHLEDWidth, lineHeight - pinyinYDis - Math.abs(textHeight) - adjustmentNum - 10);
        // The left edge takes the smaller start x so neither line loses its left end to the clip.
        if (pinyiInitX <= lyricsInitX) {
            path.lineTo(pinyiInitX, lineHeight - pinyinYDis - Math.abs(textHeight) - adjustmentNum - 10);
            path.lineTo(pinyiInitX, lineHeight + Math.abs(textHeight) + adjustmentNum);
        } else {
            path.lineTo(lyricsInitX, lineHeight - pinyinYDis - Math.abs(textHeight) - adjustmentNum - 10);
            path.lineTo(lyricsInitX, lineHeight + Math.abs(textHeight) + adjustmentNum);
        }
        path.lineTo(lyricsInitX + lineLyricsHLEDWidth, lineHeight + Math.abs(textHeight) + adjustmentNum);
        canvas.clipPath(path);

        paintLine.setAlpha(alphaHigh);
        paintLine.setTextSize(pinyinFontSize);
        canvas.drawText(pinyinLine, pinyiInitX, pinyinHeight, paintLine); // 拼音
        paintLine.setTextSize(hanziFontSize);
        canvas.drawText(lyricsLine, lyricsInitX, lineHeight, paintLine); // 歌词
        canvas.restore();
    }

    private ValueAnimator flingAnimator;
    /**
     * Overscroll in pixels past which damping gets weaker (factor 0.72 instead of 0.6) in
     * measureDampingDistance.
     */
    private final int mMaxDampingDistance = 360;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without lyrics leaves touch events to other views.
        if (!hasLrc) {
            return false;
        }
        obtainVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                actionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                actionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                actionUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                actionCancel(event);
                break;
        }
        // Every event with lyrics present triggers a redraw and is consumed.
        invalidateView();
        return true;
    }

    /**
     * One tracker is kept across a gesture and fed every event; actionUp recycles it.
     */
    private void obtainVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Removes pending reset messages so the view does not snap back mid-drag; isScroll stops any
     * running smoothScrollTo, and lastScrollY/downY anchor the drag.
     */
    private void actionDown(MotionEvent event) {
        handler.removeMessages(RESETLRCVIEW);
        handler.removeMessages(HIDEINDICATOR);
        isScroll = true;
        isActionDown = true;
        lastScrollY = offsetY;
        downX = event.getX();
        downY = event.getY();
    }

    /**
     * Dragging the finger up by d pixels raises the offset by d. The allowed range is treated as
     * [0, lines * lineHeight], centred on centerLine, and any excess is reduced by
     * measureDampingDistance. Example: 10 lines of 253 px, centerLine 1265, newScroll -100: diff
     * -1365, excess 100, damping 60, offsetY = -100 + 60 = -40.
     */
    private void actionMove(MotionEvent event) {
        int lrcLineNum = lyricsLineTreeMap.size();
        int lrcLineHeight = getLineHeight(paintDDD);
        float newScroll = lastScrollY + downY - event.getY();
        float centerLine = (lrcLineNum * lrcLineHeight) * 0.5f;
        float diff = newScroll - centerLine;
        float diffAbs = Math.abs(diff);
        float supperabs = diffAbs - centerLine;
        // 超出范围后加阻尼
        if (supperabs > 0) {
            offsetY = (newScroll - (measureDampingDistance(supperabs) * diff / diffAbs));
        } else {
            offsetY = newScroll;
        }

        VelocityTracker velocityTracker = mVelocityTracker;
        final int MAX_VELOCITY = mMaximumVelocity;
        // Velocity in pixels per second, capped at the system maximum; actionUp reads it after the
        // finger lifts.
        velocityTracker.computeCurrentVelocity(1000, MAX_VELOCITY);
        mVelocity = (int) velocityTracker.getYVelocity();
    }

    /**
     * Starts the hide/reset message chain. An overscrolled offset bounces back to the first or
     * last line; otherwise a fast enough release flings by half the spline distance. A finger
     * moving up gives negative velocity, and subtracting it raises the offset.
     */
    private void actionUp(MotionEvent event) {
        releaseVelocityTracker();
        handler.sendEmptyMessageDelayed(HIDEINDICATOR, hideDuration);
        isActionDown = false;
        int lrcLineNum = lyricsLineTreeMap.size();
        int lrcLineHeight = getLineHeight(paintDDD);
        if (offsetY < 0) {
            flingAnimator(0);
            return;
        } else if (offsetY > (lrcLineNum - 1) * lrcLineHeight) {
            flingAnimator((lrcLineNum - 1) * lrcLineHeight);
            return;
        }

        if (Math.abs(mVelocity) > mMinimumVelocity) {
            int splineFlingDistance = (int) getSplineFlingDistance((int) (mVelocity));
            int distance = (int) (Math.signum(mVelocity) * splineFlingDistance) / 2;
            int finalY = (int) offsetY - distance;

            // A fling past either end is aimed two lines beyond the bound. The end listener in
            // flingAnimator then animates back to the bound, giving a bounce.
            if (finalY < 0) {
                finalY = getLineHeight(paintDDD) * -2;
            } else if (finalY > (lrcLineNum - 1) * lrcLineHeight) {
                finalY = lrcLineHeight * (lrcLineNum + 1);
            }
            flingAnimator(finalY);
        }
    }

    private void actionCancel(MotionEvent event) {

    }

    /**
     * 计算惯性滚动的距离
     * @param velocity
     * @return
     */
    public double getSplineFlingDistance(int velocity) {
        double gValue = getG(velocity);
        double aValue = (float) (Math.log(0.78) / Math.log(0.9));
        double distance = ViewConfiguration.getScrollFriction()
                * (this.context.getResources().getDisplayMetrics().density * 160.0f * (9.80665f * 39.37f) * 0.84f);
        return distance * Math.exp(aValue / (aValue - 1.0) * gValue);
    }

    /**
     * Logarithm of |velocity| * 0.35 over the friction-based coefficient built from screen
     * density.
     */
    public double getG(int velocity) {
        return Math.log(Math.abs(velocity) * 0.35f / (ViewConfiguration.getScrollFriction() * 9.80665f * 39.37f
                * (this.context.getResources().getDisplayMetrics().density * 160.0f) * 0.84f));
    }

    /**
     * A running fling has its listeners removed before cancel(), because cancel() fires
     * onAnimationEnd, which would otherwise start another bounce. Updates and the end check are
     * ignored while a finger is down.
     */
    private void flingAnimator(int y) {
        if (null != flingAnimator) {
            if (flingAnimator.isRunning()) {
                flingAnimator.removeAllListeners();
                flingAnimator.cancel();
            }
            flingAnimator = null;
        }
        flingAnimator = ValueAnimator.ofFloat(offsetY, y);
        flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (isActionDown) {
                    return;
                }
                float va = (float) valueAnimator.getAnimatedValue();
                offsetY = va;
                invalidateView();
            }
        });

        flingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isActionDown) {
                    return;
                }
                // After a fling ends out of range, this starts a second animation back to the
                // first or last line.
                int lrcLineNum = lyricsLineTreeMap.size();
                int lrcLineHeight = getLineHeight(paintDDD);
                if (offsetY < 0) {
                    flingAnimator(0);
                } else if (offsetY > (lrcLineNum - 1) * lrcLineHeight) {
                    flingAnimator((lrcLineNum - 1) * lrcLineHeight);
                }
            }
        });

        flingAnimator.setDuration(duration);
        flingAnimator.setInterpolator(new LinearInterpolator());
        flingAnimator.start();
    }

    /**
     * 是否点击在播放按钮区域内
     *
     * @param event
     * @return
     */
    private boolean playClick(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (playRect.contains(x, y)) {
            return true;
        }
        return false;
    }

    /**
     * Rounds offsetY to the nearest line index and clamps it to the map. Example: lineHeight 253,
     * offsetY 400 gives (400 + 126) / 253 = 2.
     */
    private int getScrollLrcLineNum() {
        int scrollLrcLineNum = (int) ((offsetY + getLineHeight(paintDDD) / 2) / getLineHeight(paintDDD));
        if (scrollLrcLineNum >= lyricsLineTreeMap.size()) {
            scrollLrcLineNum = lyricsLineTreeMap.size() - 1;
        } else if (scrollLrcLineNum < 0) {
            scrollLrcLineNum = 0;
        }
        return scrollLrcLineNum;
    }

    /**
     * Callback carrying a playback time for a tap on the play glyph.
     */
    public interface OnLrcClickListener {
        public void onLrcPlayClicked(int time);
    }

    private OnLrcClickListener onLrcClickListener;

    public void setOnLrcClickListener(OnLrcClickListener onLrcClickListener) {
        this.onLrcClickListener = onLrcClickListener;
    }

    /**
     * 初始化歌词 解析歌词
     *
     * @param lyricsParser
     */
    public void init(LyricsParserUtil lyricsParser) {
        this.lyricsParser = lyricsParser;
        lyricsLineTreeMap = lyricsParser.getReconstructLyricsLineTreeMap(getMeasuredWidth(), paintDDD);
        this.lyricsLineNum = -1;
        this.lyricsWordIndex = -1;
        this.lineLyricsHLEDWidth = 0;
        offsetY = 0;
        isActionDown = false;
        isScroll = false;
        invalidateView();
    }

    /**
     * 展示歌词
     *
     * @param time
     */
    public synchronized void showLrc(int time) {
        if (lyricsParser == null || isReconstruct) {
            return;
        }
        time += lyricsParser.getPlayOffset();
        int lNum = lyricsParser.getLineNumber(time);
        int dy;
        if (lNum != lyricsLineNum) {
            lineLyricsHLEDWidth = 0;
            lyricsWordIndex = 0;
            dy = getLineHeight(paintDDD) * lNum;
            lyricsLineNum = lNum;
            smoothScrollTo(dy);
        }
        lyricsWordIndex = lyricsParser.getDisWordsIndex(lyricsLineNum, time);
        lyricsWordHLEDTime = lyricsParser.getDisWordsIndexLen(lyricsLineNum, time);
        invalidateView();
    }

    /**
     * 滚动到
     *
     * @param dy
     */
    private void smoothScrollTo(int dy) {
        ValueAnimator animator = ValueAnimator.ofFloat(offsetY, dy);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (isScroll) {
                    valueAnimator.cancel();
                    return;
                }

                float va = (float) valueAnimator.getAnimatedValue();
                offsetY = va;
                invalidateView();
            }
        });
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Returns how much overscroll to take back. Up to 360 px the factor is 0.6; beyond that, 216 +
     * 0.72 * extra (500 px gives 216 + 100.8 = 316.8, so 183.2 px stays visible).
     */
    private float measureDampingDistance(float height) {
        if (height > mMaxDampingDistance) {
            final float extra = height - mMaxDampingDistance;
            return mMaxDampingDistance * 0.6f + 0.72f * extra;
        }
        return 0.6f * height;
    }

    /**
     * 得到文字的完整高度
     *
     * @param paint
     * @return
     */
    public double getYLCTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        double top = Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        return top;
    }

    /**
     * 获取文字高度
     *
     * @param paint
     * @return
     */
    public double getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        double top = Math.ceil(fontMetrics.descent + fontMetrics.ascent);
        return top;
    }

    /**
     * 得到每行歌词的间距
     *
     * @param paint
     * @return
     */
    public int getLineHeight(Paint paint) {
        return (int) (Math.abs(getTextHeight(paint))) + spaceLineHeight;
    }

    /**
     * 根据时间获取播放的歌词
     *
     * @param time
     * @return
     */
    public String getLineLrc(int time) {
        if (!hasLrc) {
            return "";
        }
        if (lyricsParser == null) {
            return "";
        }
        int lNum = lyricsParser.getLineNumber(time);
        if (lyricsLineTreeMap != null && lNum < lyricsLineTreeMap.size()) {
            LyricsLineInfo lli = lyricsLineTreeMap.get(lNum);
            if (null == lli) {
                return "";
            }
            return " " + lli.getLineLyrics();
        } else {
            return "";
        }
    }

    /**
     * invalidate() must run on the main thread; postInvalidate() lets playback threads call
     * showLrc.
     */
    private void invalidateView() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    private boolean hasLrc = false;

    /**
     * 是否有歌词
     *
     * @param hasLrc
     */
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

    /**
     * 重新设置歌词字体大小
     */
    public synchronized void setHanziFontSize(int time) {
        isReconstruct = true;
        initFontSize();
        lyricsLineTreeMap = lyricsParser.getReconstructLyricsLineTreeMap(getMeasuredWidth(), paintDDD);
        time += lyricsParser.getPlayOffset();
        int lNum = lyricsParser.getLineNumber(time);
        offsetY = lNum * getLineHeight(paintDDD);
        if (lNum != lyricsLineNum) {
            lyricsLineNum = lNum;
        }
        invalidateView();
        isReconstruct = false;
        showLrc(time - lyricsParser.getPlayOffset());
    }

    /**
     * Re-applies the font sizes and jumps to the current line without rebuilding the line map.
     */
    public void setFontSize() {
        initFontSize();
        offsetY = lyricsLineNum * getLineHeight(paintDDD);
        invalidateView();
    }

}
