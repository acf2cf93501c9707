/*
 * Lets the user pick an hour and minute on two wheels to time one socket of a device to switch on
 * or off, shows how long until then, and sends the choice as a command. onCreate loads the device
 * and the socket's extStatus entry, and initData turns the stored minutes into the switch state,
 * the wheel positions and the tip text. After that, any change to the switch or a wheel goes
 * through setChange, decodeTime and setAllShow to redraw the tip. save builds an ExecutionItem
 * from the same entry index, and sendHandler writes the result into the local device and closes
 * the screen only on success.
 */
package com.ixtatra.android.smartmgr.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.SendCommandUtil;
import com.ixtatra.android.smartmgr.widget.wheel.OnWheelChangedListener;
import com.ixtatra.android.smartmgr.widget.wheel.WheelView;
import com.ixtatra.android.smartmgr.widget.wheel.adapters.NumericWheelAdapter;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.ExecutionItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtensionSocketTimeActivity extends BasicActivity {
    TextView mTvTitle;
    TextView mTvSave;
    CheckBox mCbSwitch;
    WheelView mWvHour;
    WheelView mWvMins;
    TextView tv_show_tips;

    private volatile Device device;
    private String deviceid;
    /**
     * Index into the device's extStatus list for the socket being timed. onCreate sets it to the
     * position from the extras plus one.
     */
    private int position=0;//命令位置

    /**
     * Tip format: the first %s takes the duration text and the second takes the two-character
     * action word. getSpannableString colors the last two characters, which is where that word
     * lands.
     */
    private String show="定时己设置设备于%s后%s";
    private String close="关闭";
    private String open="开启";
    /**
     * Action codes passed to setAllShow and setChange. type_close picks the close word in red, and
     * type_open picks the open word in green.
     */
    private int type_close=1;
    private int type_open=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extension_socket_time);
        ButterKnife.inject(this);
        Bundle info = getIntent().getExtras();
        deviceid = info.getString("id");
        position = info.getInt("position");
        // The extras' position is shifted by one, so a passed position of 0 selects extStatus
        // entry 1.
        position++;
        device = SyncRSPDataPerference.instance().getDeviceById(deviceid);
        initData();
    }
    private void initData(){
        mTvTitle.setText("定时设置");
        mTvSave.setText("保存");
        mTvSave.setVisibility(View.VISIBLE);
        // Both wheels wrap around (hours 0..23, minutes 0..59) and print two digits, so a wheel's
        // current item equals the value it shows.
        mWvHour.setViewAdapter(new NumericWheelAdapter(this,0,23,"%02d"));
        mWvHour.setCyclic(true);
        mWvMins.setViewAdapter(new NumericWheelAdapter(this,0,59,"%02d"));
        mWvMins.setCyclic(true);

        // mins1 holds the stored minutes for the open timer and mins2 those for the close timer,
        // each parsed from its string form. A missing key counts as 0.
        List<Map<String,Object>> mlist=device.getExtStatus();
        Map<String,Object> map=mlist.get(position);
        int mins1=0,mins2=0;
        Object m1=map.get(GenericEnums.DeviceExtStatusKey.mins1.name());
        Object m2=map.get(GenericEnums.DeviceExtStatusKey.mins2.name());
        if (m1!=null){
            mins1= Integer.valueOf(m1.toString());
        }
        if (m2!=null){
            mins2= Integer.valueOf(m2.toString());
        }
        // The smaller stored time picks the initial state. For example, mins1=90 and mins2=30
        // turns the switch off and shows close in 30 minutes. On a tie, including both keys
        // missing, the switch is on and mins1 is shown.
        if (mins1>mins2){
            mCbSwitch.setChecked(false);
            setAllShow(mins2,type_close);
        }else {
            mCbSwitch.setChecked(true);
            setAllShow(mins1,type_open);
        }

        // The listeners are attached only after the initial setChecked above, so that call does
        // not run setChange.
        mCbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setChange(type_open);
                } else {
                    setChange(type_close);
                }
            }
        });
        // Both wheel listeners redraw the tip for whichever action the switch currently shows.
        mWvHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int type;
                if (mCbSwitch.isChecked()){
                    type=type_open;
                }else {
                    type=type_close;
                }
                setChange(type);
            }
        });
        mWvMins.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int type;
                if (mCbSwitch.isChecked()){
                    type=type_open;
                }else {
                    type=type_close;
                }
                setChange(type);
            }
        });
    }
    //获取时间的相差值 分钟
    private int getDecodeTime(){
        int hour=mWvHour.getCurrentItem();
        int minute=mWvMins.getCurrentItem();
        int mins=decodeTime(hour,minute);
        return mins;
    }

    /**
     * Recomputes the minutes from the wheel positions and redraws the tip for the given action,
     * the same as setAllShow(getDecodeTime(), type).
     */
    private void setChange(int type){
        int hour=mWvHour.getCurrentItem();
        int minute=mWvMins.getCurrentItem();
        int mins=decodeTime(hour,minute);
        setAllShow(mins,type);
    }

    /**
     * Returns the minutes until the next time the clock shows hour:minute, in 0..1439. Seconds and
     * milliseconds are kept from the current time. A target already past rolls to tomorrow, so at
     * 22:30 a pick of 01:15 gives 165.
     */
    private int decodeTime(int hour, int minute){
        long now=System.currentTimeMillis();
        Calendar c= Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY,hour);
        c.set(Calendar.MINUTE,minute);
        long time1=c.getTimeInMillis();
        if (time1<now){     //时间是前一天
            time1=time1+ 24*60*60*1000L;
        }
        int mins=(int)((time1-now)/(60*1000));
        return mins;
    }

    /***
     * @desc 显示时间
     ***/
    private void setAllShow(int mins,int type){
        String lastString;
        int color;
        if (type==type_close){
            lastString=close;
            color=getResources().getColor(R.color.red);
        }else {
            lastString=open;
            color=getResources().getColor(R.color.green);
        }
        // Splits the minutes into hours and a remainder. For example, 165 gives 2 and 45, shown as
        // 2小时45分钟. Below 60, only the minutes are written, so 45 gives 45分钟.
        int tt=mins;
        int hour=tt/60;
        int mi=tt%60;
        String s1;
        if (hour==0){
            s1=mi+"分钟";
        }else {
            s1=hour+"小时"+mi+"分钟";
        }
        String showstring=String.format(show,s1,lastString);
        SpannableString spannableString=getSpannableString(showstring,color);
        tv_show_tips.setText(spannableString);
        // Turns the minutes back into the clock time now plus mins and moves both wheels there,
        // which is how the stored value from initData positions the wheels.
        long time=System.currentTimeMillis()+tt*60*1000;
        Calendar c=Calendar.getInstance();
        c.setTimeInMillis(time);
        int curHours=c.get(Calendar.HOUR_OF_DAY);
        int curMinutes=c.get(Calendar.MINUTE);

        mWvHour.setCurrentItem(curHours);
        mWvMins.setCurrentItem(curMinutes);
    }

    /**
     * Colors the last two characters, which the format fills with the action word. If setting that
     * span throws IndexOutOfBoundsException, it colors only the second-to-last character instead.
     */
    private SpannableString getSpannableString(String s,int color){
        SpannableString spannableString=new SpannableString(s);
        try{
            spannableString.setSpan(
                    new ForegroundColorSpan(color),spannableString.length()-2,spannableString.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
        }catch (IndexOutOfBoundsException  e){
            spannableString.setSpan(
                    new ForegroundColorSpan(color),spannableString.length()-2,spannableString.length()-1,Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
        }
        return spannableString;
    }

    /**
     * Handles the reply to the command built in save. On success it writes the minutes into the
     * local copy of the same extStatus entry, stores the device back in the preferences, shows a
     * toast and closes the screen. On failure it only shows an error toast and leaves the screen
     * open.
     */
    HttpHandler sendHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String responseBody) {
            super.succeeded(responseBody);
            List<Map<String,Object>> list=device.getExtStatus();
            Map<String,Object> map=list.get(position);
            // The minutes are recomputed from the wheels when the reply arrives; they are not the
            // value that save sent.
            int time=getDecodeTime();
            if (mCbSwitch.isChecked()) {//开
                map.put(GenericEnums.DeviceExtStatusKey.mins1.name(),time);
            } else {
                map.put(GenericEnums.DeviceExtStatusKey.mins2.name(),time);
            }
            SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
            TipsToastUtil.success(ExtensionSocketTimeActivity.this,"保存成功！");
            ExtensionSocketTimeActivity.this.finish();
        }

        @Override
        protected void failed(String responseBody) {
            super.failed(responseBody);
            TipsToastUtil.error(ExtensionSocketTimeActivity.this,"保存失败！");
        }
    };

    /**
     * Builds a command for this device with one extStatus entry for each existing entry. Only the
     * entry at position carries the timer, under mins1 when the switch is on and mins2 when it is
     * off; every other entry is an empty map. For example, with three entries and position 1 the
     * list is [{}, {mins1: t}, {}].
     */
    void save(){
        ExecutionItem item=new ExecutionItem();
        item.setDid(device.getId());
        item.setPid(null);
        item.setMac(device.getMac());
        Map<String,Object> ext=new HashMap<>();
        int time=getDecodeTime();
        if (mCbSwitch.isChecked()) {//开
            ext.put(GenericEnums.DeviceExtStatusKey.mins1.name(),time);
        } else {
            ext.put(GenericEnums.DeviceExtStatusKey.mins2.name(),time);
        }
        int size=device.getExtStatus().size();
        List<Map<String,Object>> list=new ArrayList<>();
        for (int i=0;i<size;i++){
            if (i==position){
                list.add(ext);
            }else {
                list.add(new HashMap());
            }
        }
        item.setExtStatus(list);
        // The item is handed to SendCommandUtil together with sendHandler, so the reply callbacks
        // above can see the result.
        new SendCommandUtil(sendHandler,item);
    }
}
