/*
 * Lets the user pick a baby's birth year and month on a curved wheel. The wheel listener stores
 * the chosen "year-month" string in birthday, passes it to a delegate, and rewrites the title with
 * an age computed by getAgeByBirth. The next button checks that string before handing control to
 * the delegate, and the skip button hands control over directly. Shared preference counters record
 * how often the page was opened and are set to "2" once a choice or a skip is made. setDelegate
 * should be called before the user interacts, because every delegate call is skipped while it is
 * null.
 */
package com.ks.kaishustory.login.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.OnlyYearMonthWheelDatePicker;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.event.FirstActivityFinishEvent;
import com.ks.kaishustory.login.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.OldMMKVUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@Instrumented
@NBSInstrumented
public class BirthdayFragment extends Fragment implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    private OnlyYearMonthWheelDatePicker wdp_wheel_curved;
    private View tvLoginDirect;
    /**
     * True only while the wheel's scroll state is 0. The next button ignores taps while it is
     * false, so a still-spinning wheel cannot submit a half-settled value.
     */
    boolean isEnableClickNext = true;
    /**
     * Becomes true on the first scroll state change. Until then onWheelSelected neither notifies
     * the delegate nor updates the title, so a selection reported before any scroll is not treated
     * as a user choice.
     */
    boolean hasSelected = false;


    private FastClickChecker mFastClickChecker;
    private BirthdayFragmentDelegate delegate;
    /**
     * Holds the selected value as "year-month", for example "2015-1" after setup, while "-1" marks
     * that no valid entry is selected.
     */
    private String birthday;
    private String lastDate;

    /**
     * Read from preferences in initView, with "-1" as the default when the key is absent.
     */
    public String selectedGender = "-1";//性别

    private TextView tvBabyBirthday;

    /**
     * Guards onResume so the open counter is bumped at most once per fragment instance. It is set
     * only after a successful write, so a failed parse is retried on the next resume.
     */
    public boolean countHasIncreased;//打开页面次数 只统计一次
    private View skipTv;

    /**
     * The layout inflated by onCreateView; an override must still provide every view id that
     * initView looks up.
     */
    protected int getLayoutId() {
        return R.layout.fragment_borthday;
    }


    /**
     * Reads the hint back after super stores it, then calls onVisible or onInvisible, so the show
     * event fires only when the fragment becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.ks.kaishustory.login.ui.fragment.BirthdayFragment", container);
        // Inflating with a null parent means the root view's layout parameters are not resolved
        // against container.
        View view = inflater.inflate(getLayoutId(), null);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.ks.kaishustory.login.ui.fragment.BirthdayFragment");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Empty hook, called from setUserVisibleHint when the fragment stops being visible to the
     * user.
     */
    protected void onInvisible() {
    }

    /**
     * 友盟统计的页面名字
     * 如果同一个 Activity 中有多个fragment每个fragment需要重写该方法
     */
    protected String getUmengPageName() {
        return getTitleStr();
    }

    /**
     * Logs a page show event whose JSON payload is {"page_name":"born"}; it is called only from
     * setUserVisibleHint.
     */
    protected void onVisible() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name", "born");
        AnalysisBehaviorPointRecoder.register_show(jsonObject.toString());
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.ks.kaishustory.login.ui.fragment.BirthdayFragment");
        VdsAgent.onFragmentResume(this);
        super.onResume();
        if (!countHasIncreased) {
            try {
                // The count is stored as a string, so a stored "0" becomes "1". A non-numeric
                // value throws inside the try and leaves the counter unchanged.
                String birth_page_open_count = (String) SPUtils.get("key_select_birth_page_open_count", "0");
                int count = Integer.parseInt(birth_page_open_count) + 1;
                SPUtils.put("key_select_birth_page_open_count", String.valueOf(count));
                countHasIncreased = true;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.ks.kaishustory.login.ui.fragment.BirthdayFragment");
    }

    /**
     * Order matters here: setSkipTvShow must assign skipTv before its listener is set below. The
     * three findViewById calls must also run before setBirthdayPicker, because the wheel listener
     * uses tvLoginDirect and tvBabyBirthday.
     */
    protected void initView(View view) {
        mFastClickChecker = new FastClickChecker();
        selectedGender = (String) SPUtils.get("key_selected_gender", "-1");
        setBabyIcon();

        setSkipTvShow(view);

        wdp_wheel_curved = view.findViewById(R.id.wdp_wheel_curved);
        tvLoginDirect = view.findViewById(R.id.tv_login_direct);
        tvBabyBirthday = view.findViewById(R.id.tv_title);

        setBirthdayPicker();

        skipTv.setOnClickListener(this);
        // Binds the checker to the next button, so isFastClick in onClick can filter repeated taps
        // on it.
        mFastClickChecker.setView(tvLoginDirect);
        tvLoginDirect.setOnClickListener(this);

        AnalysisBehaviorPointRecoder.layer_new_user("register",
                "show", "", "", "", "born");
        // Posted each time the view is built, so subscribers receive this event again whenever the
        // view is recreated.
        BusProvider.getInstance().post(new FirstActivityFinishEvent());

    }

    /**
     * Shows the skip control only when the preference flag is true; it stays hidden when the key
     * is absent.
     */
    private void setSkipTvShow(View view) {
        skipTv = view.findViewById(R.id.newuser_skip_tv);


        boolean key_birth_is_show_skip = (boolean) SPUtils.get("key_birth_is_show_skip", false);

        int visibility = key_birth_is_show_skip ? View.VISIBLE : View.GONE;
        skipTv.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(skipTv, visibility);

    }

    /**
     * Styles the wheel from dimension resources and preselects year 2015, month 1. It then
     * installs the listener that drives birthday, the delegate callback and the title text.
     */
    private void setBirthdayPicker() {
        int textSize = getResources().getDimensionPixelSize(R.dimen.textsize_21);
        int ItemSpace = getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_15);

        wdp_wheel_curved.setPadding(padding, 0, padding, 0);
        wdp_wheel_curved.setBackgroundColor(0x00F7B983);
        wdp_wheel_curved.setTextColor(0xFFCDCDCD);
        wdp_wheel_curved.setCurrentTextColor(0xFF000000);
        wdp_wheel_curved.setLabelColor(0xFF000000);
        wdp_wheel_curved.setLabelTextSize(20f);
        wdp_wheel_curved.setTextSize(textSize);
        wdp_wheel_curved.setItemSpace(ItemSpace);

        int current = 2015;

        // Kept in step with the wheel's initial position, so tapping next without scrolling
        // submits "2015-1".
        this.birthday = current + "-" + 1;
        wdp_wheel_curved.setCurrentDate(current, 1, 0);

        //添加选择监听器
        wdp_wheel_curved.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {

            @Override
            public void onWheelScrollStateChanged(int state) {
                isEnableClickNext = state == 0;
                hasSelected = true;

            }

            @Override
            public void onWheelSelected(int index, String data) {

                birthday = data;

                // A value of "-1" dims the next button to half opacity and restores the neutral
                // title; any other value is treated as a real choice.
                if (!"-1".equals(data)) {
                    if (delegate != null && hasSelected) {
                        tvLoginDirect.setAlpha(1);
                        // Both page counters are set to "2" once a real choice is made; the skip
                        // click does the same.
                        SPUtils.put("key_select_birth_page_open_count", "2");
                        SPUtils.put("key_select_gender_page_open_count", "2");

                        delegate.onBirthdayWheelCurved(birthday);
                        formatAgeTextView(birthday);

                    }
                } else {
                    tvLoginDirect.setAlpha(0.5f);
                    tvBabyBirthday.setText("宝贝的生日是");
                }

            }
        });

    }

    private void checkWheelPickAndCorrect(String data) {
        try {
            String[] dataSplit = data.split("-");
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int currentMonth = Calendar.getInstance().get(Calendar.MONTH);//Android api月 从0开始

            int dataYear = Integer.parseInt(dataSplit[0]);
            int dataMonth = Integer.parseInt(dataSplit[1]);

            if (dataYear > currentYear) {
                if (dataMonth >= currentMonth + 1) {
                    birthday = currentYear + "-" + (currentMonth + 1);
                    postDelay(currentYear, currentMonth + 1);
                } else {
                    birthday = currentYear + "-" + (dataMonth + 1);
                    postDelay(currentYear, dataMonth + 1);
                }
            }
            if (dataYear == currentYear) {
                if (dataMonth > currentMonth + 1) {
                    birthday = dataYear + "-" + (currentMonth + 1);
                    postDelay(dataYear, currentMonth + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postDelay(int year, int month) {
        if (getActivity() != null) {
            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    wdp_wheel_curved.setCurrentDate(2019, 5, 0);

                }
            }, 200);
        }
    }

    /**
     * 格式化显示宝贝生日 提示文本
     */
    private void formatAgeTextView(String birthday) {
        // Returns early once the activity is gone, so resources and the text view are not touched
        // on a finishing screen.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Future dates are caught here, before getAgeByBirth, which throws
        // IllegalArgumentException when the birth date is after now.
        if (DateTimeUtil.dateLateNow(birthday)) {
            tvBabyBirthday.setText("出生日期不可以晚于今天哦");
            return;
        }

        // The "yyyy-MM" pattern parses wheel strings such as "2015-1" to the first day of that
        // month. As a result, the day-of-month comparison in getAgeByBirth never lowers the year
        // for dates coming from here.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = sdf.parse(birthday);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder eventTitleBuilder = new StringBuilder();
        Age age = getAgeByBirth(date);
        if (age != null) {
            // Ages of 20 years or more get a doubtful question in the highlight color. For
            // example, 25 years 3 months gives "宝贝竟然25岁3个月啦？".
            if (age.year >= 20) {
                eventTitleBuilder.append("宝贝竟然");

                eventTitleBuilder.append(age.year).append("岁");

                appendMonthWhenNoneZeroAnd12(eventTitleBuilder, age);

                eventTitleBuilder.append("啦？");
                tvBabyBirthday.setTextColor(getResources().getColor(R.color.icon_tag_color));
            } else {
                tvBabyBirthday.setTextColor(getResources().getColor(R.color.gray_4a4a4a));

                // Under 20, the year part is dropped when it is zero. So 0 years 4 months gives
                // "宝贝4个月啦", 2 years 0 months gives "宝贝2岁啦", and 0 years 0 months gives
                // "宝贝出生还不到1个月哦".
                eventTitleBuilder.append("宝贝");
                if (age.year != 0) {
                    eventTitleBuilder.append(age.year).append("岁");
                }

                appendMonthWhenNoneZeroAnd12(eventTitleBuilder, age);

                if (age.year == 0 && age.month == 0) {
                    eventTitleBuilder.append("出生还不到1个月哦");
                } else {
                    eventTitleBuilder.append("啦");
                }

            }
        }
        tvBabyBirthday.setText(eventTitleBuilder.toString());
    }

    /**
     * Appends the "N个月" part only for month counts other than 0 and 12.
     */
    private void appendMonthWhenNoneZeroAnd12(StringBuilder eventTitleBuilder, Age age) {
        if (age.month != 0 && age.month != 12) {
            eventTitleBuilder.append(age.month).append("个月");
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // Every return path below calls onClickEventExit, so each entry hook is paired with an
        // exit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.newuser_skip_tv) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_name", "born");
            AnalysisBehaviorPointRecoder.register_skip_click(jsonObject.toString());

            // The counters are updated even when delegate is null; only the delegate call and its
            // event depend on a delegate being set.
            SPUtils.put("key_select_birth_page_open_count", "2");
            SPUtils.put("key_select_gender_page_open_count", "2");

            if (delegate != null) {
                delegate.onSkipClick();

                AnalysisBehaviorPointRecoder.layer_new_user("register",
                        "button_click", null, null,
                        "skip", "born");


            }

        } else if (id == R.id.tv_login_direct) {
            // Fast repeated taps are dropped before any checks or analytics run.
            if (mFastClickChecker.isFastClick(v)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Taps made while the wheel is still scrolling are silently ignored, with no toast.
            if (isEnableClickNext) {
                if ("-1".equals(birthday)) {
                    ToastUtil.showToast(getActivity(), "请先选择宝贝的生日");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The confirm event is logged before the future-date check, so a rejected future
                // date is still recorded as a "yes" click.
                AnalysisBehaviorPointRecoder.layer_new_user("register",
                        "button_click", null, null,
                        "yes", "born");
                if (DateTimeUtil.dateLateNow(birthday)) {
                    ToastUtil.showToast(getActivity(), "出生日期不可以晚于今天哦");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The delegate is notified first; then the choice is saved under
                // "first_choose_age" in the older key-value store.
                if (delegate != null) {
                    delegate.onNextClick();

                    if(!TextUtils.isEmpty(birthday)){
                        OldMMKVUtils.put("first_choose_age", birthday);

                        String birthYear = "";
                        String birthMonth = "";
                        String[] splits = birthday.split("-");
                        if(splits.length>1){
                            birthYear = splits[0];
                            birthMonth = splits[1];
                        }
                    }
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Replaces any earlier delegate; passing null disables all three callbacks.
     */
    public void setDelegate(BirthdayFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ks.kaishustory.login.ui.fragment.BirthdayFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.ks.kaishustory.login.ui.fragment.BirthdayFragment");
    }

    /**
     * Callbacks to the host: the current "year-month" after a user wheel selection, a next tap
     * that passed validation, and a skip tap.
     */
    public abstract static class BirthdayFragmentDelegate {
        public abstract void onBirthdayWheelCurved(String data);

        public abstract void onNextClick();

        public abstract void onSkipClick();

    }

    /**
     * Computes whole years and the remaining months between birthDay and now, using zero-based
     * Calendar months. Throws IllegalArgumentException when birthDay is later than now.
     */
    public Age getAgeByBirth(Date birthDay) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDay);

        if (now.before(birth)) {
            throw new IllegalArgumentException("The birthday is after Now,It's unbelievable");
        }
        int yearNow = now.get(Calendar.YEAR);
        int monthNow = now.get(Calendar.MONTH);//Android api月 从0开始

        int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);
        int yearBirth = birth.get(Calendar.YEAR);
        int monthBirth = birth.get(Calendar.MONTH);//Android api月 从0开始
        int dayOfMonthBirth = birth.get(Calendar.DAY_OF_MONTH);
        int ageYear = yearNow - yearBirth;
        int ageMonth;
        // Example: with a year difference of 5, birth month index 9 and current month index 2, 2
        // is neither above nor equal to 9, so ageMonth = 12 - (9 - 2) = 5. The check below then
        // lowers ageYear to 4, giving 4 years 5 months. When the year difference is 0, the future
        // check guarantees monthBirth <= monthNow, so the result is never negative.
        if (ageYear == 0 || monthNow > monthBirth) {
            ageMonth = monthNow - monthBirth;

        } else {
            if (monthNow == monthBirth) {
                ageMonth = 0;
            } else {
                ageMonth = 12 - (monthBirth - monthNow);
            }
        }

        // A birthday not yet reached this year takes one year off. Within the same month the day
        // of month decides, and ageMonth stays at 0.
        if (monthNow < monthBirth) {
            ageYear--;
        } else if ((monthNow == monthBirth) && (dayOfMonthNow < dayOfMonthBirth)) {
            ageYear--;
        }

        Age age = new Age();
        age.year = ageYear;
        age.month = ageMonth;
        return age;
    }

    /**
     * Plain holder filled only by getAgeByBirth, whose computed month is always between 0 and 11.
     */
    class Age {
        int month;
        int year;
    }

    private void setBabyIcon() {

    }

    /**
     * Also used as the analytics page name through getUmengPageName.
     */
    public String getTitleStr() {
        return "宝贝的生日";
    }
}
