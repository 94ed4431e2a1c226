/*
 * Holds the look of the one-click sign-in page as values collected by a fluent Builder. Each
 * setter stores its arguments in Builder fields and returns the same Builder, so calls chain, and
 * a later call overwrites what an earlier one set for the same fields. build() wraps that Builder
 * in an ELoginThemeConfig, and readers reach every value through getBuilder() and the Builder's
 * getters. A field no setter touched keeps its Java default (0, false, null) or the value given
 * where it is declared.
 */
package com.bratanix.cta;

import android.graphics.Typeface;

/**
 * Look of the one-click sign-in page (ELoginActivity), set through the Builder.
 */
public class ELoginThemeConfig {
	/**
	 * This is the Builder itself, not a copy of its values, so setter calls made on the same
	 * Builder after build() still show through getBuilder().
	 */
	private final Builder builder;

	/**
	 * Private, so an instance comes only from Builder.build().
	 */
	private ELoginThemeConfig(Builder builder) {
		this.builder = builder;
	}

	/**
	 * Every value is read through the returned Builder's getters; the config has no getters of its
	 * own.
	 */
	public Builder getBuilder() {
		return builder;
	}

	/**
	 * build() may be called more than once, and every config it returns shares this one Builder's
	 * state.
	 */
	public static class Builder {
		private String authBGImgPath;
		/**
		 * The dialog flag and the four dialog numbers are written together by setDialogTheme and
		 * stay false and 0 until it is called.
		 */
		private boolean dialogTheme;
		private int dialogWidth;
		private int dialogHeight;
		private int dialogX;
		private int dialogY;
		private boolean dialogBottom;
		/**
		 * Colors and sizes are plain ints stored as given, with no check of range or unit; an
		 * unset one reads as 0.
		 */
		private int numberColor;
		private int numberSize;
		private String switchText;
		private int switchColor;
		private int switchSize;
		private boolean switchHidden;
		private String logBtnImgPath;
		private int logBtnWidth;
		private int logBtnHeight;
		private String logBtnText;
		private int logBtnTextColor;
		private int logBtnTextSize;
		private String unCheckedImgPath;
		private String checkedImgPath;
		private boolean privacyState;
		private int baseClauseColor;
		private int clauseColor;
		private int privacyClauseSize;
		/**
		 * The four privacy text pieces start as empty strings, not null, so their getters return
		 * null only if setPrivacyTextView was given null.
		 */
		private String privacyTextViewTv1 = "";
		private String privacyTextViewTv2 = "";
		private String privacyTextViewTv3 = "";
		private String privacyTextViewTv4 = "";
		/**
		 * Three name/url pairs, filled only by setPrivacyClauseText and null until then.
		 */
		private String clause_name;
		private String clause_url;
		private String clause_name_two;
		private String clause_url_two;
		private String clause_name_three;
		private String clause_url_three;
		/**
		 * The Builder's setters never assign these four fields, so their getters return these
		 * initial values: the toast text, true, and the platform's default Typeface twice.
		 */
		private String privacyUnCheckedToastText = "请同意服务条款";
		private boolean useNormalWebActivity = true;
		private Typeface privacyClauseBaseTextViewTypeface = Typeface.DEFAULT;
		private Typeface privacyClauseTextViewTypeface = Typeface.DEFAULT;

		public Builder setAuthBGImgPath(String path) {
			this.authBGImgPath = path;
			return this;
		}

		/**
		 * Stores the dialog flag, width, height, x/y position and bottom flag exactly as passed.
		 */
		public Builder setDialogTheme(boolean isDialog, int width, int height, int x, int y, boolean isBottom, boolean isWebViewDialogTheme) {
			this.dialogTheme = isDialog;
			this.dialogWidth = width;
			this.dialogHeight = height;
			this.dialogX = x;
			this.dialogY = y;
			this.dialogBottom = isBottom;
			return this;
		}

		public Builder setStatusBar(int statusBarColor, int navigationBarColor, boolean isLightColor) {
			return this;
		}

		public Builder setAuthNavLayout(int navColor, int navHeight, boolean isShadowHidden, boolean isNavHidden) {
			return this;
		}

		public Builder setAuthNavTextView(String navText, int navTextColor, int navTextSize, boolean isBold, String webNavText, int webNavTextColor, int webNavTextSize) {
			return this;
		}

		public Builder setAuthNavReturnImgView(String imgPath, int width, int height, boolean isHidden, int offsetX) {
			return this;
		}

		public Builder setLogoImgView(String imgPath, int width, int height, boolean isHidden, int offsetY, int offsetYB, int offsetX) {
			return this;
		}

		public Builder setNumberView(int color, int size, int offsetY, int offsetYB, int offsetX) {
			this.numberColor = color;
			this.numberSize = size;
			return this;
		}

		/**
		 * The text is stored as given, null included, since nothing checks it.
		 */
		public Builder setSwitchView(String text, int color, int size, boolean isHidden, int offsetY, int offsetYB, int offsetX) {
			this.switchText = text;
			this.switchColor = color;
			this.switchSize = size;
			this.switchHidden = isHidden;
			return this;
		}

		public Builder setLogBtnLayout(String imgPath, int width, int height, int offsetY, int offsetYB, int offsetX) {
			this.logBtnImgPath = imgPath;
			this.logBtnWidth = width;
			this.logBtnHeight = height;
			return this;
		}

		public Builder setLogBtnTextView(String text, int color, int size) {
			this.logBtnText = text;
			this.logBtnTextColor = color;
			this.logBtnTextSize = size;
			return this;
		}

		public Builder setSloganView(int color, int size, int offsetY, int offsetYB, int offsetX) {
			return this;
		}

		public Builder setPrivacyLayout(int width, int offsetY, int offsetYB, int offsetX) {
			return this;
		}

		/**
		 * Stores both check-box image paths and the flag that isPrivacyState() returns.
		 */
		public Builder setPrivacyCheckBox(String unCheckedImgPath, String checkedImgPath, boolean privacyState, int width, int height) {
			this.unCheckedImgPath = unCheckedImgPath;
			this.checkedImgPath = checkedImgPath;
			this.privacyState = privacyState;
			return this;
		}

		public Builder setPrivacyClauseView(int baseClauseColor, int clauseColor, int size) {
			this.baseClauseColor = baseClauseColor;
			this.clauseColor = clauseColor;
			this.privacyClauseSize = size;
			return this;
		}

		/**
		 * Replaces all four pieces in one call, so a piece that is not needed has to be passed
		 * again to keep its value.
		 */
		public Builder setPrivacyTextView(String tv1, String tv2, String tv3, String tv4) {
			this.privacyTextViewTv1 = tv1;
			this.privacyTextViewTv2 = tv2;
			this.privacyTextViewTv3 = tv3;
			this.privacyTextViewTv4 = tv4;
			return this;
		}

		/**
		 * Sets all three pairs at once; a pair not needed can be passed as null, which its getters
		 * then return.
		 */
		public Builder setPrivacyClauseText(String name, String url, String nameTwo, String urlTwo, String nameThree, String urlThree) {
			this.clause_name = name;
			this.clause_url = url;
			this.clause_name_two = nameTwo;
			this.clause_url_two = urlTwo;
			this.clause_name_three = nameThree;
			this.clause_url_three = urlThree;
			return this;
		}

		/**
		 * Wraps this Builder without copying it.
		 */
		public ELoginThemeConfig build() {
			return new ELoginThemeConfig(this);
		}

		public String getAuthBGImgPath() {
			return authBGImgPath;
		}

		public boolean isDialogTheme() {
			return dialogTheme;
		}

		public int getDialogWidth() {
			return dialogWidth;
		}

		public int getDialogHeight() {
			return dialogHeight;
		}

		public int getDialogX() {
			return dialogX;
		}

		public int getDialogY() {
			return dialogY;
		}

		public boolean isDialogBottom() {
			return dialogBottom;
		}

		public int getNumberColor() {
			return numberColor;
		}

		public int getNumberSize() {
			return numberSize;
		}

		public String getSwitchText() {
			return switchText;
		}

		public int getSwitchColor() {
			return switchColor;
		}

		public int getSwitchSize() {
			return switchSize;
		}

		public boolean isSwitchHidden() {
			return switchHidden;
		}

		public String getLogBtnImgPath() {
			return logBtnImgPath;
		}

		public int getLogBtnWidth() {
			return logBtnWidth;
		}

		public int getLogBtnHeight() {
			return logBtnHeight;
		}

		public String getLogBtnText() {
			return logBtnText;
		}

		public int getLogBtnTextColor() {
			return logBtnTextColor;
		}

		public int getLogBtnTextSize() {
			return logBtnTextSize;
		}

		public String getUnCheckedImgPath() {
			return unCheckedImgPath;
		}

		public String getCheckedImgPath() {
			return checkedImgPath;
		}

		public boolean isPrivacyState() {
			return privacyState;
		}

		public int getBaseClauseColor() {
			return baseClauseColor;
		}

		public int getClauseColor() {
			return clauseColor;
		}

		public int getPrivacyClauseSize() {
			return privacyClauseSize;
		}

		public String getPrivacyTextViewTv1() {
			return privacyTextViewTv1;
		}

		public String getPrivacyTextViewTv2() {
			return privacyTextViewTv2;
		}

		public String getPrivacyTextViewTv3() {
			return privacyTextViewTv3;
		}

		public String getPrivacyTextViewTv4() {
			return privacyTextViewTv4;
		}

		public String getClause_name() {
			return clause_name;
		}

		public String getClause_url() {
			return clause_url;
		}

		public String getClause_name_two() {
			return clause_name_two;
		}

		public String getClause_url_two() {
			return clause_url_two;
		}

		public String getClause_name_three() {
			return clause_name_three;
		}

		public String getClause_url_three() {
			return clause_url_three;
		}

		public String getPrivacyUnCheckedToastText() {
			return privacyUnCheckedToastText;
		}

		public boolean isUseNormalWebActivity() {
			return useNormalWebActivity;
		}

		public Typeface getPrivacyClauseBaseTextViewTypeface() {
			return privacyClauseBaseTextViewTypeface;
		}

		public Typeface getPrivacyClauseTextViewTypeface() {
			return privacyClauseTextViewTypeface;
		}
	}
}
