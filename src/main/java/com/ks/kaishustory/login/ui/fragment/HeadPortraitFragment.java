/*
 * Lets a new user pick a head portrait and type a nickname. A tap on the portrait opens the base
 * class's picture sheet, and the cropped result comes back through handleCropResult. There the
 * image is shown locally, uploaded to object storage, and its public address is sent to the server
 * through headimgUpdate. When the server accepts it, the cached master user is updated, change
 * events are posted, login info is synced, and headPortraitUrl is set. Once both headPortraitUrl
 * and the nickname are non-empty, the next button slides in, and only once. Nickname edits and
 * skip and next taps go to the delegate, which callers set through setDelegate.
 */
package com.ks.kaishustory.login.ui.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractPhotoCaptureFragment;
import com.ks.kaishustory.event.ModifyIconAndName;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.login.R;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ksutils.KeyboardUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

/**
 * 选择头像
 */
@NBSInstrumented
public class HeadPortraitFragment extends AbstractPhotoCaptureFragment {
    private SimpleDraweeView iv_back;
    private TextView bar_title;
    private TextView bar_right;
    private View v_divider;
    private SimpleDraweeView sdv_head_portrait;
    private EditText et_nick;

    /**
     * Receives nickname edits and skip and next taps. It stays null until setDelegate is called,
     * and while it is null those events only reach analytics or are dropped.
     */
    private HeadPortraitFragmentDelegate delegate;
    private View v_blank;
    private SimpleDraweeView iv_next;

    /**
     * 选择好的头像的地址
     */
    private String headPortraitUrl;
    /**
     * 昵称
     */
    private String nickName;

    /**
     * Mirrors the last visibility hint passed to setUserVisibleHint.
     */
    private boolean isVisible = false;

    /**
     * 接口
     */
    private KaishuService mKaiShuService;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_portrait;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the value super just stored, so each time the page becomes visible one show
        // event is recorded through onVisible.
        if(getUserVisibleHint()){
            isVisible = true;
            //统计埋点
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 不可见时统计埋点
     */
    protected void onInvisible() {
    }

    /**
     * 可见时统计埋点
     */
    protected void onVisible() {
        //统计相关
        JSONObject obj = new JSONObject();
        // The show event and the skip-click event both carry the same single page_name field.
        obj.put("page_name", "nike");
        AnalysisBehaviorPointRecoder.register_show(obj.toString());
    }


    /**
     * 初始化控件
     *
     * @param view
     */
    @Override
    protected void initView(View view) {
        //初始化
        v_blank = view.findViewById(R.id.v_blank);
        iv_back = (SimpleDraweeView) view.findViewById(R.id.iv_back);
        bar_title = (TextView) view.findViewById(R.id.bar_title);
        bar_right = (TextView) view.findViewById(R.id.bar_right);
        v_divider = view.findViewById(R.id.v_divider);
        sdv_head_portrait = (SimpleDraweeView) view.findViewById(R.id.sdv_head_portrait);
        et_nick = (EditText) view.findViewById(R.id.et_nick);
        iv_next = (SimpleDraweeView) view.findViewById(R.id.iv_next);
        //赋值
        v_divider.setVisibility(View.GONE);
        iv_back.setVisibility(View.GONE);
        bar_title.setVisibility(View.GONE);
        bar_right.setVisibility(View.VISIBLE);
        bar_right.setText("跳过");
        // The next button (with its word) starts 120dp below its resting place and stays hidden
        // until enterIvNextView slides it in.
        ((View) iv_next.getParent()).setTranslationY(ScreenUtil.dp2px(120f));
        InputFilter blankFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Spaces are removed from any inserted text, whether typed or pasted.
                String input = source.subSequence(start, end).toString();
                // For example, pasting "a b" inserts "ab", while text without spaces is accepted
                // unchanged by returning source.
                if (input.contains(" ")) { // 判断输入的是否是空格键
                    return input.replace(" ", "");
                }
                return source;
            }
        };
        //姓名不超过10个字
        et_nick.setFilters(new InputFilter[]{blankFilter, new InputFilter.LengthFilter(10)});
        if (et_nick.getText() != null) {
            // Puts the cursor after any text already in the field.
            et_nick.setSelection(et_nick.getText().length());
        }

        //添加监听
        et_nick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the delegate receives the trimmed text each time,
                // including an empty string when the field is cleared.
                nickName = et_nick.getText().toString().trim();
                if (delegate != null) delegate.onNick(nickName);

                // This check repeats on every edit, but enterIvNextView lets the slide-in happen
                // only once, and clearing the nickname later does not hide the button again.
                if (!StringUtils.isEmpty(headPortraitUrl) && !StringUtils.isEmpty(nickName)) {
                    //进入显示阶段
                    enterIvNextView();
                }
            }
        });

        //头像点击 开始选择图片
        sdv_head_portrait.setOnClickListener(v -> {
            //键盘隐藏
            KeyboardUtils.hideKeyboard(getActivity());
            // The chosen and cropped picture comes back through handleCropResult.
            picSelectSheet();
        });

        bar_right.setOnClickListener(v -> {
            //统计
            JSONObject obj = new JSONObject();
            obj.put("page_name", "nike");
            AnalysisBehaviorPointRecoder.register_skip_click(obj.toString());
            if (delegate != null) {
                delegate.onSkipClick();
            }
        });

        iv_next.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onNextClick();
            }
        });

        // Tapping the blank area dismisses the keyboard.
        v_blank.setOnClickListener(v -> KeyboardUtils.hideKeyboard(getActivity()));
    }

    /**
     * 监听裁剪结果，防止空指针
     */
    @Override
    protected void handleCropResult(@NonNull Uri uri) {
        super.handleCropResult(uri);
        // The local crop is shown at once, before any upload, so the view shows the new picture
        // even if the upload or server update later fails.
        if (uri != null && sdv_head_portrait != null) {
            sdv_head_portrait.setImageURI(uri);
            updatCustomIcon(uri);
        } else {
            //提示用户头像设置失败
            ToastUtil.tipHeadIconCropError();
        }
    }


    @Override
    protected void updataIconSuccess(Uri destinationUri) {
    }

    @Override
    protected void updataIconFail() {
    }

    private void updatCustomIcon(Uri uri) {
        // The cropped file's name is used both as the suffix of the storage key and in the public
        // address built after the upload.
        File f = new File(uri.getPath());
        //上传到自定义头像dir 然后获取地址
        new AliOssUploadHelper(KaishuApplication.getContext()).upload(f.getPath(), "kstory/headimgs/" + f.getName(), new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                // The address is built from the same key suffix as the upload. The local file is
                // deleted after either outcome, so each crop is uploaded at most once.
                String url = "https://cdn.app.example/kstory/headimgs/" + f.getName();//文件名
                if (f != null && f.exists())
                    f.delete();
                //上传定制头像
                uploadHeadPortrait(url);

            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // On failure headPortraitUrl stays as it was, so this attempt cannot bring in the
                // next button.
                ToastUtil.showMessage("上传失败");
                //上传失败 删除缓存
                if (f != null && f.exists())
                    f.delete();

            }
        });
    }


    /**
     * 上传定制头像
     */
    @SuppressLint("CheckResult")
    private void uploadHeadPortrait(String url) {
        // Without a network connection the server update is silently abandoned, with no toast,
        // even though the file has already been uploaded and deleted.
        if (!CommonBaseUtils.isNetworkAvailable()) return;
        // If no user is logged in, an event is posted and the update stops here.
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkService();
        // bindToLifecycle ties the request to this fragment's lifecycle, and the default
        // schedulers decide which threads do the work and deliver the result.
        mKaiShuService.headimgUpdate(url)
                .compose(this.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(bean -> {
                    {
                        // A null response counts as failure and only shows a toast.
                        if (bean != null) {
                            LoginController.getMasterUser().setHeadimgurl(url);
                            //发送头像和昵称改变的通知
                            BusProvider.getInstance().post(new ModifyIconAndName());
                            // new Handler() binds to the Looper of the thread running this
                            // subscriber, so these steps run in a later message on that thread.
                            // The master user update and the change event are repeated inside it.
                            new Handler().post(() -> {
                                if (!TextUtils.isEmpty(url))
                                    sdv_head_portrait.setImageURI(Uri.parse(url));
                                LoginController.getMasterUser().setHeadimgurl(url);
                                //发送用户信息改变的通知
                                BusProvider.getInstance().post(new ModifyIconAndName());
                                //同步登录信息
                                LoginController.syncLoginInfoToLocal();
                                // headPortraitUrl gets a value only here, after the server has
                                // accepted the address, so the next-button check depends on a
                                // remote address and never on the local crop.
                                headPortraitUrl = url;
                                if (!StringUtils.isEmpty(headPortraitUrl) && !StringUtils.isEmpty(nickName)) {
                                    //进入显示阶段
                                    enterIvNextView();
                                }
                            });
                        } else {
                            new Handler().post(() -> ToastUtil.showMessage("头像上传失败"));
                        }
                    }
                }, throwable -> {
                    //请求出错时提示用户
                    new Handler().post(() -> ToastUtil.showMessage("头像上传失败"));
                });
    }

    private void checkService() {
        if (mKaiShuService == null) {
            mKaiShuService = new KaishuServiceImpl();
        }
    }

    @Override
    public String getTitleStr() {
        return "宝贝的形象";
    }

    @Override
    public void onRefresh() {
    }

    /**
     * A one-way flag: this class never resets it, so the next button animates in at most once per
     * fragment instance.
     */
    private boolean isAlreadyEnter = false;

    private void enterIvNextView() {
        // Slides the parent back to its resting place over 300 ms, after a 200 ms delay,
        // overshooting slightly before it settles.
        if (!isAlreadyEnter) {
            isAlreadyEnter = true;
            ((View) iv_next.getParent()).animate().translationY(0).setDuration(300).setInterpolator(new OvershootInterpolator()).setStartDelay(200).start();
        }
    }

    /**
     * 设置监听回调
     *
     * @param delegate
     */
    public void setDelegate(HeadPortraitFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String getUmengPageName() {
        return "宝贝的形象";
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The contract the host implements. onNick fires on every nickname edit, onSkipClick on the
     * skip text, and onNextClick on the button that appears once both values exist.
     */
    public abstract static class HeadPortraitFragmentDelegate {

        public abstract void onSkipClick();

        public abstract void onNick(String nick);

        public abstract void onNextClick();
    }

}
