/*
 * Runs the multi-page network-setup flow for a story device: the user turns on Wi-Fi, Bluetooth
 * and location, enters Wi-Fi credentials, then hands them to the device over Bluetooth or over the
 * device's own hotspot. All pages are fragments in one fixed-order pager, and the activity moves
 * between them by index from fragment delegates, Bluetooth callbacks, presenter callbacks and
 * EventBus push events. On the Bluetooth path, Wi-Fi info goes out first, then the client id in
 * one or two parts, each step started by the device's JSON reply. Success in either path ends in a
 * bind request; its result or a failure lands on the last page. The isHasPushOk and isHasFailed
 * flags settle which of these outcomes may still change the last page.
 */
package com.ks.kaishustory.pages.robot.netdeploy;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.CustomCmd;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.robot.RobotWelcomeData;
import com.ks.kaishustory.event.RobotPushNotifyMsgEvent;
import com.ks.kaishustory.pages.robot.home.RobotHomeActivity;
import com.ks.kaishustory.pages.robot.nickedit.RobotNickEditActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.storymachine.RobotConstant;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.RobotDialogFactory;
import com.ks.kaishustory.utils.RobotLog;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.bluetooth.BluetoothClient;
import com.ks.kaishustory.utils.bluetooth.CommandTypeEnum;
import com.ks.kaishustory.utils.bluetooth.PermissionsUtils;
import com.ks.kaishustory.utils.bluetooth.YxgBluetoothEntity;
import com.ks.kaishustory.view.RobotNoScrollViewPager;
import com.ks.kaishustory.view.RobotSlowlySpeedScroll;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.env.ELoginEnv;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能听教机网络配置页面
 */

@Route(path = "/ks_story_machine/net_deploy")
@NBSInstrumented
public class RobotNetDeployActivity extends KSAbstractActivity implements NetDeployContract.View{

    /**
     * Pager holding the nine pages in mFragments; every move in this class is a setCurrentItem
     * call with one of the indices below.
     */
    RobotNoScrollViewPager mViewPager;
    private NetDeployPresenter mPresenter;
    private NetStartFragment mStartFragment;
    private NetDepWifiTipFragment mWifiTipFragment;
    private NetDepBlueTipFragment mBlueTipFragment;
    private NetWifiConfirmFragment mWifiConfirmFragment;
    private NetDepStepOneFragment mStepOneFragment;
    private NetDepStepThreeFragment mStepConnectDeviceWifiFragment;
    private NetDepStepThreePlusFragment mStepThreePlusFragment;
    private NetEndFragment mEndFragment;
    private NetDepStepTwoFragment mStepDeviceListFragment;

    /**
     * Order here fixes the page indices: 0 start, 1 Wi-Fi tip, 2 Bluetooth tip, 3 step one, 4
     * Wi-Fi confirm, 5 device list, 6 device hotspot, 7 waiting page, 8 end page.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Indices into mFragments. Pages 1 and 2 have no constant and are reached with literal
     * numbers.
     */
    private final int START_PAGE_INDEX = 0;
    private final int STEPONE_PAGE_INDEX = 3;
    private final int WIFI_PAGE_INDEX = 4;
    private final int STEP_DEVICE_LIST_PAGE_INDEX = 5;
    private final int CONNECT_DEVICE_INDEX = 6;
    private final int PEIWANG_PAGE_INDEX = 7;
    private final int END_PAGE_INDEX = 8;

    /**
     * Stored prefix read in setContentViewBefore, passed to the hotspot page and the end page
     * under KEY_WIFI_PRE.
     */
    private String mRobotWifi;
    /**
     * Set from nickCallBack; decides where the finish timer goes after a successful bind.
     */
    private boolean isHasSetNick;

    private String mWifiName;
    private String mPsw;
    /**
     * Latest Bluetooth scan results. It is replaced on each discovery and cleared by
     * backToFirstPage; null or empty sends the user to the hotspot page.
     */
    private List<BluetoothDevice> mScanList;
    private String mDeviceId;
    /**
     * Counts configNetworkForDevice calls. It is reset only in onDestroy, so after two Bluetooth
     * sends a later submit goes to the hotspot page.
     */
    private int mBlueCount;
    private CountDownTimer mDownTimer;
    /**
     * Type field of the last device reply. sendClientId reads it to choose which client-id part to
     * send.
     */
    private int mCommondType;
    /**
     * Stored after a successful bind and sent with the bind request; both paths set it to 1.
     */
    private int mDeviceType;

    /**
     * isHasPushOk is set once the device reports it is online, and from then on toFailePage does
     * nothing, unless the bind that follows fails and clears it. isHasFailed is set by toFailePage,
     * and from then on bind results and push events are ignored.
     */
    private boolean isHasPushOk, isHasFailed;
    /**
     * True when credentials went to the Bluetooth device-list page; the end page receives it with
     * the result.
     */
    private boolean isBlueConfig;

    /**
     * Value of the action field with which the device asks for the last message again.
     */
    private final String RE_SEND = "reSend";
    /**
     * The two parts of a client id longer than 180 characters; only read when the id is that long.
     */
    private String mBlueFrontHalf;
    private String mBlueAfterHalf;
    /**
     * Client id fetched once on the first sendClientId and reused for every later send in this
     * activity, across retries too.
     */
    private String mBlueClientID;
    /**
     * Argument key under which mRobotWifi reaches the hotspot and end pages.
     */
    public static final String KEY_WIFI_PRE = "robot_wifi_pre";

    @Override
    protected int getLayoutResId() {
        return R.layout.robot_netdeploy_activity;
    }

    @Override
    protected void setContentViewBefore() {

        //判断是否测试环境
        LoginProxy.getInstance().setEnv(HttpRequestHelper.isTestEnv() ? ELoginEnv.TEST : ELoginEnv.FORMAL);
        RobotLog.d("ELoginEnv:" + (HttpRequestHelper.isTestEnv() ? "test" : "formal"));
        // The presenter is created here, before initView calls getWelcomeData and getNickData on
        // it.
        mPresenter = new NetDeployPresenter(this);
        // Read before the layout and initView run, because initFragment puts this value into the
        // fragment arguments.
        mRobotWifi = (String) SPUtils.get("robot_wifi_server_prex", "");
        super.setContentViewBefore();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Registered first so onEventMsgNotify receives pushes; onDestroy unregisters it.
        BusProvider.getInstance().register(this);
        AnalysisBehaviorPointRecoder.story_machine_step_one_show();

        findViewById(R.id.robot_title_audio_iv).setVisibility(View.GONE);
        mViewPager = findViewById(R.id.robot_netdeploy_viewpager);

        initFragment();
        requestLocationPermission();
        // Installs the Bluetooth callbacks before step one can start a scan, so discoveries and
        // connections reach this activity.
        initBluetoothOption();

        // Answers come back in onWelcomeBack and nickCallBack.
        mPresenter.getWelcomeData(this);
        mPresenter.getNickData(this);
    }

    private void requestLocationPermission() {
        // Runtime permissions exist only from API 23; older systems grant them at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = PermissionsUtils.requestPermissions(RobotNetDeployActivity.this, Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // PermissionsUtils returns an array or null; only a non-null array is requested, with
            // code 2, and the answer comes to onRequestPermissionsResult.
            if (null != permissions) {
                ActivityCompat.requestPermissions(RobotNetDeployActivity.this, permissions, CONST_LOCATION_BLUETOOTH_WRITE_CODE);
            }
        }
    }

    /**
     *
     * @param requestCode 请求码
     * @param permissions 权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Only answers to this activity's own request code are handled; other codes go straight to
        // the superclass.
        if (CONST_LOCATION_BLUETOOTH_WRITE_CODE == requestCode) {
            boolean hasPermits = PermissionsUtils.hasAllPermissionsGranted(grantResults);
            if (hasPermits) {
                // All granted: result code 0 is set. Any refusal opens a dialog that can send the
                // user to the app's settings page.
                setResult(PERMISSIONS_GRANTED);
            } else {
                showMissingPermissionDialog();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    private static final int CONST_LOCATION_BLUETOOTH_WRITE_CODE = 2;

    /**
     * 引导到gps设置开启
     */
    private void toSetGPS() {
        // Confirm opens the system location settings; cancel has no handler. The start page stays
        // put, so the user has to tap start again after turning GPS on.
        RobotDialogFactory.showAlbumSelectCommonDialog("为智能听教机配置网络,需打开手机的GPS开关",
                "去设置", "取消", this, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, null);
    }

    /**
     * 检测手机系统gps的开启状态
     * @return 开启状态
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the GPS provider is checked; network-based location being on does not count.
        boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpen;
    }

    /**
     * 显示提示缺少权限的对话框
     */
    private void showMissingPermissionDialog() {
        RobotDialogFactory.showAlbumSelectCommonDialog("当前应用缺少必要的蓝牙权限,请进入手机设置页面开启",
                "确定", "取消", this, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        startAppSettings();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, null);
    }

    private static final String PACKAGE_URL_SCHEME = "package:";

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a URI such as "package:" plus this app's package name, so the settings screen
        // opens on this app.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }


    private void initFragment() {

        if (mStartFragment == null) {
            mStartFragment = new NetStartFragment();
        }
        // Checks run in order Wi-Fi, Bluetooth, location, and the first one missing decides the
        // page. With Wi-Fi off, WIFI_PAGE_INDEX - 3 is 4 - 3 = 1, the Wi-Fi tip page. With
        // Bluetooth off, page 2 is the Bluetooth tip page. Only when all three pass does the flow
        // go to step one.
        mStartFragment.setDelegate(new NetStartFragment.StartFragmentDelegate() {
            @Override
            public void onStart() {

                if (!RobotCommonUtil.isWifiOpened(getContext())) {
                    mViewPager.setCurrentItem(WIFI_PAGE_INDEX - 3);
                } else if (!RobotCommonUtil.isBluetoothEnable()) {
                    mViewPager.setCurrentItem(2);
                } else {
                    //非平板设备需判断定位是否开启
                    if (!DeviceUtils.isPad(RobotNetDeployActivity.this) && !checkGPSIsOpen()) {
                        toSetGPS();
                    } else {
                        mViewPager.setCurrentItem(STEPONE_PAGE_INDEX);
                    }
                }
            }
        });

        initTipFragment();

        if (mStepOneFragment == null) {
            mStepOneFragment = new NetDepStepOneFragment();
        }
        mStepOneFragment.setDelegate(new NetDepStepOneFragment.StepOneFragmentDelegate() {

            @Override
            public void onStart() {

                RobotLog.d("start...scan");
                // The scan keeps running while the user types credentials on page 4; results reach
                // mScanList through onDiscovery, and onNextClick reads them when the user submits.
                BluetoothClient.getInstance().startScan();

                mViewPager.setCurrentItem(WIFI_PAGE_INDEX);
            }
        });

        if (mWifiConfirmFragment == null) {
            mWifiConfirmFragment = new NetWifiConfirmFragment();
        }
        mWifiConfirmFragment.setDelegate(new NetWifiConfirmFragment.WifiConfirmFragmentDelegate() {

            @Override
            public void onWifiSetClick() {

                toWifiSetPage();
            }

            @Override
            public void onNextClick(String wifiname, String pwd) {
                mWifiName = wifiname;
                mPsw = pwd;
                // The back arrow and its word are hidden once credentials are submitted.
                // onBackPressed from page 5 onward would leave the screen, and backToFirstPage is
                // what shows them again.
                View backIv = findViewById(R.id.iv_back);
                backIv.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(backIv, View.INVISIBLE);
                findViewById(R.id.tv_back_word).setVisibility(View.INVISIBLE);

                // Bluetooth is used only when a scan found devices and fewer than two Bluetooth
                // sends have happened. Example: first try, mBlueCount 0, goes to Bluetooth and
                // becomes 1; a retry still goes to Bluetooth and makes it 2; a third submit goes
                // to the hotspot page.
                if (mBlueCount < 2 && mScanList != null && !mScanList.isEmpty()) {
                    isBlueConfig = true;
                    mViewPager.setCurrentItem(STEP_DEVICE_LIST_PAGE_INDEX);
                } else {
                    isBlueConfig = false;
                    mViewPager.setCurrentItem(CONNECT_DEVICE_INDEX);
                }
            }
        });

        if (mStepDeviceListFragment == null) {
            mStepDeviceListFragment = new NetDepStepTwoFragment();
        }
        mStepDeviceListFragment.setDelegate(new NetDepStepTwoFragment.StepTwoFragmentDelegate() {
            @Override
            public void onNext(YxgBluetoothEntity yxgBluetoothEntity) {

                //未选择蓝牙设备时改为连接设备热点
                if (yxgBluetoothEntity == null) {
                    mViewPager.setCurrentItem(CONNECT_DEVICE_INDEX);
                    View backIv = findViewById(R.id.iv_back);
                    backIv.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(backIv, View.INVISIBLE);
                    findViewById(R.id.tv_back_word).setVisibility(View.INVISIBLE);
                    return;
                }
                RobotLog.d("blue-=" + yxgBluetoothEntity.getBluetoothDevice().getName() + "--isconccet=" + yxgBluetoothEntity.isConnected());
                // An already connected device gets the Wi-Fi info at once. Otherwise a connection
                // starts under a loading dialog, and onConnection sends the info once it reports
                // one of its accepted statuses.
                if (yxgBluetoothEntity.isConnected()) {
                    configNetworkForDevice();
                } else {
                    RobotLog.d("wifi-to-connect-blue");
                    showLoadingDialog();
                    BluetoothClient.getInstance().connect(yxgBluetoothEntity.getBluetoothDevice());
                }
            }
        });

        if (mStepConnectDeviceWifiFragment == null) {
            mStepConnectDeviceWifiFragment = new NetDepStepThreeFragment();
            Bundle bundle = new Bundle();
            // Arguments can only be set before the fragment is attached, so this happens only when
            // the fragment is first created.
            bundle.putString(KEY_WIFI_PRE, mRobotWifi);
            mStepConnectDeviceWifiFragment.setArguments(bundle);
        }
        mStepConnectDeviceWifiFragment.setDelegate(new NetDepStepThreeFragment.StepThreeFragmentDelegate() {

            @Override
            public void onConnectRobotWifi() {
                toWifiSetPage();
            }

            @Override
            public void onStartDepPage(String ssid) {
                showLoadingDialog();
                mPresenter.yxgApSendWifiInfo(mWifiName, mPsw);
            }
        });

        if (mStepThreePlusFragment == null) {
            mStepThreePlusFragment = new NetDepStepThreePlusFragment();
        }
        mStepThreePlusFragment.setDelegate(new NetDepStepThreePlusFragment.StepThreePlusFragmentDelegate() {
            // Timeout on the waiting page counts as failure, unless the device has already
            // reported it is online.
            @Override
            public void onTimeOut() {
                toFailePage();
            }
        });

        if (mEndFragment == null) {
            mEndFragment = new NetEndFragment();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_WIFI_PRE, mRobotWifi);
            mEndFragment.setArguments(bundle);
        }
        mEndFragment.setDelegate(new NetEndFragment.EndFragmentDelegate() {
            @Override
            public void onRetry() {
                backToFirstPage();
            }
        });

        // Cleared first so repeated calls don't add the fragments twice and shift the indices.
        mFragments.clear();

        mFragments.add(mStartFragment);
        mFragments.add(mWifiTipFragment);
        mFragments.add(mBlueTipFragment);
        mFragments.add(mStepOneFragment);
        mFragments.add(mWifiConfirmFragment);
        mFragments.add(mStepDeviceListFragment);
        mFragments.add(mStepConnectDeviceWifiFragment);
        mFragments.add(mStepThreePlusFragment);
        mFragments.add(mEndFragment);

        // With nine pages a limit of 8 keeps every page alive, so jumping across several indices
        // does not recreate fragments or lose their state.
        mViewPager.setOffscreenPageLimit(8);
        setViewPagerScrollSpeed();
        mViewPager.setNoScroll(true);
        // The adapter reads mFragments on each request, so the list must be complete before this
        // line.
        mViewPager.setAdapter(new NetDeployPagerAdapter(getSupportFragmentManager()));
        mViewPager.setCurrentItem(START_PAGE_INDEX);

    }

    private void initTipFragment() {

        if (mWifiTipFragment == null) {
            mWifiTipFragment = new NetDepWifiTipFragment();
        }
        mWifiTipFragment.setDelegate(new NetDepWifiTipFragment.WifiTipFragmentDelegate() {

            @Override
            public void openWifi() {
                toWifiSetPage();

            }

            @Override
            public void toNext() {
                // setCurrentItem can throw IllegalStateException while a fragment transaction is
                // running; the move is then dropped and the user stays on the tip page.
                try {
                    if (RobotCommonUtil.isBluetoothEnable()) {
                        mViewPager.setCurrentItem(STEPONE_PAGE_INDEX);
                    } else {
                        mViewPager.setCurrentItem(2);
                    }
                } catch (IllegalStateException e) {
                    RobotLog.d("only tipfragment:FragmentManager is already executing transactions");
                    e.printStackTrace();
                }
            }
        });

        if (mBlueTipFragment == null) {
            mBlueTipFragment = new NetDepBlueTipFragment();
        }
        mBlueTipFragment.setDelegate(new NetDepBlueTipFragment.BlueTipFragmentDelegate() {
            @Override
            public void openBluetooth() {
                toSysSetPage();
            }

            @Override
            public void toNext() {
                try {
                    // Goes to step one without checking Bluetooth again.
                    mViewPager.setCurrentItem(STEPONE_PAGE_INDEX);
                } catch (IllegalStateException e) {
                    RobotLog.d("only tipfragment:FragmentManager is already executing transactions");
                    e.printStackTrace();
                }
            }
        });
    }

    private CountDownTimer getTimerInstance() {
        if (mDownTimer == null) {
            // Single 2-second countdown with ticks ignored; created lazily and reused, and
            // cancelled in onDestroy so it cannot start a page after the activity is gone.
            mDownTimer = new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Home page if the nickname is already set, otherwise the nickname editor with
                    // the "from_net_none" source. Either way this activity closes.
                    if (isHasSetNick) {
                        RobotHomeActivity.startActivity(getContext());

                    } else {
                        RobotNickEditActivity.startActivity(getContext(), "from_net_none");
                    }
                    finish();
                }
            };
        }
        return mDownTimer;
    }

    private void toSysSetPage() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }


    private void toWifiSetPage() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    private void setViewPagerScrollSpeed() {
        try {
            Field mScroller;
            // Swaps ViewPager's private scroller for RobotSlowlySpeedScroll by reflection. Any
            // failure, for example the field being absent, is swallowed and the default scroller
            // stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            RobotSlowlySpeedScroll scroller = new RobotSlowlySpeedScroll(mViewPager.getContext());
            mScroller.set(mViewPager, scroller);
        } catch (Exception e) {
        }
    }

    public static void startActivity(Context from) {
        Intent intent = new Intent(from, RobotNetDeployActivity.class);
        // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // Back steps inside the setup pages. Pages 1 to 3 return to page 0, page 4 returns to step
        // one (page 3), and page 0 or any page from 5 on leaves the activity. Example: on the
        // device list page (5), back closes the screen instead of going back to page 4.
        int index = mViewPager.getCurrentItem();
        if (index == 0) {
            super.onBackPressed();
        } else if (index == 1 || index == 2 || index == 3) {
            mViewPager.setCurrentItem(0);
        } else if (index == 4) {
            mViewPager.setCurrentItem(STEPONE_PAGE_INDEX);
        } else {
            super.onBackPressed();
        }
    }

    public ArrayList<YxgBluetoothEntity> getBlueDeviceList() {
        // Returns null, not an empty list, when nothing was scanned.
        if (mScanList == null || mScanList.isEmpty()) {
            return null;
        }
        ArrayList<YxgBluetoothEntity> yxgBluetoothEntities = new ArrayList<>();
        for (BluetoothDevice device : mScanList) {
            YxgBluetoothEntity entity = new YxgBluetoothEntity(device, false);
            // Each scanned device is wrapped as not connected, except the one whose address
            // matches the client's current connection.
            if (BluetoothClient.getInstance().isConnected() && BluetoothClient.getInstance().getConnectDevice().getAddress().equals(device.getAddress())) {
                entity = new YxgBluetoothEntity(device, true);
            }
            yxgBluetoothEntities.add(entity);
        }
        return yxgBluetoothEntities;
    }

    private void initBluetoothOption() {

        BluetoothClient.getInstance().initBluetoothOption(new BluetoothClient.BluetoothCallback() {
            @Override
            public void onDiscovery(BluetoothDevice lanyaDevice) {
                RobotLog.d("onDiscovery sacn=" + lanyaDevice.getAddress() + "--name=" + lanyaDevice.getName());
                // Takes the client's whole found list each time, so mScanList always reflects
                // every device found so far.
                mScanList = BluetoothClient.getInstance().getFoundBluetoothList();

            }

            @Override
            public void onConnection(BluetoothDevice bluetoothDevice, int status) {
                RobotLog.d("onConnection bluetoothDevice=" + bluetoothDevice.getAddress() + "--name=" + bluetoothDevice.getName() + "-status=" + status);
                // Only these two status values lead on to sending Wi-Fi info; any other status is
                // just logged.
                if (status == 1 || status == 4) {
                    RobotLog.d("手机已连接上蓝牙(" + bluetoothDevice.getName() + ")");
                    dismissLoadingDialog();
                    configNetworkForDevice();
                }
            }

            @Override
            public void onDeviceCommand(BluetoothDevice device, CommandBase command) {
                if (command == null) return;
                try {
                    // Commands with this id and type are answered first with a CustomCmd that
                    // reuses the incoming opcode serial number and status 0, before their payload
                    // is read.
                    if (command.getId() == 0xff && command.getType() == 2) {
                        command.setStatus(0);
                        CustomCmd customCmd = new CustomCmd(null);
                        customCmd.setOpCodeSn(command.getOpCodeSn());
                        customCmd.setStatus(0);
                        BluetoothClient.getInstance().tryToResponse(customCmd);
                        RobotLog.d("响应自定义数据回复");
                    }
                    RobotLog.d("onDeviceCommand--device=" + device.getName());
                    // The payload is read as a JSON string in the platform charset. A
                    // non-CustomCmd command, a missing payload or text that is not JSON ends in
                    // the catch below and is only logged.
                    byte[] receive = ((CustomCmd) command).getParam().getParamData();
                    String receiveData = new String(receive);
                    RobotLog.d("onDeviceCommand receiveData:" + receiveData);
                    JSONObject jsonData = JSONObject.parseObject(receiveData);
                    // ret_code is parsed but only logged; the next step follows from type and
                    // action alone.
                    int retCode = jsonData.getIntValue("ret_code");
                    mCommondType = jsonData.getIntValue("type");
                    String action = jsonData.getString("action");
                    if (mCommondType == CommandTypeEnum.WIFI_INFO.type) {
                        // The device asked for the Wi-Fi info again, so it is rebuilt and resent;
                        // this also raises mBlueCount.
                        if (RE_SEND.equals(action)) {
                            configNetworkForDevice();
                            return;
                        }
                        //WIFI连接结果
                        mDeviceId = jsonData.getString("device_id");
                        RobotLog.d("onDeviceCommand --10101010100---retCode:" + retCode + ",type:" + mCommondType + ", deviceId:" + mDeviceId);
                        // An empty device_id stops the flow here, with no client id sent and no
                        // failure page.
                        if (!TextUtils.isEmpty(mDeviceId)) {
                            sendClientId();
                        }
                    } else if (mCommondType == CommandTypeEnum.CLIENT_ID.type || mCommondType == CommandTypeEnum.CLIENT_ID_PLUS.type) {
                        // A resend request in the client-id stage restarts that stage: setting the
                        // type back to Wi-Fi info makes sendClientId send the first part again.
                        if (RE_SEND.equals(action)) {
                            mCommondType = CommandTypeEnum.WIFI_INFO.type;
                            sendClientId();
                            return;
                        }
                        //客户端ID连接结果
                        if (mCommondType == CommandTypeEnum.CLIENT_ID.type) {
                            // The first client-id part was accepted, so sendClientId runs again;
                            // with mCommondType now equal to the client-id type it sends the
                            // second part. The reply to that second part is only logged.
                            sendClientId();
                        }
                        RobotLog.d("onDeviceCommand retCode:" + retCode + ",type:" + mCommondType);
                    }

                } catch (Exception ex) {
                    RobotLog.e("onDeviceCommand catch:" + ex);
                }
            }

            @Override
            public void onError(BaseError baseError) {
                dismissLoadingDialog();
                RobotLog.d("onError-msg:" + baseError.getMessage());
            }
        });

    }

    /**
     * 配网
     */
    private synchronized void configNetworkForDevice() {
        RobotLog.e("--deviceid=" + mDeviceId);
        // Without a submitted Wi-Fi name nothing is sent, for example when a connection finishes
        // after backToFirstPage has emptied the name.
        if (TextUtils.isEmpty(mWifiName)) {
            return;
        }
        // Clears the type of the last reply so a later sendClientId cannot take a stale stage.
        mCommondType = 0;
        mBlueCount++;
        mDeviceType = 1;

        // The waiting page owns the timeout that leads to toFailePage.
        mViewPager.setCurrentItem(PEIWANG_PAGE_INDEX);
        // The checksum covers name and password joined by an underscore; for name "home" and
        // password "123" it hashes "home_123".
        String ssidPswMd5 = RobotCommonUtil.md5(mWifiName + "_" + mPsw);
        RobotLog.d("blue-ssidPswMd5=" + ssidPswMd5);
        JSONObject json = new JSONObject();
        json.put("type", CommandTypeEnum.WIFI_INFO.type);
        json.put("ssid", mWifiName);
        json.put("pass", mPsw);
        json.put("data_md5", ssidPswMd5);
        String data = json.toString();
        RobotLog.d("发送wifi信息:" + data);
        mPresenter.yxgBlueSendWifiInfo(data);

    }

    /**
     * Called from the device-reply handler; the synchronized block keeps two sends from building
     * messages at the same time. It waits 2 seconds before building each message.
     */
    private void sendClientId() {

        synchronized (this) {
            RobotLog.d("lan牙的设备id:" + mDeviceId);
            if (TextUtils.isEmpty(mDeviceId)) return;
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String userId = LoginController.getMasterUserId();
            RobotLog.d("blue_sendclientid-userid=" + userId);
            // Only the first call asks for the id; every later call reuses the cached one.
            if (TextUtils.isEmpty(mBlueClientID)) {
                mBlueClientID = AccountInfoManager.getClientIdForThirdParty(mDeviceId, null, null, RobotConstant.getInstance().getProductId(1), mDeviceId);
            }
            int length = mBlueClientID.length();
            RobotLog.e("client-length=" + length + "-blue--yun-clientId=" + mBlueClientID);
            // Ids over 180 characters go in two messages. For a 250-character id, the first part
            // is characters 0 to 179 and the second is the remaining 70.
            if (length > 180) {
                mBlueFrontHalf = mBlueClientID.substring(0, 180);
                mBlueAfterHalf = mBlueClientID.substring(180);
            }
            RobotLog.e("mBlueFrontHalf=" + mBlueFrontHalf + "--mBlueAfterHalf=" + mBlueAfterHalf);

            SPUtils.put("robot_device_id", mDeviceId);
            JSONObject json = new JSONObject();
            // After the Wi-Fi stage the first-part type is sent; after a client-id reply the
            // second-part type is sent.
            json.put("type", mCommondType == CommandTypeEnum.WIFI_INFO.type ? CommandTypeEnum.CLIENT_ID.type : CommandTypeEnum.CLIENT_ID_PLUS.type);

            // The checksum is over the whole id and the user id joined by an underscore, not over
            // the part being sent.
            String md5Id = RobotCommonUtil.md5(mBlueClientID + "_" + userId);
            RobotLog.d("md5=" + md5Id);
            if (length > 180) {
                if (mCommondType == CommandTypeEnum.WIFI_INFO.type) {
                    json.put("client_id", mBlueFrontHalf);
                } else {
                    json.put("client_id", mBlueAfterHalf);
                    json.put("data_md5", md5Id);
                    json.put("user_id", userId);
                }

            } else {
                if (mCommondType == CommandTypeEnum.WIFI_INFO.type) {
                    json.put("client_id", mBlueClientID);
                } else {
                    // A short id has already gone whole in the first message, so the second
                    // carries an empty client_id with only the checksum and user id.
                    json.put("client_id", "");
                    json.put("data_md5", md5Id);
                    json.put("user_id", userId);
                }
            }

            String data = json.toString();
            RobotLog.d("发送clientId:" + data);
            mPresenter.yxgBlueSendClientId(data);

        }

    }

    private void backToFirstPage() {

        // Clears all per-attempt state so old scan results or results cannot steer the next
        // attempt. It also shows the back controls again, which onNextClick hid.
        if (mScanList != null) {
            mScanList.clear();
            mScanList = null;
        }
        isHasPushOk = false;
        isHasFailed = false;
        isBlueConfig = false;
        mWifiName = "";
        mPsw = "";
        mViewPager.setCurrentItem(0);
        View backIv = findViewById(R.id.iv_back);
        backIv.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(backIv, View.VISIBLE);
        findViewById(R.id.tv_back_word).setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        // Scanning is stopped whenever the screen is no longer visible; step one starts it again.
        BluetoothClient.getInstance().stopScan();
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        mBlueCount = 0;
        // Disconnects and releases the shared Bluetooth client, then cancels the pending finish
        // timer so it cannot start another screen.
        BluetoothClient.getInstance().disconnect();
        BluetoothClient.getInstance().release();
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        isHasFailed = false;
        isBlueConfig = false;
        super.onDestroy();
    }


    @Override
    protected String getUmPageName() {
        return "听教机配网";
    }

    @Override
    public void disLoadingDialog() {
        // Posted to the UI thread, so it works from whatever thread the presenter calls it on; the
        // other presenter callbacks below do the same.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected String getTitleName() {
        return "我的智能听教机";
    }

    @Override
    public Context getPageContext() {
        return getContext();
    }

    @Override
    public void onWelcomeBack(RobotWelcomeData bean) {
        // Welcome data that arrives after the screen starts closing is dropped.
        if (!isFinishing() && mStartFragment != null) {
            mStartFragment.updateFlashImg(bean);
        }
    }

    @Override
    public void nickCallBack(String data) {
        // A null or empty nickname counts as not set.
        if (TextUtils.isEmpty(data)) {
            isHasSetNick = false;
        } else {
            isHasSetNick = true;
        }
    }

    @Override
    public void yxgApWifiCallBack(String deviceId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hotspot path: the device id comes back from the presenter, is stored, and the
                // flow waits on the waiting page for the online push that leads to binding.
                mDeviceType = 1;
                mDeviceId = deviceId;
                SPUtils.put("robot_device_id", mDeviceId);
                mViewPager.setCurrentItem(PEIWANG_PAGE_INDEX);
            }
        });
    }

    @Override
    public void yxgApClinetIdCallError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toFailePage();
            }
        });
    }

    /**
     * 网络连接成功--查询绑定信息
     */
    @Override
    public void linkBindRobot() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isHasPushOk is set before binding, so only a bind failure reported later can
                // replace the result page.
                isHasPushOk = true;
                bindRobot();
            }
        });
    }

    private void bindRobot() {

        RobotLog.d("bindrobot deviceid=" + mDeviceId);
        // Without a device id the user only sees a toast; no failure page is shown and the flags
        // are left as they are.
        if (TextUtils.isEmpty(mDeviceId)) {
            ToastUtil.showCustom("获取设备id异常");
            return;
        }

        mPresenter.ksBindRobot(this, mDeviceId, mDeviceType);
    }

    @Override
    public void ksBindError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once the failure page is showing, a late bind error changes nothing. Clearing
                // isHasPushOk first is what lets toFailePage show the failure.
                if (isHasFailed) return;
                isHasPushOk = false;
                toFailePage();
            }
        });
    }

    /**
     * 绑定结果
     */
    @Override
    public void ksBindResponse(final PublicUseBean useBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isHasFailed) {
                    return;
                }
                // A null response counts as failure. On success the device type is saved, the end
                // page shows success, and the 2-second timer moves to the next screen.
                if (useBean != null && useBean.isOK()) {
                    SPUtils.put("robot_device_type", mDeviceType);
                    ToastUtil.tipBindOk();
                    mEndFragment.setConfigState(true, isBlueConfig);
                    mViewPager.setCurrentItem(END_PAGE_INDEX);
                    getTimerInstance().start();
                } else {
                    isHasPushOk = false;
                    toFailePage();
                }
            }
        });
    }

    @Override
    public void showCusToast(final String toastStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showCustom(toastStr);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsgNotify(RobotPushNotifyMsgEvent eventData) {
        // Only push messages whose contenttype is "gushiji_bind" matter; empty extras, unparsable
        // or null JSON, or other types are ignored.
        if (TextUtils.isEmpty(eventData.extraResponse)) return;
        JSONObject jsonObj = JSONObject.parseObject(eventData.extraResponse);
        if (jsonObj == null || !jsonObj.containsKey("contenttype")) return;
        String contenttype = jsonObj.getString("contenttype");
        if (!"gushiji_bind".equals(contenttype)) {
            return;
        }
        String text = jsonObj.getString("text");
        if (isHasFailed) return;
        // Text "1" marks the device as online and starts binding; any other text leads to the
        // failure page, unless an earlier online push already set isHasPushOk.
        if ("1".equals(text)) {
            isHasPushOk = true;
            bindRobot();
        } else {
            toFailePage();
        }
    }

    private void toFailePage() {
        if (isHasPushOk) {
            return;
        }
        isHasFailed = true;
        // The end page gets the failure state and the path used; isHasFailed then blocks later
        // bind results and pushes.
        mEndFragment.setConfigState(false, isBlueConfig);
        mViewPager.setCurrentItem(END_PAGE_INDEX);
    }

    private static final int PERMISSIONS_GRANTED = 0; // 权限授权
    private static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    /**
     * Pages come straight from mFragments, so its size and order define the page count and
     * indices.
     */
    private class NetDeployPagerAdapter extends FragmentPagerAdapter {

        public NetDeployPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Performance-tracing hooks run before and after each lifecycle call that is passed on to
        // the superclass.
        NBSTraceEngine.startTracing(this.getClass().getName());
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

    /**
     * Trace unit field used by the tracing agent; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
}
