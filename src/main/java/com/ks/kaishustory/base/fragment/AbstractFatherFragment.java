/*
 * Base fragment for subclasses: it inflates a layout from getLayoutId, then in onViewCreated
 * styles the shared title bar and calls initView, and calls initData once the activity is created.
 * The lifecycle callbacks push matching FragmentEvents into one BehaviorSubject, so RxJava streams
 * can be bound to the fragment through the LifecycleProvider methods, while analytics agents are
 * told about the same callbacks. It holds a generic alert, a permission-settings prompt and a
 * loading spinner in fields, so onDestroyView can dismiss whichever is still open. Runtime
 * permissions go through ActivityCompat or AndPermission, and the AndPermission path falls back to
 * the settings prompt on permanent denial. Helpers show a network-error placeholder with a retry
 * button, and pass RecyclerView children that are at least half on screen to the parseTag hook.
 */
package com.ks.kaishustory.base.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.event.RuntimeRationale;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StatusBarUtil;
import com.ks.kprogresshud.KProgressHUD;
import com.ks.ks_base.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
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
public abstract class AbstractFatherFragment extends Fragment implements LifecycleProvider<FragmentEvent> {

    public NBSTraceUnit _nbs_trace;
    /**
     * Root view from getLayoutId. onDestroyView does not clear it, so a recreated view hierarchy
     * gets this same View instance back and initTitle and initView run on it again.
     */
    protected View hview;
    /**
     * Set to the host activity in onCreateView, so it is only meaningful from that point on.
     */
    protected Context mContext;
    /**
     * Reset to false in onDestroyView and read through isfreshed; nothing in this class sets it to
     * true.
     */
    public boolean bfresh = false;
    private TextView bar_title;
    /**
     * Spinner created lazily by showLoadingDialog and set back to null on dismiss, so the next
     * show builds a new one from the current context.
     */
    private KProgressHUD hud;
    /**
     * Empty or error placeholder found by adapterNetworkError; the retry handler reads this field
     * to hide it.
     */
    protected View viewNetworkError;
    /**
     * Only the most recent dialog from showAlertDialog is kept here, so onDestroyView can dismiss
     * only that one.
     */
    private AlertDialog mAlertDialog;
    /**
     * True from onCreateView until onDestroyView, which lets callers tell whether a view currently
     * exists.
     */
    public boolean bCreate = false;

    protected AbstractFatherFragment() {
    }

    public boolean isfreshed() {
        return bfresh;
    }

    public boolean isCreated() {
        return bCreate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.ks.kaishustory.base.fragment.AbstractFatherFragment",container);
        // Set before inflation, so it is already true while setContentViewBefore runs.
        bCreate = true;
        mContext = getActivity();
        setContentViewBefore();
        // Inflation happens only on the first call. Later calls return the cached view without
        // inflating again.
        if (hview == null) {
            hview = inflater.inflate(getLayoutId(), null);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.ks.kaishustory.base.fragment.AbstractFatherFragment");
        return hview;
    }


    protected void setContentViewBefore() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Title styling runs before initView, so a subclass's initView can overwrite the default
        // title text through getBarTitle.
        initTitle(hview);
        initView(hview);

        // Because the subject is a BehaviorSubject, a stream bound later still sees CREATE_VIEW as
        // its latest event. bindToLifecycle then ends it at DESTROY_VIEW.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initData runs after onViewCreated, so views from initView already exist when data
        // loading starts.
        initData();
    }

    @Override
    public void onDestroyView() {
        // DESTROY_VIEW is emitted before any teardown, so bound streams stop before the dialogs
        // and the view go away.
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
        bCreate = false;
        // Both flags are cleared after super, so a later onCreateView starts from a not-refreshed
        // state.
        bfresh = false;
    }

    protected abstract void initView(View view);

    protected void initData() {

    }

    /**
     * Works only if the layout has a view with id bar_title. Without it, bar_title stays null and
     * getBarTitle returns null.
     */
    private void initTitle(View view) {
        bar_title = (TextView) view.findViewById(R.id.bar_title);
        if (bar_title != null) {
            bar_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            bar_title.setText(getTitleStr());
        }
    }

    /**
     * Subclasses override this to supply the bar title. The default returns a fixed placeholder
     * text.
     */
    public String getTitleStr() {
        return "标题";
    }

    protected TextView getBarTitle() {
        return bar_title;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.ks.kaishustory.base.fragment.AbstractFatherFragment");
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, so both must use the same page name
        // from getUmengPageName.
        MobclickAgent.onPageStart(getUmengPageName());
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.ks.kaishustory.base.fragment.AbstractFatherFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        VdsAgent.onFragmentPause(this);
        // PAUSE is sent before super.onPause, so streams bound to end at PAUSE stop while the
        // fragment is still resumed.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
        MobclickAgent.onPageEnd(getUmengPageName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Subclasses override this so each screen is reported under its own name. Otherwise every
     * subclass reports this default.
     */
    protected String getUmengPageName() {
        return "AbstractFatherFragment";
    }

    protected abstract int getLayoutId();

    /**
     * If the system says a rationale should be shown, a dialog explains it first. Only its "ok"
     * button asks again, and "cancel" has no listener, so nothing is requested. The result goes to
     * the host activity's onRequestPermissionsResult with requestCode, not to this fragment.
     */
    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            showAlertDialog("Permission needed", rationale, new DialogInterface.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
                }
            }, "ok", null, "cancel");
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        }
    }

    protected void showAlertDialog(@Nullable String title, @Nullable String message,
                                   @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
                                   @NonNull String positiveText,
                                   @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
                                   @NonNull String negativeText) {
        // Uses getActivity(), so it must be called while the fragment is attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        // builder.show() creates and displays the dialog in one step. Storing it afterwards lets
        // onDestroyView close it.
        AlertDialog alertDialog = builder.show();
        VdsAgent.showAlertDialogBuilder(builder, alertDialog);
        mAlertDialog = alertDialog;
    }

    public void showLoadingDialog() {
        // Exceptions are swallowed, so a call with a null context or a closing window only prints
        // a stack trace.
        try {
            if (hud == null) {
                // Cancellable, so the user can close the 80x80 spinner with back. hud still holds
                // it, and a later show redisplays the same instance.
                hud = KProgressHUD.create(getContext())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setSize(80, 80)
                        .setCancellable(true);
            }
            hud.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoadingDialog() {
        try {
            if (hud != null) {
                hud.dismiss();
                hud = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured. CREATE is
        // emitted after super.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);

        lifecycleSubject.onNext(FragmentEvent.CREATE);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // ATTACH comes only from this Activity overload of onAttach.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.ks.kaishustory.base.fragment.AbstractFatherFragment");
        super.onStart();

        lifecycleSubject.onNext(FragmentEvent.START);
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.ks.kaishustory.base.fragment.AbstractFatherFragment");
    }

    @Override
    public void onStop() {
        // STOP, DESTROY and DETACH are sent before their super calls, so bound streams end before
        // the framework tears the fragment down.
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);

        super.onDetach();
    }

    /**
     * Instance field initializers run before the constructor body, so the subject exists before
     * any lifecycle callback uses it even though it is declared here.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    @NonNull
    @CheckResult
    public final Observable<FragmentEvent> lifecycle() {
        // hide() exposes the events without letting callers cast back to the subject and push
        // events of their own.
        return lifecycleSubject.hide();
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Picks the end event from the latest event seen. A stream subscribed after CREATE_VIEW
        // ends at DESTROY_VIEW, and one subscribed after RESUME ends at PAUSE.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    private AlertDialog permissionDialog;
    /**
     * Granted permissions go straight to action. On denial, deniedAction runs first, then the
     * settings prompt appears if any permission was permanently denied. comebackAction runs when
     * the user returns from system settings.
     */
    public void requestPermission(Action<List<String>> action, final Action<List<String>> deniedAction,
                                  Setting.Action comebackAction, String... permission) {
        AndPermission.with(this)
                .runtime()
                .permission(permission)
                .rationale(new RuntimeRationale())
                .onGranted(action)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        if (deniedAction != null) {
                            deniedAction.onAction(permissions);
                        }

                        // A detached fragment cannot show the settings prompt, so the flow stops
                        // after deniedAction.
                        if (getActivity() == null) {
                            return;
                        }
                        if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                            showSettingDialog(getActivity(), comebackAction, permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * Lets callers avoid stacking a second settings prompt on top of one already open.
     */
    public boolean isPermissionDialogShow() {
        if (permissionDialog != null) {
            return permissionDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * 显示指导用户到应用设置中设置权限。
     *
     * @param context 上下文。
     */
    public void showSettingDialog(Context context, Setting.Action comebackAction, List<String> permissions) {
        // Null context is ignored so onDenied callbacks racing with detach do nothing.
        if (context == null) {
            return;
        }
        // Permission.transformText turns the permission strings into display names, and
        // String.valueOf makes them text appended under the message.
        String permissionNames = String.valueOf(Permission.transformText(context, permissions));
        String message = "请在设置-权限管理中打开以下权限，保证程序正常运行\n" + permissionNames;

        // setCancelable(false) forces the user to pick a button. Both buttons clear
        // permissionDialog, so isPermissionDialogShow is false again afterwards.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Instrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                            permissionDialog = null;
                        }
                        // The dialog is dismissed before the settings screen opens, so it is not
                        // still showing when the user returns.
                        setPermission(comebackAction);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Instrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                            permissionDialog = null;
                        }
                    }
                });
        AlertDialog alertDialog = builder.show();
        VdsAgent.showAlertDialogBuilder(builder, alertDialog);
        permissionDialog = alertDialog;
    }

    /**
     * 设置权限
     */
    private void setPermission(Setting.Action comebackAction) {
        // Opens the app's system settings page. comebackAction fires when the user comes back, so
        // the caller can check permissions again.
        AndPermission.with(this)
                .runtime()
                .setting()
                .onComeback(comebackAction)
                .start();
    }

    /**
     * 处理空视图NetworkError点击事件
     */
    protected void adapterNetworkError(View view, View.OnClickListener listener) {
        // Looks for the placeholder inside the view passed in, not inside hview, so any layout
        // that includes view_empty can be used.
        if (view == null) {
            return;
        }
        viewNetworkError = view.findViewById(R.id.view_empty);
        if (viewNetworkError == null) {
            return;
        }
        viewNetworkError.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(viewNetworkError, View.VISIBLE);

        TextView tvEmpty = viewNetworkError.findViewById(R.id.tv_empty);
        if (tvEmpty != null) {
            tvEmpty.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvEmpty, View.VISIBLE);
        }

        TextView textView = viewNetworkError.findViewById(R.id.tv_net_retry);
        // The retry handler is bound only if both the button and a listener exist. Otherwise the
        // placeholder is shown without a working retry.
        if (textView != null && listener != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // With no network the tap does nothing, and the placeholder stays visible.
                    if (CommonBaseUtils.isNetworkAvailable()) {
                        if (viewNetworkError != null) {
                            // Hiding is posted to the view's queue, so listener.onClick runs
                            // first, still in this click, and the placeholder disappears
                            // afterwards.
                            viewNetworkError.post(new Runnable() {
                                @Override
                                public void run() {
                                    viewNetworkError.setVisibility(View.GONE);
                                    VdsAgent.onSetViewVisibility(viewNetworkError, View.GONE);
                                }
                            });
                        }
                        listener.onClick(v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    protected void onEmptyViewClick(){

    }

    /**
     * Only a visible RecyclerView is scanned. Any exception, including a failed tag cast in
     * recordViewCount, is caught and printed so exposure scanning never crashes the screen.
     */
    public void getVisibleViews(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getVisibility() != View.VISIBLE) {
            return;
        }
        try {
            // Starts as {0, 0}, so a layout manager that matches none of the types below only has
            // position 0 checked.
            int[] range = new int[2];
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                range = findRangeLinear((LinearLayoutManager) layoutManager);
            } else if (layoutManager instanceof GridLayoutManager) {
                range = findRangeGrid((GridLayoutManager) layoutManager);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                range = findRangeStaggeredGrid((StaggeredGridLayoutManager) layoutManager);
            }
            if (range == null || range.length < 2) {
                return;
            }
            //第一个可见位置-子view
            int startPos = range[0];
            //最后一个可见位置
            int endPos = range[1];
            // Both ends are inclusive. When no item is visible the helpers report -1, and
            // recordViewCount gets whatever findViewByPosition returns for it.
            for (int i = startPos; i <= endPos; i++) {
                View view = layoutManager.findViewByPosition(i);
                recordViewCount(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断子view是否至少一半可见，可见则解析其tag
     */
    private void recordViewCount(View view) {
        // "Half visible" uses getTop(), which is measured from the top of the RecyclerView,
        // against the screen height.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        //一半可见
        int top = view.getTop();
        int halfHeight = view.getHeight() / 2;
        int screenHeight = ScreenUtil.getScreenHeight();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(view.getContext());
        // For a 200px child, halfHeight is 100: a top of -150 hides 150px, more than half, so it
        // is skipped. A top of -80 is kept.
        if (top < 0 && Math.abs(top) > halfHeight) {
            //超出上界，并且超过子view一半的高度
            return;
        }
        // With a 1920px screen and a 60px status bar, the lower limit for that child is 1920 - 100
        // - 60 = 1760, so a top of 1800 is skipped.
        if (top > screenHeight - halfHeight - statusBarHeight) {
            //超出下界，并且超过子view高度的一半
            return;
        }
        if (view == null) {
            return;
        }
        Object record = view.getTag();
        StoryCustomShowItem parentRecord = null;
        boolean isSearch = false;
        // Matches on the runtime class's simple name. Only that class reads the search exposure
        // tag, and it gets a null parentRecord.
        if (this.getClass().getSimpleName().equals("SearchAfterFragment")) {
            isSearch = true;
            record = view.getTag(R.id.layout_group_search_exposure);
        } else {
            // The cast throws if this tag holds another type. getVisibleViews catches the
            // exception, and the scan stops there.
            parentRecord = (StoryCustomShowItem) view.getTag(R.id.layout_group_exposure);
        }
        parseTag(record, parentRecord, isSearch);
    }

    /**
     * Hook for subclasses to record an exposure. tag is the item's own data, parentRecord the
     * group it belongs to.
     */
    protected void parseTag(Object tag ,StoryCustomShowItem parentRecord, boolean isSearch){

    }

    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        //第一个可见位置-子view
        int startPos = layoutManager.findFirstVisibleItemPosition();
        //最后一个可见位置
        int endPos = layoutManager.findLastVisibleItemPosition();
        int[] results = new int[2];
        results[0] = startPos;
        results[1] = endPos;
        return results;
    }

    private int[] findRangeGrid(GridLayoutManager layoutManager) {
        //第一个可见位置-子view
        int startPos = layoutManager.findFirstVisibleItemPosition();
        //最后一个可见位置
        int endPos = layoutManager.findLastVisibleItemPosition();
        int[] results = new int[2];
        results[0] = startPos;
        results[1] = endPos;
        return results;
    }

    private int[] findRangeStaggeredGrid(StaggeredGridLayoutManager layoutManager) {
        //按StaggeredGridLayoutManager管理的列数创建数组
        int[] into = new int[layoutManager.getSpanCount()];
        int[] out = new int[layoutManager.getSpanCount()];
        //得到第一个可见位置-子view集合
        layoutManager.findFirstVisibleItemPositions(into);
        //得到最后一个可见位置-子view集合
        layoutManager.findLastVisibleItemPositions(out);
        return findRange(into, out);
    }

    /**
     * Merges the per-span positions into one range. With first positions {4, 5} and last positions
     * {9, 10}, the result is {4, 10}. An empty span reporting -1 pulls the start down to -1.
     */
    private int[] findRange(int[] start, int[] end) {
        //求得start中最小的，end中最大的
        int startPos = start[0];
        int endPos = end[0];
        //找最小的
        for (int i = 1; i < start.length; i++) {
            if (startPos > start[i]) {
                startPos = start[i];
            }
        }
        //找最大的
        for (int i = 1; i < end.length; i++) {
            if (endPos < end[i]) {
                endPos = end[i];
            }
        }
        int[] results = new int[2];
        results[0] = startPos;
        results[1] = endPos;

        return results;
    }


}
