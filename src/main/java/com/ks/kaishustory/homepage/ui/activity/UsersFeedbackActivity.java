/*
 * Collects user feedback: one of four question categories, free text capped at 200 characters, and
 * optional contact details. Picking a category enables the submit button; a text watcher truncates
 * over-long input and updates the "n/200" counter. commit maps the checked radio button to a type
 * from 1 to 4 and passes type, text and contact to the presenter's saveFeedback, and the presenter
 * calls onSaveSuccess, which clears the form and closes the screen.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.UserFeedbackPresenter;
import com.ks.kaishustory.homepage.presenter.view.UserFeedbackView;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class UsersFeedbackActivity extends KSAbstractActivity implements UserFeedbackView {

	public NBSTraceUnit _nbs_trace;
	/**
	 * Used for both the title bar and the page name sent for analytics.
	 */
	private final String TITLE_NAME ="意见反馈" ;
	private TextView tv_inputcount;
	private RadioGroup rg_questions;
	private EditText et_content;
	private EditText et_contact_way;
	private TextView tv_connect_channels;
	private TextView commitBt;
	private UserFeedbackPresenter mUserFeedbackPresenter;

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, UsersFeedbackActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected String getTitleName() {
		return TITLE_NAME;
	}

	@Override
	protected String getUmPageName() {
		return TITLE_NAME;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activiy_user_feedback;
	}

	@Override
	protected boolean isFragmentContainer() {
		return false;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		this.mUserFeedbackPresenter = new UserFeedbackPresenter(this, this);
		initViews();
	}
	/**
	 * 初始化组件
	 */
	private void initViews(){
	    // The spans below start at index 7, the space after the leading prompt, so only the
	    // bracketed hint is drawn at 14dp, grey and normal weight.
	    String connectHint = "请输入联系方式 （手机 QQ 或微信号）";
	    SpannableString hintSpan = new SpannableString(connectHint);
	    hintSpan.setSpan(new AbsoluteSizeSpan(14, true), 7, hintSpan.length(),
	            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    hintSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#9B9B9B")),
	            7, hintSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    hintSpan.setSpan(new StyleSpan(Typeface.NORMAL), 7, hintSpan.length(),
	            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv_inputcount = (TextView) findViewById(R.id.tv_inputcount);
		rg_questions = (RadioGroup) findViewById(R.id.rg_questions);
		et_content = (EditText) findViewById(R.id.et_content);
		et_contact_way = (EditText) findViewById(R.id.et_contact_way);
		tv_connect_channels = (TextView) findViewById(R.id.tv_connect_channels);
		tv_connect_channels.setText(hintSpan);
		// Any of the four categories enables submit; the two colour arguments are passed as 0 and
		// updateCommitBt ignores them.
		rg_questions.setOnCheckedChangeListener((radioGroup, checkedId) -> {
			VdsAgent.lambdaOnCheckedChangeRadioGroup(radioGroup, checkedId);
			if(checkedId == R.id.rb_qustion1||checkedId == R.id.rb_qustion2||checkedId == R.id.rb_qustion3||checkedId == R.id.rb_qustion4){
				updateCommitBt(true,0,0);
			}
		});
	
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(
					CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}
			/**
			 * limit input text number should be 200
			 * 限制EditText内输入的字符数小于等于200个
			 */
			@Override
			public void afterTextChanged(Editable s) {
				if(et_content!= null) {
					Editable editable = et_content.getText();
					int inputLength = editable.length();
					// Over 200 characters the text is cut to the first 200; setText runs this
					// watcher again, which then finds 200 and skips this branch.
					if (inputLength > 200) {
						int selEndIndex = Selection.getSelectionEnd(editable);
						String str = editable.toString();
						str = str.substring(0, 200);
						et_content.setText(str);
						editable = et_content.getText();

						inputLength = editable.length();
						// Keeps the cursor in range: pasting up to 230 characters with the cursor
						// at 230 leaves it at 200, while a cursor at 50 stays at 50.
						if (selEndIndex > inputLength) {
							selEndIndex = editable.length();
						}
						Selection.setSelection(editable, selEndIndex);
					}
					// Dark counter when there is any text, grey when empty.
					tv_inputcount.setText((inputLength) + "/200");

					if(inputLength>0){
						tv_inputcount.setTextColor(Color.parseColor("#3C3C3C"));
					}else{
						tv_inputcount.setTextColor(Color.parseColor("#9B9B9B"));
					}
				}
			}
		});
		commitBt = (TextView) findViewById(R.id.commit_view);
		commitBt.setOnClickListener(v -> {
			VdsAgent.lambdaOnClick(v);
			commit();
		});
	}

	/**
	 * 修改提交按钮显示状态
	 * @param enable 提交按钮是否可以
	 * @param btTextColor 按钮颜色
	 * @param editHintColor 穿件框提示文字颜色
	 */
	private void updateCommitBt(boolean enable,int btTextColor, int editHintColor) {
		// Only the enabled state changes; the colour parameters are unused.
		if(commitBt!=null){
			commitBt.setEnabled(enable);
		}
	}

	/**
	 * 执行提交
	 */
	private void commit() {
		// Submitting needs a checked category, otherwise a toast asks for one; content and contact
		// are not checked for length or format here.
		int radioButtonId = rg_questions.getCheckedRadioButtonId();
		if (radioButtonId == R.id.rb_qustion1 || radioButtonId == R.id.rb_qustion2 || radioButtonId == R.id.rb_qustion3|| radioButtonId == R.id.rb_qustion4) {
			Editable content = et_content.getText();
			Editable contact = et_contact_way.getText();

			// Stays -1 only if no branch matches, which the surrounding check rules out.
			int questionType = -1;
			if(radioButtonId == R.id.rb_qustion1){
				questionType = 1;
			}else if (radioButtonId == R.id.rb_qustion2) {
				questionType = 2;
			}else if (radioButtonId == R.id.rb_qustion3) {
				questionType = 3;
			}else if (radioButtonId == R.id.rb_qustion4) {
				questionType = 4;
			}
			String feedbackContent = null;
			String feedbackTelephone = null;
			// Null text becomes an empty string so the presenter is never given null.
			if(content!=null){
				feedbackContent = content.toString();
			}else{
				feedbackContent = "";
			}
			if(contact!=null){
				feedbackTelephone = contact.toString();
			}else{
				feedbackTelephone = "";
			}

			if(mUserFeedbackPresenter != null){
				mUserFeedbackPresenter.saveFeedback(questionType, feedbackContent, feedbackTelephone);
			}
		}else{
			ToastUtil.showMessage("请选择反馈意见");
		}
	}

	@Override
	public void onSaveSuccess() {
		ToastUtil.showMessage("感谢反馈");
		// Returns early if the views were never looked up, before touching the other fields.
		if(rg_questions==null){
			return;
		}
		rg_questions.clearCheck();
		et_contact_way.setText("");
		et_content.setText("");
		// Fields are cleared before the screen is closed.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public String getCurBigDataPageCodeName() {
		return "feedback_page";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate so the base class setup is measured.
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
