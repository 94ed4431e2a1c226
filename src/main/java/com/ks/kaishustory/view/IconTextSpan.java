/*
 * A ReplacementSpan that draws its text range as a rounded tag: a border rectangle, an inset
 * background rectangle and a centred label. The constructor loads defaults and builds paints; the
 * fluent setters then store sizes in pixels and keep colour resource ids. Colours and text size
 * reach the paints only through initPaint, so build() must follow those setters. text() measures
 * with the current mTextSize, so textSize should be called before it. getSize gives the tag width
 * plus margin, and draw centres the tag on the host font's line box.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import com.ks.ks_base.R;

public class IconTextSpan extends ReplacementSpan {

	private Context mContext = null;

	private int mBgColorResId = -1;
	private int mBgBorderColorResId = -1;
	/**
	 * Left at 1 raw pixel unless bgBorderWidth is called, since only that setter converts it.
	 */
	private int mBgBorderWidth = 1;
	private String mText = null;
	private float mBgHeight = 0;
	private float mBgWidth = 0;
	private float mRadius = 0;
	private float mRightMargin = 0;
	private float mTextSize = 0;
	private int mTextColorResId = -1;
	private Paint mBgPaint = null;
	private Paint mBgBorderPaint = null;
	private Paint mTextPaint = null;

	public IconTextSpan(Context context) {
		super();

		mContext = context.getApplicationContext();
		initDefaultValue();
		initPaint();
	}

	/**
	 * 设置文本
	 */
	public IconTextSpan text(String text) {
		mText = text;
		mBgWidth = caculateBgWidth(mText);
		return this;
	}

	/**
	 * 设置文本
	 */
	public IconTextSpan text(int textResId) {
		this.text(mContext.getString(textResId));
		return this;
	}

	/**
	 * 设置背景颜色
	 */
	public IconTextSpan bgColor(int bgColorResId) {
		mBgColorResId = bgColorResId;
		return this;
	}

	/**
	 * 设置背景高度
	 */
	public IconTextSpan bgHeight(int bgHeight) {
		mBgHeight = this.px2dp(bgHeight);
		return this;
	}

	/**
	 * 背景的边框色
	 */
	public IconTextSpan bgBorderColor(int bgBorderColorResId) {
		mBgBorderColorResId = bgBorderColorResId;
		return this;
	}

	/**
	 * 背景边框的宽度
	 */
	public IconTextSpan bgBorderWidth(int bgBorderWidth) {
		mBgBorderWidth = (int) this.px2dp(bgBorderWidth);
		return this;
	}

	/**
	 * 设置矩形的圆角度
	 */
	public IconTextSpan radius(int radius) {
		mRadius = this.px2dp(radius);
		return this;
	}

	/**
	 * 设置与后一个文本的间隔
	 */
	public IconTextSpan rightMargin(int rightMargin) {
		mRightMargin = this.px2dp(rightMargin);
		return this;
	}

	/**
	 * 设置字体大小
	 */
	public IconTextSpan textSize(int textSize) {
		mTextSize = this.px2sp(textSize);
		return this;
	}

	/**
	 * 设置字体颜色
	 */
	public IconTextSpan textColor(int textColorResId) {
		mTextColorResId = textColorResId;
		return this;
	}

	/**
	 * 执行视图创建构建
	 */
	public IconTextSpan build() {
		this.initPaint();
		return this;
	}

	/**
	 * Treats its argument as dp and returns pixels; at density 3.0, 16 gives 48.
	 */
	private float px2dp(int px) {
		float textSizeDp = 0.0f;
		textSizeDp = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, px,
				mContext.getResources().getDisplayMetrics());
		return textSizeDp;
	}

	private float px2sp(int px) {
		float textSizeSp = 0.0f;
		textSizeSp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, px,
				this.mContext.getResources().getDisplayMetrics());
		return textSizeSp;
	}

	private void initDefaultValue() {
		mBgColorResId = R.color.white;
		// 注意，默认的高度为16
		// 宽度需要依据个数而定
		mBgHeight = this.px2dp(16);
		mRightMargin = this.px2dp(2);
		mRadius = this.px2dp(2);
		mTextSize = this.px2sp(13);
		mTextColorResId = R.color.icon_tag_color;
		mBgBorderColorResId = R.color.icon_tag_color;

		// No text yet, so the width starts equal to the height, a square.
		mBgWidth = this.caculateBgWidth(null);
	}

	private void initPaint() {
		mBgPaint = new Paint();
		mBgPaint.setColor(mContext.getResources().getColor(mBgColorResId));
		mBgPaint.setStyle(Style.FILL);
		mBgPaint.setAntiAlias(true);

		mBgBorderPaint = new Paint();
		mBgBorderPaint.setColor(mContext.getResources().getColor(
				mBgBorderColorResId));
		// The border is a filled shape; the background drawn inset over it leaves a ring of border
		// colour mBgBorderWidth thick.
		mBgBorderPaint.setStyle(Style.FILL);
		mBgBorderPaint.setAntiAlias(true);

		mTextPaint = new TextPaint();
		mTextPaint.setColor(mContext.getResources().getColor(mTextColorResId));
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextAlign(Align.CENTER);
	}

	/**
	 * Text of two or more characters gets its measured bounds plus 4 dp on each side: a 60 px
	 * bound at density 3 gives 60 + 24 = 84. Null or one-character text gets the height, for a
	 * square tag.
	 */
	private float caculateBgWidth(String text) {
		float bgWidth = 0;
		if (text != null && text.length() > 1) {
			Rect textRegion = new Rect();
			Paint textPaint = new Paint();
			textPaint.setTextSize(mTextSize);
			textPaint.getTextBounds(text, 0, text.length(), textRegion);

			// margin
			float margin = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 4, this.mContext
							.getResources().getDisplayMetrics());

			// 左右padding各占4dp
			float padding = margin * 2.0f;
			bgWidth = textRegion.width() + padding;
		} else {
			bgWidth = mBgHeight;
		}
		return bgWidth;
	}

	@Override
	public int getSize(@NonNull Paint paint, CharSequence charSequence, int start,
			int end, FontMetricsInt metrics) {
		// Truncated to int; metrics is left untouched, so the line height still comes from the
		// surrounding text.
		return (int) (mBgWidth + mRightMargin);
	}

	@Override
	public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		// 绘制圆角矩形
		Paint.FontMetrics fm = paint.getFontMetrics();
		float fontHeight = fm.bottom - fm.top;

		// 圆角矩形的top
		float bgTop = y + fm.top + (fontHeight - mBgHeight) / 2;

		// 绘制边框
		RectF rect = new RectF(x, bgTop, x + mBgWidth, bgTop + mBgHeight);
		canvas.drawRoundRect(rect, mRadius, mRadius, mBgBorderPaint);
		// 绘制背景
		rect = new RectF(x + mBgBorderWidth, bgTop + mBgBorderWidth, x
				+ mBgWidth - mBgBorderWidth, bgTop + mBgHeight - mBgBorderWidth);
		canvas.drawRoundRect(rect, mRadius, mRadius, mBgPaint);

		Paint.FontMetrics textFontMetrics = mTextPaint.getFontMetrics();
		float textHeight = textFontMetrics.bottom - textFontMetrics.top;
		// The label's baseline is set so its own font box is centred in the tag. With CENTER
		// alignment, x + mBgWidth / 2 is the label's midpoint.
		float textTop = (mBgHeight - textHeight) / 2;
		canvas.drawText(mText, x + mBgWidth / 2, bgTop + textTop
				- textFontMetrics.top, mTextPaint);
	}
}
