package com.ks.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's start as a phone makes it (the README's start command, {@code tools/start}): starts the
 * API stand-in, lets Robolectric create the manifest's Application, launches the launcher activity,
 * follows each activity and service that the app starts, prints the top activity and its visible
 * texts, and saves a PNG of the screen. The steps in {@code -Dlauncher.arg.0, .1, ...} run in order:
 * a link for the app's router, {@code tap <text or id>}, {@code type <id> <text>}, {@code back},
 * {@code scroll <text or id>} (a finger drags the screen's list up until it shows), {@code swipe <text or id>}
 * (a finger swipes its row left: the row's menu comes out), {@code hold <text or id> [<n>ms]} (a finger
 * held on it, a second unless given: a long press), {@code action <id>} (the keyboard's action key on a field),
 * {@code wait <ms>}, {@code drag <id> <n>%} (a finger drags a seek bar's thumb to n% of its track),
 * {@code notification <text or id>} (the app's posted notification, its views applied as the shade shows them: that
 * view tapped, its PendingIntent sent; then the notification's texts are printed),
 * an {@code intent:} URI (Intent.toUri's form), sent as a broadcast as a system service or SDK would
 * (a push message). A tap on a switch is a finger's touch; each switch's state is printed ({@code id: on}).
 * A tap or hold on a text that no view shows but a list draws (a decoration's sticky header) touches it where it is drawn.
 * Surefire's default run leaves it out (its name is no test name); run it with {@code -Dtest=AppLauncher}. The clock runs on {@code launcher.startMs} (10000)
 * after the start and {@code launcher.settle} (3000) after each step; the PNG goes to
 * {@code launcher.png} (target/launcher/screen.png); a set {@code ks.api.host} is used as it is,
 * without the stand-in; {@code launcher.installed} names other apps that the phone has (package
 * names, comma-separated).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class, ShadowJlAuthNatives.class, ShadowStoryMachineGatt.class,
                ShadowLoadingWebView.class},
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.jieli.bluetooth.impl"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppLauncher {
    /** Clock step and the real time given to the app's threads (network) at each step. */
    private static final long STEP_MS = 100;
    private static final long REAL_MS = 20;

    private final Deque<Launched> mStack = new ArrayDeque<>();
    private static AppLauncher sRunning;
    private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();
    private volatile Throwable mCrash;
    private Application mApp;
    private final List<String> mToasts = new ArrayList<>();
    private final List<Long> mToastShown = new ArrayList<>();
    private Bitmap mScreen;
    private final storymachine.StoryMachine mMachine = new storymachine.StoryMachine();

    /** An activity on the stack, with the intent that started it. */
    private static class Launched {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Launched(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** What a new user does on the first start of a fresh install: agrees to the terms, skips the birthday. */
    static final List<String> FIRST_START = java.util.Arrays.asList("tap", "同意", "tap", "跳过");

    @Test
    public void start() throws Throwable {
        try {
            List<String> args = new ArrayList<>();
            for (int i = 0; System.getProperty("launcher.arg." + i) != null; i++) {
                args.add(System.getProperty("launcher.arg." + i));
            }
            if (args.isEmpty()) {
                System.out.println("no steps given: a new user's first start");
                args = FIRST_START;
            }
            run(args);
            File png = new File(System.getProperty("launcher.png", "target/launcher/screen.png")).getAbsoluteFile();
            png.getParentFile().mkdirs();
            saveScreen(png);
            System.out.println("screen: " + png);
        } catch (Throwable e) {
            Throwable t = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
            if (t instanceof AssertionError) {
                System.out.println("STOPPED: " + t.getMessage());
            } else {
                System.out.println("CRASH");
                t.printStackTrace(System.out);
            }
            throw t;
        }
    }

    /** The home Wi-Fi that the phone and the story machine are near. */
    public static final String HOME_WIFI = "home";
    public static final String HOME_WIFI_PASSWORD = "12345678";

    /** The stand-in story machine that the host presents. */
    public storymachine.StoryMachine storyMachine() {
        return mMachine;
    }

    /** The activity on top, or null. */
    public Activity topActivity() {
        return top() == null ? null : top().activity();
    }

    /** Starts the app as a phone does and plays the steps; used by start() and by tests. */
    public void run(List<String> args) throws Throwable {
        sRunning = this;
        System.out.println("steps: " + args);
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (mCrash == null) {
                mCrash = new RuntimeException("uncaught in thread " + thread.getName(), e);
            }
        });
        if (System.getProperty("ks.api.host") == null) {
            Class<?> server = Class.forName("apiserver.ApiServer");
            server.getMethod("start", int.class).invoke(null, Integer.getInteger("apiserver.port", 0));
            String url = (String) server.getMethod("url").invoke(server.getMethod("get").invoke(null));
            System.setProperty("ks.api.host", url);
        }
        System.out.println("API stand-in: " + System.getProperty("ks.api.host"));

        // the APK's native libraries can't load on the host: the native loader is told so
        com.facebook.soloader.SoLoader.setInTestMode();
        // the host plays no sound: each audio source lasts a minute
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        // the microphone hears silence, and a read waits for its buffer's time as a phone's does
        // (Robolectric's own answers at once, so a recording loop writes without end)
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                java.util.Arrays.fill(data, offset, offset + size, (byte) 0);
                try {
                    Thread.sleep(size * 1000L / (record.getSampleRate() * record.getChannelCount() * 2L) + 1);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        // frames come as the clock goes, as on a phone: an endless animation (the mini player's
        // spinning cover) would else run the clock on at each frame and end a story at once
        // (-Dlauncher.framesRunTheClock=true: Robolectric's own way, each frame moves the clock on)
        org.robolectric.shadows.ShadowChoreographer.setPaused(!Boolean.getBoolean("launcher.framesRunTheClock"));
        // fastjson generates no bytecode on a phone's VM; on the host it would, and its generated
        // readers can't reach the inherited fields of the app's beans
        com.alibaba.fastjson.parser.ParserConfig.getGlobalInstance().setAsmEnable(false);
        mApp = RuntimeEnvironment.getApplication();
        // the phone on the home Wi-Fi; the stand-in story machine in range of it and of the phone's Bluetooth
        android.net.wifi.WifiInfo wifi = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(HOME_WIFI);
        shadowOf((android.net.wifi.WifiManager) mApp.getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        mMachine.setUpBefore(HOME_WIFI, HOME_WIFI_PASSWORD);
        ShadowStoryMachineGatt.present(mMachine);
        // the phone's storage is mounted, as a phone's is (Robolectric's is "removed")
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the phone's back camera and its recording profile (the host gives a preview no surface: no frame comes)
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_480P,
                org.robolectric.shadows.ShadowCamcorderProfile.createProfile(30, android.media.CamcorderProfile.QUALITY_480P,
                        2, 2, 2000000, 30, 640, 480, 3, 96000, 44100, 1));
        ShadowApplication shadowApp = shadowOf(mApp);
        shadowApp.checkActivities(true);
        // other apps on the phone (-Dlauncher.installed=com.tencent.mm,...): installed, nothing more
        for (String installed : System.getProperty("launcher.installed", "").split(",")) {
            if (!installed.isEmpty()) {
                android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
                info.packageName = installed;
                info.applicationInfo = new android.content.pm.ApplicationInfo();
                info.applicationInfo.packageName = installed;
                shadowOf(mApp.getPackageManager()).installPackage(info);
            }
        }
        // the system's permission dialog, answered in follow()
        Intent ask = mApp.getPackageManager().buildRequestPermissionsIntent(new String[] {"android.permission.INTERNET"});
        ComponentName dialog = new ComponentName(ask.getPackage() != null ? ask.getPackage() : "android", "GrantPermissionsActivity");
        android.content.IntentFilter asks = new android.content.IntentFilter(ask.getAction());
        asks.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(dialog);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(dialog, asks);
        // the system's chooser (launch() plays it) and the phone's gallery, which answers a request for a picture
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        android.content.IntentFilter chooses = new android.content.IntentFilter(Intent.ACTION_CHOOSER);
        chooses.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(chooser, chooses);
        ComponentName gallery = new ComponentName("com.android.gallery3d", PhoneGallery.class.getName());
        android.content.IntentFilter picks = new android.content.IntentFilter(Intent.ACTION_GET_CONTENT, "image/*");
        picks.addCategory(Intent.CATEGORY_DEFAULT);
        picks.addCategory(Intent.CATEGORY_OPENABLE);
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(gallery, picks);
        // the phone's camera app, which takes a photo for the app that asks for one
        ComponentName camera = new ComponentName("com.android.camera", PhoneCamera.class.getName());
        android.content.IntentFilter captures = new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        captures.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(camera, captures);
        long settle = Long.getLong("launcher.settle", 3000);
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        if (launch == null) {
            throw new AssertionError("the manifest has no MAIN/LAUNCHER activity");
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mApp.startActivity(launch);
        settle(Long.getLong("launcher.startMs", 10000));
        report("start");
        play(args);
    }

    /** Plays more steps on the running app (a test's, after it has done a device's or a server's part). */
    public void play(List<String> args) throws Throwable {
        long settle = Long.getLong("launcher.settle", 3000);
        for (int i = 0; i < args.size(); i++) {
            String step = args.get(i);
            if (step.equals("tap")) {
                tap(args.get(++i));
                step += " " + args.get(i);
            } else if (step.equals("type")) {
                String id = args.get(++i);
                String text = args.get(++i);
                TextView field = (TextView) find(id, true);
                field.requestFocus();
                field.setText(text);
                step += " " + id + " " + text;
            } else if (step.equals("back")) {
                back();
            } else if (step.equals("scroll")) {
                scroll(args.get(++i));
                step += " " + args.get(i);
            } else if (step.equals("action")) {
                action(args.get(++i));
                step += " " + args.get(i);
            } else if (step.equals("swipe")) {
                swipeLeft(args.get(++i));
                step += " " + args.get(i);
            } else if (step.equals("hold")) {
                String key = args.get(++i);
                step += " " + key;
                long ms = 1000;
                if (i + 1 < args.size() && args.get(i + 1).matches("\\d+ms")) {
                    ms = Long.parseLong(args.get(++i).replace("ms", ""));
                    step += " " + args.get(i);
                }
                hold(key, ms);
            } else if (step.equals("drag")) {
                String id = args.get(++i);
                String to = args.get(++i);
                drag(find(id, true), Float.parseFloat(to.replace("%", "")) / 100f);
                step += " " + id + " " + to;
            } else if (step.equals("wait")) {
                long ms = Long.parseLong(args.get(++i));
                step += " " + ms;
                settle(ms);
                report(step);
                continue;
            } else if (step.equals("notification")) {
                step += " " + args.get(++i);
                shade(args.get(i));
                settle(settle);
                report(step);
                shade(null);
                continue;
            } else if (step.startsWith("intent:")) {
                mApp.sendBroadcast(Intent.parseUri(step, Intent.URI_INTENT_SCHEME));
            } else if (step.contains("://")) {
                Class.forName("com.ks.ksurirouter.KsUriRouter")
                        .getMethod("startUri", android.content.Context.class, String.class)
                        .invoke(null, top() != null ? top().activity() : mApp, step);
            } else {
                throw new AssertionError("unknown step: " + step
                        + " (a link, tap <text|id>, type <id> <text>, back, scroll <text|id>, swipe <text|id>, hold <text|id> [<n>ms],"
                        + " action <id>, wait <ms>, drag <id> <n>%, notification <text|id>, intent:...)");
            }
            settle(settle);
            report(step);
        }

    }

    private Launched top() {
        return mStack.peek();
    }

    /** Runs the clock on for that long, starting what the app starts and closing what it finishes. */
    private void settle(long ms) throws Throwable {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; ; t += STEP_MS) {
            looper.idle();
            follow();
            if (mCrash != null) {
                throw mCrash;
            }
            if (t >= ms) {
                return;
            }
            Thread.sleep(REAL_MS);
            looper.idleFor(Duration.ofMillis(STEP_MS));
            drawScreen();
        }
    }

    private void follow() throws Exception {
        ShadowApplication shadowApp = shadowOf(mApp);
        boolean changed = true;
        while (changed) {
            changed = false;
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult s; (s = shadowApp.getNextStartedActivityForResult()) != null; ) {
                started.add(s);
            }
            shadowApp.clearNextStartedActivities();
            Collections.reverse(started);
            for (ShadowActivity.IntentForResult s : started) {
                if (PERMISSIONS_ACTION.equals(s.intent.getAction())) {
                    answerPermissions(s.intent, s.requestCode);
                    changed = true;
                    continue;
                }
                launch(s.intent, s.requestCode);
                changed = true;
            }
            List<Intent> services = new ArrayList<>();
            for (Intent s; (s = shadowApp.getNextStartedService()) != null; ) {
                services.add(s);
            }
            Collections.reverse(services);
            for (Intent s : services) {
                startService(s);
            }
            Launched top = top();
            if (top != null && (top.activity().isFinishing() || top.activity().isDestroyed())) {
                mStack.pop();
                Launched below = top();
                top.controller.pause();
                if (below != null) {
                    if (top.requestCode >= 0) {
                        ShadowActivity done = shadowOf(top.activity());
                        shadowOf(below.activity()).receiveResult(top.intent, done.getResultCode(), done.getResultIntent());
                    }
                    below.controller.restart().resume();
                }
                end(top);
                changed = true;
            }
            for (Launched l : new ArrayList<>(mStack)) {
                if (l != top() && l.activity().isFinishing()) {
                    mStack.remove(l);
                    end(l);
                }
            }
        }
    }

    /**
     * Stops a finished activity and destroys it; one of a process of its own (android:process) is
     * not destroyed but its window goes, as its process ends: the end of that process (a game page
     * kills it) can't be played in the app's JVM.
     */
    private void end(Launched l) throws Exception {
        l.controller.stop();
        String process = mApp.getPackageManager().getActivityInfo(l.activity().getComponentName(), 0).processName;
        if (process == null || process.equals(mApp.getApplicationInfo().processName)) {
            l.controller.destroy();
        } else {
            l.activity().getWindowManager().removeViewImmediate(l.activity().getWindow().getDecorView());
        }
    }

    private static final String PERMISSIONS_ACTION = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * The system's permission dialog as a user answers it who allows what the app asks: the
     * permissions that the manifest declares are granted, the others denied (as Android does), and
     * those that the user refuses (-Dlauncher.refused=android.permission.READ_PHONE_STATE,...) denied.
     */
    private void answerPermissions(Intent intent, int requestCode) throws Exception {
        String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        names = names == null ? new String[0] : names;
        String[] declared = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        List<String> manifest = declared == null ? Collections.<String>emptyList() : java.util.Arrays.asList(declared);
        List<String> refused = java.util.Arrays.asList(System.getProperty("launcher.refused", "").split(","));
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            boolean allowed = manifest.contains(names[i]) && !refused.contains(names[i]);
            if (allowed) {
                shadowOf(mApp).grantPermissions(names[i]);
            }
            results[i] = allowed ? android.content.pm.PackageManager.PERMISSION_GRANTED
                    : android.content.pm.PackageManager.PERMISSION_DENIED;
        }
        System.out.println("permissions asked: " + java.util.Arrays.toString(names) + " -> "
                + java.util.Arrays.toString(results) + " (0 allowed, -1 denied: not in the manifest, or refused)");
        Launched top = top();
        if (top != null) {
            top.controller.pause();
            // as the system answers: to the activity, or to the fragment that asked through it
            shadowOf(top.activity()).receiveResult(intent, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
            top.controller.resume();
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) throws Exception {
        // the system's chooser, with the one app that answers, starts that app at once; the answer is the chooser's
        Intent start = Intent.ACTION_CHOOSER.equals(intent.getAction())
                ? new Intent((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)) : intent;
        String name;
        if (start.getComponent() != null) {
            name = start.getComponent().getClassName();
        } else {
            ResolveInfo info = mApp.getPackageManager().resolveActivity(start, 0);
            name = info.activityInfo.name;
            // the app that answers gets its own copy, which names it; the asker's answer is to its intent as sent
            start = new Intent(start);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!mStack.isEmpty()) {
                mStack.pop().controller.pause().stop().destroy();
            }
        } else if (launchMode(name) == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK && stackHas(type)) {
            // a single-task page (the manifest's launch mode) comes back with its new intent, those above it closed
            boolean above = top().activity().getClass() != type;
            while (top().activity().getClass() != type) {
                mStack.pop().controller.pause().stop().destroy();
            }
            if (above) {
                top().controller.newIntent(intent).restart().resume();
            } else {
                top().controller.pause().newIntent(intent).resume();
            }
            return;
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stackHas(type)) {
            while (top().activity().getClass() != type) {
                mStack.pop().controller.pause().stop().destroy();
            }
            if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                top().controller.pause().newIntent(intent).resume();
                return;
            }
            mStack.pop().controller.pause().stop().destroy();
        }
        Launched below = top();
        if (below != null) {
            below.controller.pause();
        }
        // as a phone, create, resume and show the page in one message, so that what the app posted
        // meanwhile (a network answer) waits until the page is laid out (-Dlauncher.startInOneMessage=false:
        // Robolectric's own way, each stage in turn)
        android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
        int barrier = Boolean.parseBoolean(System.getProperty("launcher.startInOneMessage", "true"))
                ? ReflectionHelpers.callInstanceMethod(queue, "postSyncBarrier") : -1;
        try {
            mStack.push(new Launched(Robolectric.buildActivity(type, start).setup(), intent, requestCode));
            if (barrier != -1) {
                // its first frame (an asynchronous message, which the barrier lets by) lays it out
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            }
        } finally {
            if (barrier != -1) {
                ReflectionHelpers.callInstanceMethod(queue, "removeSyncBarrier", ReflectionHelpers.ClassParameter.from(int.class, barrier));
            }
        }
        if (below != null) {
            below.controller.stop();
        }
    }

    /** The launch mode that the manifest gives the app's page (standard for another app's). */
    private int launchMode(String name) {
        try {
            return mApp.getPackageManager().getActivityInfo(new ComponentName(mApp.getPackageName(), name), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return android.content.pm.ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    private boolean stackHas(Class<?> type) {
        for (Launched l : mStack) {
            if (l.activity().getClass() == type) {
                return true;
            }
        }
        return false;
    }

    /** Each start hands the service its own intent (a service already running gets the new one). */
    private void startService(Intent intent) throws Exception {
        service(intent).withIntent(intent).startCommand(0, 1);
    }

    /** The service that the intent names, created on its first start or bind. */
    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> service(Intent intent) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : mApp.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        ServiceController<? extends Service> service = mServices.get(name);
        if (service == null) {
            service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            mServices.put(name, service);
        }
        return service;
    }

    /** The phone's gallery: its album holds one photo, which it hands to the app that asks for a picture. */
    public static class PhoneGallery extends Activity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            File album = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM);
            File photo = new File(album, "IMG_0001.jpg");
            album.mkdirs();
            Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(250, 200, 90));
            try (OutputStream out = new FileOutputStream(photo)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            setResult(RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
            finish();
        }
    }

    /**
     * The phone's camera app: it takes a photo into the address that it is handed (EXTRA_OUTPUT), or
     * gives a small one back as the answer's data where none is handed, and answers OK.
     */
    public static class PhoneCamera extends Activity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            android.net.Uri out = getIntent().getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            Bitmap picture = Bitmap.createBitmap(out != null ? 640 : 160, out != null ? 480 : 120, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(90, 170, 220));
            if (out == null) {
                setResult(RESULT_OK, new Intent().putExtra("data", picture));
                finish();
                return;
            }
            // written through the address's file descriptor (closing the provider's own stream needs
            // a JDK module opened to the host's libcore)
            try (OutputStream stream = new FileOutputStream(getContentResolver().openFileDescriptor(out, "w").getFileDescriptor())) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    /** Binding as a phone binds: the service is created and its onBind's binder is handed over. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class Binding extends ShadowContextImpl {
        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            try {
                Service service = sRunning.service(intent).get();
                shadowOf(sRunning.mApp).setComponentNameAndServiceForBindServiceForIntent(
                        intent, new ComponentName(service, service.getClass()), service.onBind(intent));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            boolean bound = super.bindService(intent, connection, flags);
            shadowOf(sRunning.mApp).getNextStartedService(); // Robolectric logs a bind as a start
            return bound;
        }
    }

    /**
     * The router library finds its route tables by listing the classes of a package in the APK's
     * dex files; the host has no dex, so it lists them on the class path.
     */
    @Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
    public static class ClassScan {
        @Implementation
        public static java.util.Set<String> getFileNameByPackageName(android.content.Context context, String packageName)
                throws java.io.IOException {
            java.util.Set<String> names = new java.util.TreeSet<>();
            String dir = packageName.replace('.', '/');
            java.util.Enumeration<java.net.URL> urls = ClassScan.class.getClassLoader().getResources(dir);
            while (urls.hasMoreElements()) {
                java.net.URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(java.net.URLDecoder.decode(url.getPath(), "UTF-8")).list();
                    for (String f : files == null ? new String[0] : files) {
                        if (f.endsWith(".class")) {
                            names.add(packageName + "." + f.substring(0, f.length() - 6));
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    java.net.JarURLConnection jar = (java.net.JarURLConnection) url.openConnection();
                    for (java.util.Enumeration<java.util.jar.JarEntry> e = jar.getJarFile().entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                            names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
            return names;
        }
    }

    /** The windows of the top activity: its decor first, then its dialogs and popups. */
    private List<View> windows() {
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        View decor = top() == null ? null : top().activity().getWindow().getDecorView();
        int from = Math.max(0, all.indexOf(decor));
        for (View v : all.subList(from, all.size())) {
            if (v.isShown()) {
                shown.add(v);
            }
        }
        return shown;
    }

    private void report(String step) {
        System.out.println("== " + step);
        System.out.println("activity: " + (top() == null ? "(none)" : top().activity().getClass().getName()));
        for (View window : windows()) {
            if (top() == null || window != top().activity().getWindow().getDecorView()) {
                System.out.println("window: " + window.getClass().getName());
            }
            printTexts(window);
        }
        List<android.widget.Toast> toasts = shadowOf(mApp).getShownToasts();
        for (android.widget.Toast t : toasts.subList(Math.min(mToasts.size(), toasts.size()), toasts.size())) {
            String text = ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(t), "text");
            // the app's toasts draw their own view: its texts are the message
            mToasts.add(text != null || t.getView() == null ? text : texts(t.getView()));
            System.out.println("toast: " + mToasts.get(mToasts.size() - 1));
        }
    }

    /**
     * A new user's steps from a fresh install: the first screens passed, the new user's gift closed, then
     * signed in with that number and the code 2468 (the stand-in's when {@code apiserver.smsCode} is 2468),
     * then the steps given.
     */
    public static List<String> signedIn(String mobile, String... more) {
        List<String> steps = new ArrayList<>(FIRST_START);
        Collections.addAll(steps, "tap", "关闭", "tap", "我的", "type", "et_login_mobile", mobile, "tap", "tv_validate_code",
                "type", "et_validate_code", "2468");
        Collections.addAll(steps, more);
        return steps;
    }

    /**
     * The app's posted notifications as the shade shows them: each one's views (expanded, then collapsed) applied
     * into the shade's parent; with a key, the view of that text or id (the expanded view's first) is tapped: the view
     * that takes the click (its PendingIntent fires), else the notification's own tap; with none, their texts printed.
     */
    private void shade(String key) throws Exception {
        android.app.NotificationManager manager = (android.app.NotificationManager) mApp.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        View tapped = null;
        android.app.Notification tappedIn = null;
        for (android.app.Notification n : shadowOf(manager).getAllNotifications()) {
            for (android.widget.RemoteViews views : new android.widget.RemoteViews[] {n.bigContentView, n.contentView}) {
                if (views == null) {
                    continue;
                }
                android.widget.FrameLayout parent = new android.widget.FrameLayout(mApp);
                View shown = views.apply(mApp, parent);
                parent.addView(shown);
                if (key == null) {
                    System.out.println("notification" + (views == n.bigContentView ? " (expanded):" : ":"));
                    for (View v : all(shown)) {
                        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                            System.out.println("  " + ((TextView) v).getText());
                        }
                    }
                }
                for (int pass = 0; key != null && tapped == null && pass < 3; pass++) {
                    for (View v : all(shown)) {
                        if (tapped == null && matches(v, key, pass)) {
                            tapped = v;
                            tappedIn = n;
                        }
                    }
                }
            }
        }
        if (key == null && shadowOf(manager).size() == 0) {
            System.out.println("notification: (none)");
        }
        if (key != null && tapped == null) {
            throw new AssertionError("no notification view with text or id \"" + key + "\"");
        }
        while (tapped != null && !tapped.isClickable() && tapped.getParent() instanceof View) {
            tapped = (View) tapped.getParent();
        }
        if (tapped != null && tapped.isClickable()) {
            tapped.performClick();
        } else if (tapped != null) {
            tappedIn.contentIntent.send();
        }
    }

    /** Back, up to eight times, until the main tabs show. */
    public void toMainTabs() throws Throwable {
        for (int i = 0; i < 8 && !(topActivity() instanceof com.ks.kaishustory.ui.activity.MainTabActivity); i++) {
            play(Collections.singletonList("back"));
        }
    }

    /** A text view with that text is shown on the top page. */
    public boolean shows(String text) {
        Activity top = topActivity();
        return top != null && shows(top.getWindow().getDecorView(), text);
    }

    /**
     * The top page made again, as when the phone is turned (Robolectric's recreate waits for the new
     * window's first frame, which comes as the clock goes).
     */
    public void turned() throws Throwable {
        topActivity().recreate();
        new Handler(Looper.getMainLooper()).post(() -> ShadowSystemClock.advanceBy(Duration.ofMillis(100)));
        play(Arrays.asList("wait", "2000"));
    }

    /**
     * That page made again from its saved state and its intent, as the system makes it after dropping
     * it while another app (the camera) was in front, then handed that app's OK answer to what the
     * page asked of it last.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> recreatedForResult(T page) {
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        Bundle state = new Bundle();
        ReflectionHelpers.callInstanceMethod(page, "onSaveInstanceState", ReflectionHelpers.ClassParameter.from(Bundle.class, state));
        Parcel intent = Parcel.obtain();
        page.getIntent().writeToParcel(intent, 0);
        intent.setDataPosition(0);
        ActivityController<T> again = Robolectric.buildActivity((Class<T>) page.getClass(), Intent.CREATOR.createFromParcel(intent)).setup(state);
        intent.recycle();
        shadowOf(again.get()).receiveResult(asked.intent, Activity.RESULT_OK, null);
        return again;
    }

    /** A text view with that text is shown in that view. */
    public static boolean shows(View v, String text) {
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The toasts' texts that the steps printed, oldest first. */
    public List<String> toasts() {
        return new ArrayList<>(mToasts);
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(all.length() > 0 ? " " : "").append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    /** Shown and on the screen, not scrolled or clipped away. */
    private static boolean visible(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private void printTexts(View v) {
        if (!visible(v)) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText().toString().replace('\n', ' '));
        } else if (v instanceof TextView && ((TextView) v).getHint() != null && ((TextView) v).getHint().length() > 0) {
            System.out.println("  (" + ((TextView) v).getHint() + ")");
        }
        if (v.getContentDescription() != null && v.getContentDescription().length() > 0) {
            System.out.println("  [" + v.getContentDescription() + "]");
        }
        if (v instanceof android.widget.Checkable) {
            String name = entryName(v);
            System.out.println("  " + (name != null ? name : v.getClass().getSimpleName()) + ": "
                    + (((android.widget.Checkable) v).isChecked() ? "on" : "off"));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** A visible view of the top window down: by its text or content description, else by its id's name. */
    private View find(String key, boolean idOnly) {
        List<View> windows = windows();
        Collections.reverse(windows);
        for (int pass = idOnly ? 2 : 0; pass < 3; pass++) {
            for (View window : windows) {
                View v = find(window, key, pass);
                if (v != null) {
                    return v;
                }
            }
        }
        throw new AssertionError("no visible view with text or id \"" + key + "\"");
    }

    /** pass 0: the text is the key; 1: the text contains it; 2: the id's entry name is the key. */
    private View find(View v, String key, int pass) {
        if (!visible(v)) {
            return null;
        }
        if (matches(v, key, pass)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), key, pass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean matches(View v, String key, int pass) {
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        CharSequence desc = v.getContentDescription();
        return pass == 0 && (text != null && key.equalsIgnoreCase(text.toString().trim()) || desc != null && key.equalsIgnoreCase(desc.toString()))
                || pass == 1 && (text != null && text.toString().contains(key) || desc != null && desc.toString().contains(key))
                || pass == 2 && v.getId() != View.NO_ID && v.getId() >>> 24 != 0 && key.equals(entryName(v));
    }

    private static String entryName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void tap(String key) {
        View v;
        try {
            v = find(key, false);
        } catch (AssertionError e) {
            // a text that a list draws (a decoration's sticky header), touched where it is drawn
            Drawn drawn = drawn(key);
            if (drawn == null) {
                throw e;
            }
            touch(drawn.window, drawn.x, drawn.y);
            return;
        }
        if (v instanceof android.widget.Checkable && v.isClickable()) {
            // a switch turns on the finger's touch (a library's switch takes no click)
            touch(v);
            return;
        }
        while (!v.isClickable()) {
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (!(parent instanceof View) || parent instanceof android.support.v7.widget.RecyclerView
                    && !((List<?>) ReflectionHelpers.getField(parent, "mOnItemTouchListeners")).isEmpty()) {
                // a row that takes no click: the finger on it (a list's item-touch listeners see it
                // first, though the list sits in a sheet that takes clicks)
                touch(find(key, false));
                return;
            }
            v = (View) parent;
        }
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof android.support.v7.widget.RecyclerView
                    && !((List<?>) ReflectionHelpers.getField(p, "mOnItemTouchListeners")).isEmpty()) {
                // a list's item-touch listeners (click helpers) see the finger first, as on a phone
                touch(v);
                return;
            }
        }
        v.performClick();
    }

    /** A finger on the middle of a view that takes no click itself: what lies under it there gets the touch. */
    private void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        touch(v.getRootView(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }

    /** A finger down and up at that point of a window. */
    private static void touch(View window, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            window.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * A finger held on the middle of a view (or where a list draws that text) for that long while
     * the clock runs, then lifted: a long press.
     */
    private void hold(String key, long ms) throws Throwable {
        View window;
        float x;
        float y;
        try {
            View v = find(key, false);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            window = v.getRootView();
            x = at[0] + v.getWidth() / 2f;
            y = at[1] + v.getHeight() / 2f;
        } catch (AssertionError e) {
            Drawn drawn = drawn(key);
            if (drawn == null) {
                throw e;
            }
            window = drawn.window;
            x = drawn.x;
            y = drawn.y;
        }
        long down = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent e = android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        window.dispatchTouchEvent(e);
        e.recycle();
        settle(ms);
        e = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * A finger swipes the row that holds that view (a list's item, else the view itself) from near its
     * right edge to near its left one, rests and lifts: a row's menu (删除) comes out.
     */
    private void swipeLeft(String key) {
        View v = find(key, false);
        View row = v;
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)
                && !(row.getParent() instanceof android.widget.AbsListView)) {
            row = (View) row.getParent();
        }
        if (!(row.getParent() instanceof View)) {
            row = v;
        }
        int[] at = new int[2];
        row.getLocationInWindow(at);
        int[] middle = new int[2];
        v.getLocationInWindow(middle);
        float y = middle[1] + v.getHeight() / 2f;
        swipe(row.getRootView(), at[0] + row.getWidth() * 0.9f, y, at[0] + row.getWidth() * 0.1f, y, 3);
    }

    /** Where a window draws a text that no view shows (a list's decoration draws it), in the window's own coordinates. */
    private static final class Drawn {
        final View window;
        final float x;
        final float y;

        Drawn(View window, float x, float y) {
            this.window = window;
            this.x = x;
            this.y = y;
        }
    }

    /** The text as the top window that draws it draws it last (on top), or null. */
    private Drawn drawn(String key) {
        List<View> windows = windows();
        for (int w = windows.size() - 1; w >= 0; w--) {
            View window = windows.get(w);
            TextFinder finder = new TextFinder(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                    Bitmap.Config.ARGB_8888), key);
            window.draw(finder);
            if (finder.at != null) {
                System.out.println("drawn by a list, not a view: " + key + " at " + (int) finder.at[0] + "," + (int) finder.at[1]);
                return new Drawn(window, finder.at[0], finder.at[1]);
            }
        }
        return null;
    }

    /** A canvas that notes where it draws a text: the middle of the last run whose text is the key. */
    private static final class TextFinder extends Canvas {
        private final String key;
        float[] at;

        TextFinder(Bitmap bitmap, String key) {
            super(bitmap);
            this.key = key;
        }

        private void note(CharSequence text, int start, int end, float x, float y, android.graphics.Paint paint) {
            android.graphics.Paint.FontMetrics metrics = paint.getFontMetrics();
            float[] middle = {x + paint.measureText(text, start, end) / 2f, y + (metrics.ascent + metrics.descent) / 2f};
            // a text outside the clip (a page of a pager beside the screen's) is not seen
            if (text.subSequence(start, end).toString().trim().equals(key) && getClipBounds().contains((int) middle[0], (int) middle[1])) {
                getMatrix().mapPoints(middle);
                at = middle;
            }
        }

        @Override
        public void drawText(char[] text, int index, int count, float x, float y, android.graphics.Paint paint) {
            note(new String(text, index, count), 0, count, x, y, paint);
            super.drawText(text, index, count, x, y, paint);
        }

        @Override
        public void drawText(String text, float x, float y, android.graphics.Paint paint) {
            note(text, 0, text.length(), x, y, paint);
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, android.graphics.Paint paint) {
            note(text, start, end, x, y, paint);
            super.drawText(text, start, end, x, y, paint);
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, android.graphics.Paint paint) {
            note(text, start, end, x, y, paint);
            super.drawText(text, start, end, x, y, paint);
        }

        @Override
        public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y,
                boolean isRtl, android.graphics.Paint paint) {
            note(new String(text, index, count), 0, count, x, y, paint);
            super.drawTextRun(text, index, count, contextIndex, contextCount, x, y, isRtl, paint);
        }

        @Override
        public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y,
                boolean isRtl, android.graphics.Paint paint) {
            note(text, start, end, x, y, paint);
            super.drawTextRun(text, start, end, contextStart, contextEnd, x, y, isRtl, paint);
        }
    }

    /**
     * A finger on a seek bar's thumb that moves it to that fraction of its track and lifts; on a view
     * that is no seek bar (a picker's wheel), from its middle up by that fraction of its height (down
     * where negative), resting before it lifts.
     */
    public void drag(View bar, float fraction) {
        // a library's seek bar may wrap the framework's: the thumb is the inner one's
        while (!(bar instanceof android.widget.AbsSeekBar) && bar instanceof ViewGroup && ((ViewGroup) bar).getChildCount() > 0) {
            bar = ((ViewGroup) bar).getChildAt(0);
        }
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        if (!(bar instanceof android.widget.ProgressBar)) {
            float x = at[0] + bar.getWidth() / 2f;
            float y = at[1] + bar.getHeight() / 2f;
            swipe(bar.getRootView(), x, y, x, y - bar.getHeight() * fraction, 3);
            return;
        }
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        android.widget.ProgressBar progress = (android.widget.ProgressBar) bar;
        float from = at[0] + bar.getPaddingLeft() + track * progress.getProgress() / Math.max(1, progress.getMax());
        float to = at[0] + bar.getPaddingLeft() + track * fraction;
        float y = at[1] + bar.getHeight() / 2f;
        swipe(bar.getRootView(), from, y, to, y, 0);
    }

    /**
     * A finger down at one point, ten moves 16 ms apart to another, then {@code rests} moves there 50 ms
     * apart (a finger that stops before it lifts: no fling), and up.
     */
    private static void swipe(View root, float fromX, float fromY, float toX, float toY, int rests) {
        long now = android.os.SystemClock.uptimeMillis();
        int up = 11 + rests;
        for (int i = 0; i <= up; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == up ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 10) / 10f;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now + i * 16L + Math.max(0, i - 10) * 50L, action,
                    fromX + (toX - fromX) * f, fromY + (toY - fromY) * f, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private void back() {
        List<View> windows = windows();
        View topWindow = windows.isEmpty() ? null : windows.get(windows.size() - 1);
        if (top() != null && topWindow != null && topWindow != top().activity().getWindow().getDecorView()) {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.getWindow().getDecorView() == topWindow) {
                    d.onBackPressed();
                    return;
                }
            }
        }
        if (top() != null) {
            top().activity().onBackPressed();
        }
    }

    /**
     * A finger drags the screen's list (the tallest one that scrolls up and down, in the top window that holds one) up by half its
     * height, stops and lifts, again until a view with that text or id shows whole.
     */
    private void scroll(String key) throws Throwable {
        for (int i = 0; ; i++) {
            View list = null;
            // the top window that holds a list (a small one above it, such as the mini player, holds none)
            List<View> windows = windows();
            for (int w = windows.size() - 1; w >= 0 && list == null; w--) {
                for (View v : all(windows.get(w))) {
                    if (visible(v) && (v.canScrollVertically(1) || v.canScrollVertically(-1))
                            && (list == null || v.getHeight() > list.getHeight())) {
                        list = v;
                    }
                }
            }
            View found = null;
            try {
                found = find(key, false);
            } catch (AssertionError e) {
                // not yet on the screen
            }
            android.graphics.Rect shown = new android.graphics.Rect();
            if (found != null && (list == null || !list.canScrollVertically(1)
                    || found.getGlobalVisibleRect(shown) && shown.height() >= Math.min(found.getHeight(), list.getHeight() / 2))) {
                return;
            }
            if (list == null || !list.canScrollVertically(1) || i == 30) {
                throw new AssertionError("no visible view with text or id \"" + key + "\" (the list scrolled to its end)");
            }
            int[] at = new int[2];
            list.getLocationInWindow(at);
            float x = at[0] + list.getWidth() / 2f;
            float from = at[1] + list.getHeight() * 3 / 4f;
            // over half the list's height, then the finger rests (no fling) and lifts
            swipe(list.getRootView(), x, from, x, from - list.getHeight() / 2f, 3);
            settle(5 * STEP_MS);
        }
    }

    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The keyboard's action key (search, send, done: the field's imeOptions), as a keyboard presses it through the field's input connection. */
    private void action(String id) {
        TextView field = (TextView) find(id, true);
        field.requestFocus();
        android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
        field.onCreateInputConnection(info).performEditorAction(info.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
    }

    private void saveScreen(File png) throws Exception {
        try (OutputStream out = new FileOutputStream(png)) {
            drawScreen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The screen draws the windows at each frame, as a phone's does: what moves in draw (a pager's scroll) goes on. */
    private Bitmap drawScreen() {
        int w = mApp.getResources().getDisplayMetrics().widthPixels;
        int h = mApp.getResources().getDisplayMetrics().heightPixels;
        if (mScreen == null) {
            mScreen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(mScreen);
        canvas.drawColor(Color.WHITE);
        for (View window : windows()) {
            ViewGroup.LayoutParams lp = window.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * ((WindowManager.LayoutParams) lp).dimAmount), 0, 0, 0));
            }
            canvas.save();
            canvas.translate(Math.max(0, (w - window.getWidth()) / 2), Math.max(0, (h - window.getHeight()) / 2));
            // the frame's time, as the window's own draw sets it: a view animation (a dialog's fade-in) goes on by it
            Object attached = ReflectionHelpers.getField(window, "mAttachInfo");
            if (attached != null) {
                ReflectionHelpers.setField(attached, "mDrawingTime", android.os.SystemClock.uptimeMillis());
            }
            window.draw(canvas);
            canvas.restore();
        }
        // a toast stays on the screen for its duration (short 2 s, long 3.5 s), at its gravity's place
        List<android.widget.Toast> toasts = shadowOf(mApp).getShownToasts();
        for (int i = mToastShown.size(); i < toasts.size(); i++) {
            mToastShown.add(android.os.SystemClock.uptimeMillis());
        }
        for (int i = 0; i < toasts.size(); i++) {
            android.widget.Toast toast = toasts.get(i);
            View view = toast.getView();
            long until = mToastShown.get(i) + (toast.getDuration() == android.widget.Toast.LENGTH_LONG ? 3500 : 2000);
            if (view != null && android.os.SystemClock.uptimeMillis() < until) {
                view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                boolean middle = (toast.getGravity() & android.view.Gravity.VERTICAL_GRAVITY_MASK) == android.view.Gravity.CENTER_VERTICAL;
                canvas.save();
                canvas.translate((w - view.getWidth()) / 2f,
                        middle ? (h - view.getHeight()) / 2f + toast.getYOffset() : h - view.getHeight() - toast.getYOffset());
                view.draw(canvas);
                canvas.restore();
            }
        }
        return mScreen;
    }
}
