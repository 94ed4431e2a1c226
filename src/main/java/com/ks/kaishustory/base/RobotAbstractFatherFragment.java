/*
 * Base fragment that inflates a layout chosen by the subclass, then runs title, view and data
 * setup once the host activity exists. Each lifecycle callback is pushed into a BehaviorSubject,
 * so RxLifecycle transformers can end streams at the matching event. It reports resume, pause,
 * create and start to analytics agents. It keeps one tracked alert dialog, one permission-settings
 * dialog and one loading HUD, and onDestroyView dismisses all three. Permissions are requested
 * either through ActivityCompat, with an optional rationale dialog, or through AndPermission,
 * which falls back to a settings dialog when a permission is always denied.
 */
package com.ks.kaishustory.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.event.RuntimeRationale;
import com.ks.kprogresshud.KProgressHUD;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

@Instrumented
@NBSInstrumented
public abstract class RobotAbstractFatherFragment extends Fragment  implements LifecycleProvider<FragmentEvent> {

	public NBSTraceUnit _nbs_trace;
	/**
	 * Set to the host activity in onCreateView, so it is null before the view is created.
	 */
	protected Context mContext;
	private AlertDialog mAlertDialog;
	/**
	 * Cleared in onDestroyView together with bCreate; isfreshed reports it.
	 */
	public boolean bfresh=false;
	protected View hview;
	public boolean isfreshed(){return bfresh;}
	/**
	 * True from onCreateView until onDestroyView, so isCreated tells whether the view currently
	 * exists.
	 */
	public boolean bCreate=false;
	public boolean isCreated(){return bCreate;}
	private TextView bar_title;

	protected RobotAbstractFatherFragment(){
	}
	/**
	 * Hook that runs after mContext is set and before the layout is inflated.
	 */
	protected void setContentViewBefore(){}
	/**
	 * Receives the inflated root from onActivityCreated, after initTitle and before initData.
	 */
	protected abstract void initView(View view);
	protected abstract int getLayoutId();
	protected void onEmptyViewClick(){}

	/**
	 * Inflates with a null parent, so the root's XML layout params are not applied against the
	 * container; the root is cached in hview for onActivityCreated.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.ks.kaishustory.base.RobotAbstractFatherFragment", container);
		bCreate=true;
		mContext=getActivity();
		setContentViewBefore();
		hview=inflater.inflate(getLayoutId(),null);
		View view = hview;
		NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.ks.kaishustory.base.RobotAbstractFatherFragment");
		return view;
	}

	/**
	 * Setup is deferred to this point so that getActivity is non-null inside initView and
	 * initData; the order is title, then views, then data.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTitle(hview);
		initView(hview);
		initData();
	}

	/**
	 * DESTROY_VIEW is emitted first so bound streams end before the dialogs and HUD are torn down;
	 * the flags are reset only after super returns.
	 */
	@Override
	public void onDestroyView() {
		lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
		mAlertDialog = null;
		if (permissionDialog != null && permissionDialog.isShowing()) {
			permissionDialog.dismiss();
		}
		permissionDialog = null;
		dismissLoadingDialog();
		super.onDestroyView();
		bCreate=false;
		bfresh=false;
	}

	protected TextView getBarTitle(){
		return bar_title;
	}

	/**
	 * RESUME is emitted after super, matching the page-start call that uses getUmengPageName.
	 */
	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.ks.kaishustory.base.RobotAbstractFatherFragment");
		VdsAgent.onFragmentResume(this);
		super.onResume();
		MobclickAgent.onPageStart(getUmengPageName());
		lifecycleSubject.onNext(FragmentEvent.RESUME);
		NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.ks.kaishustory.base.RobotAbstractFatherFragment");
	}
	/**
	 * PAUSE is emitted before super, so streams bound to end at PAUSE stop before the fragment
	 * actually pauses.
	 */
	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
		VdsAgent.onFragmentPause(this);
		lifecycleSubject.onNext(FragmentEvent.PAUSE);
		super.onPause();
		MobclickAgent.onPageEnd(getUmengPageName());
	}


	/**
	 * 为fragment动态请求一个权限
	 */
	protected void requestPermission(final String permission, String rationale, final int requestCode) {
		// If the system reports that a rationale should be shown, "ok" re-requests and "cancel"
		// does nothing; otherwise the request goes straight out, and the result is delivered with
		// requestCode.
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
			showAlertDialog("Permission needed", rationale,
				new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
					}
				}, "ok", null, "cancel");
		} else {
			ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
		}

	}

	/**
	 * 简单的AlertDialog，仅显示title、mesage及一个positivie和一个negative按钮
	 */
	protected void showAlertDialog(@Nullable String title, @Nullable String message,
	                               @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
	                               @NonNull String positiveText,
	                               @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
	                               @NonNull String negativeText) {
		// builder.show both creates and displays the dialog; only the latest dialog is kept in
		// mAlertDialog, so onDestroyView dismisses only that one.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
		builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
		AlertDialog dialog = builder.show();
		VdsAgent.showAlertDialogBuilder(builder, dialog);
		mAlertDialog = dialog;
	}

	/**
	 * 由具体页面定义标题
	 * @return
	 */
	public String getTitleStr(){
		// Default title, returned unless a subclass overrides it.
		return "标题";
	}

	/**
	 * 对title定义
	 * @param view
	 */
	private void initTitle(View view){
	}

	/**
	 * DESTROY is emitted before super, like the other teardown events.
	 */
	@Override
	public void onDestroy() {
		lifecycleSubject.onNext(FragmentEvent.DESTROY);
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	private KProgressHUD hud;

	/**
	 * 显示动画加载框
	 */
	public void showLoadingDialog(){
		// The HUD is created lazily from the current context and reused until dismissLoadingDialog
		// clears it; any exception is printed and swallowed.
		try{
			if(hud==null){
				hud = KProgressHUD.create(getContext())
						.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
						.setSize(80,80)
						.setCancellable(true);
			}
			hud.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 取消动画加载框显示
	 */
	public void dismissLoadingDialog(){
		// Nulling hud makes the next showLoadingDialog build a fresh HUD with the context at that
		// time.
		try{
			if(hud!=null){
				hud.dismiss();
				hud = null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	protected void initData(){
		
	}

	/**
	 * @return the umengPageName
	 */
	protected String getUmengPageName() {
		// Subclasses that do not override this are all reported under this one page name.
		return "AbstractFatherFragment";
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		com.growingio.android.sdk.autoburry.VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}

	//<RxLifecycle>------------------------------------------------
	private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

	/**
	 * The BehaviorSubject replays its latest event to new subscribers; hide exposes it read-only,
	 * so callers cannot emit into it.
	 */
	@Override
	@CheckResult
	@NonNull
	public final Observable<FragmentEvent> lifecycle() {
		return lifecycleSubject.hide();
	}
	@Override
	@CheckResult
	@NonNull
	public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
		// Completes the stream at the given event; for example, binding with PAUSE during onResume
		// ends the stream at the next pause.
		return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
	}

	@Override
	@CheckResult
	@NonNull
	public final <T> LifecycleTransformer<T> bindToLifecycle() {
		// Picks the end event from the latest event: a subscription made after RESUME ends at
		// PAUSE, one made after CREATE_VIEW ends at DESTROY_VIEW, and one made after ATTACH ends
		// at DETACH.
		return RxLifecycleAndroid.bindFragment(lifecycleSubject);
	}

	/**
	 * Activity overload of onAttach; ATTACH is emitted after super.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		lifecycleSubject.onNext(FragmentEvent.ATTACH);
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
	}

	/**
	 * Tracing starts before super so the whole onCreate is measured; CREATE is emitted after it.
	 */
	public void onCreate(@Nullable Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(this.getClass().getName());
		super.onCreate(savedInstanceState);
		lifecycleSubject.onNext(FragmentEvent.CREATE);
		NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.ks.kaishustory.base.RobotAbstractFatherFragment");
		super.onStart();
		lifecycleSubject.onNext(FragmentEvent.START);
		NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.ks.kaishustory.base.RobotAbstractFatherFragment");
	}
	/**
	 * STOP is emitted before super.
	 */
	@Override
	public void onStop() {
		lifecycleSubject.onNext(FragmentEvent.STOP);
		super.onStop();
	}
	@Override
	public void onDetach() {
		lifecycleSubject.onNext(FragmentEvent.DETACH);
		super.onDetach();
	}

	/**
	 * Granted permissions go to action. When permissions are denied, deniedAction runs if it is
	 * non-null; then, if the fragment is still attached and any permission is always denied, the
	 * settings dialog is offered.
	 */
	public void requestPermission(final Action<List<String>> action, final Action<List<String>> deniedAction,
								  final Setting.Action comebackAction, final String... permissions) {
		AndPermission.with(this)
				.runtime()
				.permission(permissions)
				.rationale(new RuntimeRationale())
				.onGranted(action)
				.onDenied(new Action<List<String>>() {
					@Override
					public void onAction(@NonNull List<String> permissions) {
						if (deniedAction != null) {
							deniedAction.onAction(permissions);
						}
						if (getActivity() != null && AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
							// 这些权限被用户总是拒绝。
							showSettingDialog(getActivity(), comebackAction, permissions);
						}
					}
				})
				.start();
	}

	/**
	 * Holds the open settings dialog, so isPermissionDialogShow lets callers avoid showing a
	 * second one.
	 */
	private AlertDialog permissionDialog;  //防止重复显示
	public boolean isPermissionDialogShow() {
		if (null != permissionDialog) {
			return permissionDialog.isShowing();
		}
		return false;
	}

	/**
	 * Display settings dialog.
	 */
	public void showSettingDialog(Context context, final Setting.Action comebackAction,
								   final List<String> permissions) {
		// A null context, such as when the fragment is detached, returns without showing anything.
		if (context == null){
			return;
		}

		// Permission.transformText appends readable names for the denied permissions to the fixed
		// prompt.
		final String text = "请在设置-权限管理中打开以下权限，保证程序正常运行\n" + Permission.transformText(context, permissions);
		// Not cancelable, so the user must press one of the two buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false)
				.setTitle("权限申请")
				.setMessage(text)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						// Both buttons dismiss and clear the reference, so isPermissionDialogShow
						// returns false afterwards.
						if (permissionDialog != null){
							permissionDialog.dismiss();
							permissionDialog = null;
						}
						// Opens the app's permission settings; comebackAction runs when the user
						// returns.
						setPermission(comebackAction);

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						if (permissionDialog != null){
							permissionDialog.dismiss();
							permissionDialog = null;
						}
					}
				});
		AlertDialog dialog = builder.show();
		VdsAgent.showAlertDialogBuilder(builder, dialog);
		permissionDialog = dialog;
	}

	/**
	 * Launches AndPermission's settings screen for this fragment and passes comebackAction as its
	 * return callback.
	 */
	private void setPermission(Setting.Action comebackAction) {
		AndPermission.with(this)
				.runtime()
				.setting()
				.onComeback(comebackAction)
				.start();
	}
}
