/*
 * Creates a new robot alarm, or shows and deletes an existing one, depending on whether an alarm
 * item arrives in the launch intent. setContentViewBefore turns an incoming item into state
 * fields: time text, repeat label, ring id and knowledge switch. initContentView builds the views
 * from that state and asks the presenter for the repeat options and the ring list, which come back
 * through backRepeatData and backRingList. The wheel, the switch, the repeat dialog and the ring
 * picker keep updating those same fields, and sendAddCommond turns them into a JSON command whose
 * start timestamp is in seconds. Add and delete commands are sent only from an online-check
 * callback, and a successful presenter callback closes the screen.
 */
package com.ks.kaishustory.pages.robot.clocksetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelTimePicker;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.adapter.robot.RobotClockRepeatRecyclerAdapter;
import com.ks.kaishustory.bean.robot.ClockRepeatData;
import com.ks.kaishustory.bean.robot.RobotClockData;
import com.ks.kaishustory.bean.robot.RobotRingData;
import com.ks.kaishustory.listner.RobotUpdateNotify;
import com.ks.kaishustory.pages.robot.BaseRobotCommonAudioActivity;
import com.ks.kaishustory.pages.robot.ClockRingActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.CMDCheckManager;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.RobotDialogFactory;
import com.ks.kaishustory.utils.RobotLog;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.suke.widget.SwitchButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 闹钟设置
 * 包含闹钟设置和编辑闹钟
 */
@NBSInstrumented
public class RobotClockSettingActivity extends BaseRobotCommonAudioActivity implements View.OnClickListener, RobotUpdateNotify<ClockRepeatData>, ClockSettingContract.View {

    /**
     * Intent extra key that holds the parcelable alarm item; when it is absent, the screen runs in
     * new-alarm mode.
     */
    public static final String KEY_DATA="key_data";

    public NBSTraceUnit _nbs_trace;

    private WheelTimePicker mWheelDatePicker;
    private TextView mRepeatTv;
    private TextView mRingTv;
    private TextView mEditTimeTv;
    private TextView mEditTimeSubTv;
    private TextView mEditRingTv;
    private TextView mDeleteBtn;
    private RobotClockRepeatRecyclerAdapter mRepeatAdapter;

    private boolean isNewSettings;//true新增设置  false编辑设置
    private View mOnlyAddSHowView;//只在新增设置中显示的内容
    private View mOnlyEditShowView;//只在编辑设置中显示的内容
    private DialogPlus mSelectDialog;

    /**
     * Alarm time as "HH:mm". It is set from the stored timestamp when editing and replaced by
     * every wheel selection; sendAddCommond joins it with a date and ":00".
     */
    private String mCurrentTimeText;
    /**
     * Repeat label shown to the user. sendAddCommond converts it back into the numeric repeat
     * type, so whatever is stored here decides the type that is sent.
     */
    private String mCurrentLoopText;
    /**
     * Ring id sent as the only entry of vRingId. It comes from the edited alarm, from the first
     * ring in the list, or from the ring picker result.
     */
    private String mCurrentRingId;
    private String mCurrentRingUrl;
    private boolean isMoringTime;

    private RobotClockData.ClockItem mClockItemData;
    private ClockSettingPresenter mPresenter;
    /**
     * Request code that pairs the ring picker launch with its result in onActivityResult.
     */
    private final int REQUESTCODE_RING=222;
    /**
     * Ring list from the presenter. It stays null until backRingList receives a non-empty list,
     * and until then the ring row will not open the picker.
     */
    private ArrayList<RobotRingData.RingItem> mRingItems;

    private SwitchButton mSwitchIv;
    /**
     * Knowledge-point switch state, written into sExtraInfo as knowledgeSet 1 or 0; it starts true
     * for a new alarm.
     */
    private boolean isSwithOpen=true;

    /**
     * Repeat options delivered by backRepeatData. The repeat dialog is filled from this list and
     * updateRepeatSelect keeps its selection flags.
     */
    private List<ClockRepeatData> mReeatList=new ArrayList<>();

    /**
     * Decides between new and edit mode from the intent. When editing, it derives the displayed
     * time, repeat label, ring id and switch state from the stored alarm before calling the base
     * class; initContentView and getMidTitleName read the values set here.
     */
    @Override
    protected void setContentViewBefore() {
        mPresenter=new ClockSettingPresenter(this);

        mClockItemData=getIntent().getParcelableExtra(KEY_DATA);
        RobotLog.d("mClockItemData="+mClockItemData);
        if(mClockItemData==null){
            //代表新增闹钟
            isNewSettings=true;
        }else{
            //编辑闹钟
            isNewSettings=false;
            RobotLog.d("clockid="+mClockItemData.lAlarmId+"--"+mClockItemData.eRepeatType);

            //将秒级别的时间戳转成robot的时间格式
            mCurrentTimeText= RobotCommonUtil.clockLongToTime(mClockItemData.lStartTimeStamp*1000L);
            RobotLog.d("chuanru的 timetext="+mCurrentTimeText);
            //获得闹钟重复频率文案
            mCurrentLoopText=RobotCommonUtil.getClockRepeatText(mClockItemData.eRepeatType);
            // Repeat type 1 gets a label built from the start timestamp itself rather than the
            // generic repeat text.
            if(mClockItemData.eRepeatType==1){
                mCurrentLoopText= RobotCommonUtil.getClockOnceText(mClockItemData.lStartTimeStamp*1000L);
            }else {
                mCurrentLoopText=RobotCommonUtil.getClockRepeatText(mClockItemData.eRepeatType);
            }
            //闹钟铃声id获取
            List<String> ringIds=mClockItemData.vRingId;
            // Only the first ring id is used. With no ids the field stays null, and backRingList
            // later falls back to the first ring in the list.
            if(ringIds!=null&&!ringIds.isEmpty()){
                mCurrentRingId=ringIds.get(0);
            }

           String item_extra= mClockItemData.sExtraInfo;
           RobotLog.d("item_extra="+item_extra);
           // An empty extra string starts the switch off. Otherwise the switch is on only when
           // knowledgeSet is 1, and a missing key reads as 0. A parse failure leaves the default
           // of on.
           if(TextUtils.isEmpty(item_extra)){
                isSwithOpen=false;
           }else{
               try {
                   JSONObject jsonObject=JSONObject.parseObject(item_extra);
                   int knowledgeSet= jsonObject.getIntValue("knowledgeSet");
                   isSwithOpen=knowledgeSet==1?true:false;
               }catch (Exception e){
                   e.printStackTrace();
               }
           }

        }
        super.setContentViewBefore();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The title bar's right-hand text becomes the save button. It is made invisible in edit
        // mode, so the add command can only be sent for a new alarm.
        TextView rightTv=(TextView)findViewById(R.id.tv_rightview);
        rightTv.setTextColor(Color.parseColor("#82ce6a"));
        rightTv.setText("保存");
        rightTv.setOnClickListener(this);

        if(!isNewSettings){
            rightTv.setVisibility(View.INVISIBLE);
            // Each visibility change is reported to the tracking agent right after the real call.
            VdsAgent.onSetViewVisibility(rightTv, View.INVISIBLE);
        }

        mOnlyAddSHowView=findViewById(R.id.clock_add_only_view);
        mOnlyEditShowView=findViewById(R.id.clock_edit_only_view);
        mEditTimeTv=(TextView)findViewById(R.id.clock_edit_time_tv);
        mEditTimeSubTv=(TextView)findViewById(R.id.clock_time_subtv);
        mEditRingTv=(TextView)findViewById(R.id.clock_edit_ringtv);

        mDeleteBtn=(TextView)findViewById(R.id.clock_settings_delete_btn);
        mDeleteBtn.setOnClickListener(this);
        // New mode shows the add-only block and hides delete. Edit mode fills the edit-only block
        // with the stored time and repeat label and shows the delete button.
        if(isNewSettings){//新增时的设置
            mOnlyAddSHowView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mOnlyAddSHowView, View.VISIBLE);
            mOnlyEditShowView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mOnlyEditShowView, View.GONE);
            mDeleteBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mDeleteBtn, View.GONE);
        }else{//编辑时候的设置
            mOnlyAddSHowView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mOnlyAddSHowView, View.GONE);
            mOnlyEditShowView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mOnlyEditShowView, View.VISIBLE);
            //设置初始时间
            mEditTimeTv.setText(mCurrentTimeText);
            mEditTimeSubTv.setText(mCurrentLoopText);
            mDeleteBtn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mDeleteBtn, View.VISIBLE);
        }


        mWheelDatePicker=(WheelTimePicker)findViewById(R.id.robot_clock_wheel_curved);
        mWheelDatePicker.setDigitType(2);
        // Every wheel selection overwrites mCurrentTimeText, which is the value the save path
        // reads.
        mWheelDatePicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String date) {
                RobotLog.d("index="+position+"--data="+date);
                mCurrentTimeText=date;
            }
        });
        // When a time is already known, the wheel is positioned on the hour and minute split from
        // "HH:mm"; for example, "07:30" gives hour 7 and minute 30.
        if(!TextUtils.isEmpty(mCurrentTimeText)&&mCurrentTimeText.contains(":")) {
            String[] temps = mCurrentTimeText.split(":");
            mWheelDatePicker.setCurrentTime(Integer.parseInt(temps[0]),Integer.parseInt(temps[1]));
        }

        int selectTextSize = getResources().getDimensionPixelSize(R.dimen.robot_textsize_22);
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.robot_itemspace_large);
        int leftAndRightPadding = getResources().getDimensionPixelSize(R.dimen.WheelPadding);

        mWheelDatePicker.setPadding(leftAndRightPadding, 0, leftAndRightPadding, 0);
        mWheelDatePicker.setBackgroundColor(0xF7B983);
        mWheelDatePicker.setTextColor(0xFFCDCDCD);
        mWheelDatePicker.setCurrentTextColor(0xFF000000);
        mWheelDatePicker.setTextSize(selectTextSize);
        mWheelDatePicker.setItemSpace(itemSpace);

        View repeatView=findViewById(R.id.clock_repeat_v);
        mRepeatTv=(TextView)findViewById(R.id.clock_repeat_tv);
        repeatView.setOnClickListener(this);


        View ringView=findViewById(R.id.clock_ring_v);
        mRingTv=(TextView)findViewById(R.id.clock_ring_tv);
        ringView.setOnClickListener(this);

        findViewById(R.id.robot_clock_quesmark_iv).setOnClickListener(this);

        mSwitchIv=(SwitchButton)findViewById(R.id.clock_small_set_switchbtn);
        // The switch starts from the state decided in setContentViewBefore, and every toggle is
        // copied back into isSwithOpen for the save path.
        mSwitchIv.setChecked(isSwithOpen);
        mSwitchIv.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isSwithOpen=isChecked;
            }
        });
        // Both lists load through the presenter, which answers via backRepeatData and
        // backRingList.
        mPresenter.initRepeatList();
        mPresenter.getRingList(this);

    }
    private void updateMoringTag(String rongtag) {
        if (TextUtils.isEmpty(rongtag)) {
            return;
        }
       if(rongtag.contains(":")){
           String[] tempTimes=rongtag.split(":");
           if("06".compareTo(tempTimes[0])<0&&tempTimes[0].compareTo("09")<0){
               isMoringTime=true;
           }else{
               isMoringTime=false;
           }
       }

    }
    /**
     * Clears every selection flag, then marks the first option whose name equals loopText and
     * adopts that name. If no option matches, nothing is marked and the previous label stays on
     * screen.
     */
    private void updateRepeatSelect(String loopText){
        for(ClockRepeatData repeat:mReeatList){
            repeat.isSelect=false;
        }
        for(ClockRepeatData repeat:mReeatList){
            if(repeat.repeatName.equals(loopText)){
                repeat.isSelect=true;
                mCurrentLoopText=repeat.repeatName;
                break;
            }
        }
        mRepeatTv.setText(mCurrentLoopText);
    }
    /**
     * Adopts the picked ring's id and url, then moves the checked flag in mRingItems to the entry
     * with that id, so reopening the picker shows the current choice. The label takes the picked
     * item's name even if no list entry matches.
     */
    private void updateRingSelect(RobotRingData.RingItem item){
        RobotLog.d("activity  result setid:"+item.ringId);
        mCurrentRingId=item.ringId;
        mCurrentRingUrl=item.url;
        String ringName=item.name;
        for(RobotRingData.RingItem myringModel:mRingItems){
            myringModel.isChecked=false;
        }
        for(RobotRingData.RingItem myringModel:mRingItems){
            if(mCurrentRingId.equals(myringModel.ringId)){
                myringModel.isChecked=true;
                break;
            }
        }
        mRingTv.setText(ringName);
    }



    @Override
    @Instrumented
    public void onClick(View v) {
        // Every path through onClick pairs this enter call with onClickEventExit, which is why the
        // early return for a missing ring list calls exit first.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }else if(id==R.id.tv_rightview){
            // Saving runs only once the online check calls back; then the loading dialog is shown
            // and the add command is built from the current fields.
            CMDCheckManager.getInstance().checkOnline2(new CMDCheckManager.OnlineCallback() {
                @Override
                public void onlineCallback() {
                    showDelimitTimeLoadingDialog();
                    sendAddCommond();
                }
            });
        }else if(id==R.id.clock_repeat_v){
            showRepeatDialog();
        }else if(id==R.id.clock_ring_v){
           // The ring list arrives asynchronously. Until backRingList has stored a non-empty list,
           // a toast is shown instead of opening the picker.
           if(mRingItems==null||mRingItems.isEmpty()){
               ToastUtil.showMessage("数据异常");
               NBSActionInstrumentation.onClickEventExit();
               return;
           }
            Intent targetIntent=new Intent(getContext(),ClockRingActivity.class);
            // The whole list is passed to the picker with its checked flags. The picker returns
            // the chosen item under key_item_select, handled in onActivityResult.
            targetIntent.putParcelableArrayListExtra("key_item_list",mRingItems);
            startActivityForResult(targetIntent,REQUESTCODE_RING);

        }else if(id==R.id.robot_clock_quesmark_iv){
            RobotDialogFactory.showOnlyContentDialog(getString(R.string.robot_clock_quest_text),"好的",getContext(),null);
        }else if(id==R.id.clock_settings_delete_btn){//点击的是删除按钮
            // Deletion asks for confirmation first and then, like saving, waits for the online
            // check before sending.
            RobotDialogFactory.showAlbumSelectCommonDialog("确定删除这个闹钟吗？", "确定", "取消", getContext(), new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    CMDCheckManager.getInstance().checkOnline2(new CMDCheckManager.OnlineCallback() {
                        @Override
                        public void onlineCallback() {
                            sendDeleteCommond();
                        }
                    });
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, null);

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //发送创建闹钟add或者update
    private void sendAddCommond(){
        // Builds a one-element command array. Repeat types 8 and 5 get their start date from
        // getRealNeedDate. Any other type uses today, or tomorrow when the chosen minute has
        // already come; for example, choosing "07:00" at 09:15 starts tomorrow at 07:00.
        JSONArray cmdMacs=new JSONArray();
        int repeatTag=RobotCommonUtil.getClockRepeatType(mCurrentLoopText);
        JSONObject jsonObject=new JSONObject();
        //开始日期要转换成秒级别,先只传一个date 默认为当前时间
        Date date=new Date();
        if(repeatTag==8||repeatTag==5){
            date=getRealNeedDate(mCurrentTimeText,repeatTag);
        }else{//每天， 或者仅一次
            //时间就是当前时间
            boolean limiteCurr=isTargetDateTimeLessOrEqualSystemTime(mCurrentTimeText);
            if(limiteCurr){//比当前时间 小
                //就得在当前时间上加一天
                Calendar calendar=new GregorianCalendar();
                calendar.setTime(date);
                calendar.add(Calendar.DATE,1);
                date=calendar.getTime();
            }
        }
        // The chosen date and the wheel time are joined as "yyyy-MM-dd HH:mm:00", converted to a
        // long and divided by 1000. This matches the seconds-to-milliseconds scaling applied when
        // an existing alarm is read in.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

        String nowDate = format1.format(date);
        long tempLongTime= RobotCommonUtil.clockTimeToLong(nowDate+" "+mCurrentTimeText+":00");
        RobotLog.d("tempLongTime="+tempLongTime);
        String showcsc= DateTimeUtil.getDateStringByPattern(tempLongTime,"yyyy-MM-dd HH:mm:ss");
        RobotLog.d("selfTime="+showcsc);
        long secondTime=tempLongTime/1000;
        RobotLog.d("secontime="+secondTime);

        jsonObject.put("lStartTimeStamp", secondTime);
        jsonObject.put("eRepeatType", repeatTag);
        //添加知识点设置
        int knowledgeSet=isSwithOpen?1:0;
        // sExtraInfo is sent as a JSON string rather than a nested object, in the same
        // {"knowledgeSet":n} shape that setContentViewBefore parses back.
        jsonObject.put("sExtraInfo", "{\"knowledgeSet\":"+knowledgeSet+"}");

        RobotLog.d("send add: ringid:"+mCurrentRingId);

        //大概这儿 存的是StringId
        List<String> tempRings=new ArrayList<>();
        // vRingId is a JSON array holding exactly one id, the current ring selection.
        tempRings.add(mCurrentRingId);
        JSONArray ringIds=JSONArray.parseArray(JSON.toJSONString(tempRings));
        jsonObject.put("vRingId",ringIds);

        // A stored custom broadcast string is attached to the command when present; an empty value
        // leaves the field out.
        String sCustomBroadData = (String) SPUtils.get("robot_custom_broad", "");
        if (!TextUtils.isEmpty(sCustomBroadData)){
            jsonObject.put("sCustomBroadData", sCustomBroadData);
        }
        cmdMacs.add(jsonObject);
        // Code 1 is passed here and code 2 in sendDeleteCommond. The presenter reports back
        // through clockCallSuccess or clockCallFailed.
        mPresenter.sendClockCommond(1,cmdMacs);
    }


    /** 比较时间 t1-t2
     */
    private int compare_date(String DATE1, String DATE2) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = df.parse(DATE1);
            dt2 = df.parse(DATE2);
        } catch (ParseException exception) {
            exception.printStackTrace();
        }
        if (dt1.getTime() < dt2.getTime()) {
            System.out.println("dt1在dt2之前");
            return -1;
        }
        if (dt1.getTime() > dt2.getTime()) {
            System.out.println("dt1在dt2之后");
        }
        return 0;
    }

    //判断设置时间小于等于当前系统时间 精确到分钟
    private boolean isTargetDateTimeLessOrEqualSystemTime(String timeText){
        // Both the target and the current time are cut down to "HH:mm" and parsed with the same
        // pattern, so only hour and minute are compared on a common base day.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date nowDate=new Date();
        String nowTimeStr=format.format(nowDate);

        Date timetextDate=null;
        try {
            timetextDate=format.parse(timeText);
            nowDate=format.parse(nowTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int result = 0;
        if (timetextDate.getTime() < nowDate.getTime()) {
            System.out.println("dt1在dt2之前");
            result=-1;
        } else if (timetextDate.getTime() > nowDate.getTime()) {
            System.out.println("dt1在dt2之后");
            result=1;
        } else {
            result= 0;
        }

        // Returns true when the target is earlier or equal. For example, target "07:30" at
        // 07:30:45 counts as already passed, so the alarm is pushed to a later day.
        if(result<0||timeText.equals(nowTimeStr)){
            return true;
        }else
            return false;
    }

    //目标时间日期格式HH:mm    repeat  根据重复模式 修改开始日期
    private Date getRealNeedDate(String larmDateTime,int repeat){
        // Returns today shifted by addDay days. When the alarm minute has already passed today,
        // type 5 moves to the next Monday-to-Friday day: Friday adds 3, Saturday adds 2, every
        // other day adds 1. Type 8 moves to the next Saturday or Sunday: Monday adds 5 down to
        // Friday adding 1, Saturday adds 1, Sunday adds 6.
        Date nowDate=new Date();

        boolean larmBeforeCurr=isTargetDateTimeLessOrEqualSystemTime(larmDateTime);
        int addDay=0;
        if(larmBeforeCurr){//小于当前的时间
            //0(周日) 1周一2周二3周三4周四5周五6周六
            if(repeat==5){
                int weekDay = getWeekOfDate(nowDate);
                switch (weekDay) {
                    case 1://如果 目前为星期一的话
                        addDay=1;
                        break;
                    case 2:
                        addDay=1;
                        break;
                    case 3:
                        addDay=1;
                        break;
                    case 4:
                        addDay=1;
                        break;
                    case 5:
                        addDay=3;
                        break;
                    case 6://星期六
                        addDay=2;
                        break;
                    case 0://星期日
                        addDay=1;
                }
            }else if(repeat==8){
                int weekDay = getWeekOfDate(nowDate);
                switch (weekDay) {
                    case 1:
                        addDay=5;
                        break;
                    case 2:
                        addDay=4;
                        break;
                    case 3:
                        addDay=3;
                        break;
                    case 4:
                        addDay=2;
                        break;
                    case 5:
                        addDay=1;
                        break;
                    case 6:
                        addDay=1;
                        break;
                    case 0:
                        addDay=6;
                        break;
                }
            }
        }else{//大于当前的时间
            //0(周日) 1周一2周二3周三4周四5周五6周六
            if(isWorkDay(nowDate)) {
                if (repeat == 8) {
                    int weekDay = getWeekOfDate(nowDate);
                    addDay = 7 - weekDay - 1;
                }
            }else if(isWeekend(nowDate)){
                if(repeat==5){
                    int weekDay = getWeekOfDate(nowDate);
                    addDay=(7-weekDay)%7+1;
                }
            }

        }
        Calendar calendar=new GregorianCalendar();
        calendar.setTime(nowDate);
        // Only the date part of the result is used; sendAddCommond formats it as yyyy-MM-dd and
        // supplies the time itself.
        calendar.add(Calendar.DATE,addDay);
        return calendar.getTime();
    }

    //发送删除闹钟cmd
    private void sendDeleteCommond(){
        // Deleting needs the edited alarm's id, so in new mode nothing is sent.
        if(mClockItemData==null)return;
        JSONArray cmdMacs=new JSONArray();
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("lAlarmId", mClockItemData.lAlarmId);
        cmdMacs.add(jsonObject);
        mPresenter.sendClockCommond(2,cmdMacs);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is ignored here.
        if(data==null){
            return;
        }
        // Only a successful ring-picker result that carries a selected item changes state.
        if(resultCode==RESULT_OK){
            //编辑结果返回
            if(requestCode==REQUESTCODE_RING){//闹钟铃声设置
               RobotRingData.RingItem select= data.getParcelableExtra("key_item_select");
                if(select==null)return;
                updateRingSelect(select);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a fresh bottom dialog on each call but reuses one adapter. The adapter is refilled
     * from mReeatList so the flags set by updateRepeatSelect show, and choosing an item reaches
     * onItemClick.
     */
    private void showRepeatDialog(){
        ViewHolder holder=new ViewHolder(R.layout.robot_dialog_clock_repeatsel);
        mSelectDialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setContentBackgroundResource(R.drawable.robot_rectangle_white_top_corner_bg)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                    }
                })
                .setCancelable(true)
                .create();
        if(mRepeatAdapter==null){
            mRepeatAdapter=new RobotClockRepeatRecyclerAdapter(getContext(),this);
        }
        RecyclerView recyclerView=(RecyclerView)mSelectDialog.findViewById(R.id.robot_clock_repeatdialog_recycler_view);
        WrapContentLinearLayoutManager layoutManager=new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mRepeatAdapter);
        mRepeatAdapter.clear();
        mRepeatAdapter.addAll(mReeatList);
        mSelectDialog.show();
    }
    private void dismissSelectDialog(){
        // Clearing the reference after dismissal leaves showRepeatDialog to build a new dialog
        // next time.
        if(mSelectDialog!=null&&mSelectDialog.isShowing()){
            mSelectDialog.dismiss();
            mSelectDialog=null;
        }
    }

    @Override
    protected String getMidTitleName() {
        // The title follows the mode decided in setContentViewBefore.
        if(isNewSettings){
            return "设置闹钟";
        }else{
            return "编辑闹钟";
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.robot_clock_setting_activity;
    }




    @Override
    public void clockCallSuccess(String cmd) {
        // Any successful clock command, add or delete, closes the screen. The failure callback
        // only removes the loading dialog, so the user can try again.
        dismissLoadingDialog();
        finish();
    }

    @Override
    public void clockCallFailed() {
        dismissLoadingDialog();
    }

    @Override
    public void backRepeatData(List<ClockRepeatData> list) {
        // Options are appended to mReeatList. With no label yet (a new alarm), the first option
        // becomes the default; otherwise the option matching the edited alarm's label is marked.
        mReeatList.addAll(list);
        if(TextUtils.isEmpty(mCurrentLoopText)){
            mRepeatTv.setText(list.get(0).repeatName);
            mCurrentLoopText=list.get(0).repeatName;
        }else{
            updateRepeatSelect(mCurrentLoopText);
        }
    }

    @Override
    public void backRingList(ArrayList<RobotRingData.RingItem> ringList) {
        RobotLog.d("backrin  11111");
        // A null or empty list is ignored, leaving mRingItems unchanged.
        if(ringList==null||ringList.isEmpty()){
            return;
        }
        RobotLog.d("backrin  22222"+"-mCurrentRingId:"+mCurrentRingId);
        mRingItems=ringList;
        String ringName="";
        // With a known ring id, the matching entry is checked and its name and url are adopted; if
        // none matches, the name stays empty. With no id, the first ring becomes the default
        // selection.
        if(!TextUtils.isEmpty(mCurrentRingId)){
            for(RobotRingData.RingItem ring:mRingItems){
                if(mCurrentRingId.equals(ring.ringId)){
                    ring.isChecked=true;
                    mCurrentRingUrl=ring.url;
                    ringName=ring.name;
                    break;
                }
            }
        }else{//如果当先id为空  则选中第一个
           mRingItems.get(0).isChecked=true;
           mCurrentRingId=mRingItems.get(0).ringId;
           mCurrentRingUrl=mRingItems.get(0).url;
           ringName=mRingItems.get(0).name;
        }

        mRingTv.setText(ringName);
        mEditRingTv.setText("铃声："+ringName);
    }

    @Override
    public void showCusToast(String message) {
        ToastUtil.showCustom(message);
    }

    /**
     * 启动此页面,data为null代表是新增闹钟,否则是编辑闹钟
     * @param context  启动此闹钟的上下文
     * @param data  要传递的数据  为null代表新增
     */
    public static void startActivity(Context context, RobotClockData.ClockItem data) {
        // Leaving the extra out is what makes setContentViewBefore choose new-alarm mode.
        Intent intent = new Intent(context, RobotClockSettingActivity.class);
        if(data!=null){
            intent.putExtra(KEY_DATA,data);
        }
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(ClockRepeatData clockRepeatData) {
        // The dialog closes before the chosen label is applied. The new repeat type only reaches
        // the robot when the alarm is saved.
        dismissSelectDialog();
        //如果重新设置了闹钟规则  那么在 完成按钮里做判断
       updateRepeatSelect(clockRepeatData.repeatName);
    }

    private int getWeekOfDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar numbers Sunday as 1 through Saturday as 7. Subtracting 1 gives 0 for Sunday to
        // 6 for Saturday, the numbering that getRealNeedDate switches on.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return w;
    }

    private boolean isWorkDay(Date date){
        return !this.isWeekend(date);
    }

    private boolean isWeekend(Date date){
        // Maps Sunday (index 0) to 7 and Monday to Saturday to 1 through 6, so only Sunday and
        // Saturday count as weekend.
        final int[] weekDays = {7,1,2,3,4,5,6};
        int i = this.getWeekOfDate(date);
        int k = weekDays[i];
        return k==7||k==6;
    }

	@Override
	protected String getUmPageRealName() {
		return "闹钟";
	}

	@Override
	protected boolean isFragmentPage() {
		return false;
	}

    @Override
    protected void onCreate(Bundle bundle) {
        // This and the lifecycle overrides below only wrap the base calls with performance tracing
        // hooks.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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
