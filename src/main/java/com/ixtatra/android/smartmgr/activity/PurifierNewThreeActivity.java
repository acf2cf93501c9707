/*
 * Shows the state of one air purifier and sends its control commands. onCreate reads the device
 * id, loads the Device from SyncRSPDataPerference and calls initData. onResume and each "topur"
 * broadcast with handle id 66 then run setDefault, which flattens the device's first ext-status
 * map into the shared status map through getAirPurifierData and paints every view from it. Click
 * handlers read status, pick a viewtype plus a key and value, and pass them to sendCommand, which
 * refuses commands while the unit is off or locked. sendHandler switches on the returned viewtype,
 * writes the new value into both the device and status, saves the device and repaints.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.entity.SendCommandResult;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.Comments;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.SDKWathcListUtil;
import com.ixtatra.android.smartmgr.util.SendCommandUtil;
import com.ixtatra.android.smartmgr.widget.rangebar.RangeBar;
import com.ixtatra.android.smartmgr.widget.timepickdialog.DayChangedListener;
import com.ixtatra.android.smartmgr.widget.timepickdialog.TimerPickDialog;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.prop.Localizer;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.AWVDescription;
import com.ixtatra.smartmgr.entities.def.ExecutionItem;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PurifierNewThreeActivity extends BasicActivity{


	/**
	 * Air-quality band colours loaded in initData; setPm picks one of the six for the PM text and
	 * the small circle.
	 */
	private int color_level1;
	private int color_level2;
	private int color_level3;
	private int color_level4;
	private int color_level5;
	private int color_level6;
	/**
	 * color_aaaa marks options that are off and color_light_blue marks the ones that are on, as
	 * setKill, setAnion and setLevel apply them.
	 */
	private int color_aaaa;
	private int color_light_blue;
	/**
	 * Right thumb index of the level last shown by setLevel. sendCommand and the failure handler
	 * move the range bar back to (last_right-1, last_right), and it is 3 until a level arrives.
	 */
	private int last_right =3;
	/**
	 * Formatted with hours then minutes. The leading space matters, because getImageSpan replaces
	 * the first character with the timer icon.
	 */
	private String tips_timer = "  设备于%d时%d分后关闭";
	/**
	 * Flat state map built by getAirPurifierData. Every send method reads it and sendHandler
	 * updates it in place, so setDefault must have filled it before any click is handled.
	 */
	Map<String, Object> status ;
	
	@InjectView(R.id.tv_title)TextView mTvTitle;
	@InjectView(R.id.pur_rb_level) RangeBar pur_rb_level;
	@InjectView(R.id.iv_logo)ImageView iv_logo;
	@InjectView(R.id.pur_tv_sd)TextView pur_tv_sd;
	@InjectView(R.id.pur_tv_voc)TextView pur_tv_voc;
	@InjectView(R.id.pur_tv_tp)TextView pur_tv_tp;
	@InjectView(R.id.pur_tv_pm)TextView pur_tv_pm;
	@InjectView(R.id.pur_iv_power)ImageView pur_iv_power;
	@InjectView(R.id.pur_iv_auto)ImageView pur_iv_auto;
	@InjectView(R.id.pur_tv_auto)TextView pur_tv_auto;
	@InjectView(R.id.pur_iv_child)ImageView pur_iv_child;
	@InjectView(R.id.pur_tv_child)TextView pur_tv_child;
	
	@InjectView(R.id.iv_circle_little)ImageView iv_circle_little;
	@InjectView(R.id.iv_circle_inner)ImageView iv_circle_inner;
	
	@InjectView(R.id.pur_tv_level4)TextView pur_tv_level4;
	@InjectView(R.id.pur_tv_level3)TextView pur_tv_level3;
	@InjectView(R.id.pur_tv_level2)TextView pur_tv_level2;
	@InjectView(R.id.pur_tv_level1)TextView pur_tv_level1;
	@InjectView(R.id.tv_pm_bottom)TextView tv_pm_bottom;
	@InjectView(R.id.tv_pm_top)TextView tv_pm_top;
	
	@InjectView(R.id.iv_pur_timer)ImageView iv_pur_timer;
	
	@InjectView(R.id.tv_kill)TextView tv_kill;
	@InjectView(R.id.iv_kill)ImageView iv_kill;
	@InjectView(R.id.tv_anion)TextView tv_anion;
	@InjectView(R.id.iv_anion)ImageView iv_anion;
	@InjectView(R.id.tv_water_warn)TextView tv_water_warn;
	
	/**
	 * Id of the shown device, taken from the intent extra "id" and used to reload the device from
	 * preferences.
	 */
	private String deviceid;
	/**
	 * Registered in initData for the "topur" action and unregistered in finish.
	 */
	private SendBroadCastReceiver brandcastreceive;
	
	private   Device device;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pur_new_three);
		// Injection has to follow setContentView so the views exist, and it has to come before
		// initData, which already touches iv_logo and pur_rb_level.
		ButterKnife.inject(this);
		Intent intent = getIntent();                               
	   	Bundle bundle1 = intent.getExtras();
	   	// The launching intent must carry extras with the device id under "id".
	   	deviceid = bundle1.getString("id");
		device = SyncRSPDataPerference.instance().getDeviceById(deviceid);
	   	initData();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Wraps the varargs devices into a list for SDKWathcListUtil.addWatchBeforeClear.
	 */
	private void deviceAddBL(Device ...ds){
		List<Device> list = new ArrayList<Device>();
		for(Device tmp:ds ){
			list.add(tmp);
		}
		SDKWathcListUtil.addWatchBeforeClear(list);
	}
	@Override
	protected void onResume() {
		// Reloads the device from preferences so changes saved while this screen was hidden show
		// up, then puts that fresh device on the watch list.
		setDefault(null);
		deviceAddBL(device);
		super.onResume();
		MobclickAgent.onResume(this);
	}
	private void initData(){
		brandcastreceive= new SendBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts with this action reach SendBroadCastReceiver.
		intentFilter.addAction("topur");
		registerReceiver(brandcastreceive, intentFilter);
		
		color_level1 =getResources().getColor(R.color.pur_level1);
		color_level2 =getResources().getColor(R.color.pur_level2);
		color_level3 =getResources().getColor(R.color.pur_level3);
		color_level4 =getResources().getColor(R.color.pur_level4);
		color_level5 =getResources().getColor(R.color.pur_level5);
		color_level6 =getResources().getColor(R.color.pur_level6);
		color_aaaa =getResources().getColor(R.color.aaaa);
		color_light_blue  =getResources().getColor(R.color.little_blue);
		
		ViewGroup.LayoutParams lp = iv_logo.getLayoutParams();
		// The logo spans the screen width at one sixth of it in height, for example 1080 px wide
		// gives a 180 px tall logo.
		lp.width = getScreenWith();
		lp.height = getScreenWith()*1/6;
		iv_logo.setLayoutParams(lp);
		
		pur_rb_level.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				SendCommandResult sendCommandResult = new SendCommandResult();
				// Maps the right thumb index to the level sent (same number) and to a viewtype 5
				// higher. For example, index 2 sends arpLvl 2 with viewtype 7, and index 0 sends
				// nothing.
				if(rightThumbIndex==2){
					sendCommandResult.setViewtype(7);
					sendCommand(GenericEnums.DeviceExtStatusKey.arpLvl.name(), 2, sendCommandResult);
					LogFactory.createLog().d("发送leve1");
				}else if(rightThumbIndex==3){
					sendCommandResult.setViewtype(8);
					sendCommand(GenericEnums.DeviceExtStatusKey.arpLvl.name(), 3, sendCommandResult);
					LogFactory.createLog().d("发送leve2");
				}else if(rightThumbIndex==4){
					sendCommandResult.setViewtype(9);
					sendCommand(GenericEnums.DeviceExtStatusKey.arpLvl.name(), 4, sendCommandResult);
					LogFactory.createLog().d("发送leve3");
				}else if(rightThumbIndex==1){
					sendCommandResult.setViewtype(6);
					sendCommand(GenericEnums.DeviceExtStatusKey.arpLvl.name(), 1, sendCommandResult);
					LogFactory.createLog().d("发送leve0");
				}
			
			}
		});
		
		LogFactory.createLog().d("pu");
		changeLogo(device, iv_logo);
		
	}
	
	/**
	 * Passing null reloads the device by deviceid, and passing a device uses that object. Either
	 * way the method rebuilds status and repaints the whole screen from it.
	 */
	private void setDefault(Device d){
		if(d==null){
			device =SyncRSPDataPerference.instance().getDeviceById(deviceid);
		}else{
			device =d;
		}
		mTvTitle.setText( device.getName());
		status=getAirPurifierData(device);
		// The warning line is hidden first, and setTimer shows it again only when a timer is
		// running.
		tv_water_warn.setVisibility(View.GONE);
		// Only model 3 has the timer, anion and kill controls, so only that model reads and shows
		// those three values.
		if(device.getModel()==3){
			iv_pur_timer.setVisibility(View.VISIBLE);
			iv_anion.setVisibility(View.VISIBLE);
			tv_anion.setVisibility(View.VISIBLE);
			iv_kill.setVisibility(View.VISIBLE);
			tv_kill.setVisibility(View.VISIBLE);
			String anion = status.get("anion").toString();
			String kill =status.get("kill").toString();
			String timer =status.get("timer").toString();
			setTimer(timer);
			setKill(kill);
			setAnion(anion);
		}else{
			iv_pur_timer.setVisibility(View.GONE);
			iv_anion.setVisibility(View.GONE);
			tv_anion.setVisibility(View.GONE);
			iv_kill.setVisibility(View.GONE);
			tv_kill.setVisibility(View.GONE);
		}
		
		String tp = status.get("tp").toString();
		String rh = status.get("rh").toString();
		String pm = status.get("pm").toString();
		String voc = status.get("voc").toString();
		// A voc of "0" is treated as having no sensor reading, and all four readings show dashes.
		if(voc.equals("0")){
			pur_tv_pm.setText("--");
			pur_tv_sd.setText("--");
			pur_tv_tp.setText("--");
			pur_tv_voc.setText("--");
		}else{
			pur_tv_pm.setText(pm);
			pur_tv_sd.setText(rh);
			pur_tv_tp.setText(tp);
			pur_tv_voc.setText(voc);
		}
		
		// The off icon is the default. It stays for any power value other than 1, and also when
		// parsing status throws.
		pur_iv_power.setImageResource(R.drawable.pur_power_off);
		try{
			// Any parse failure in this block jumps to the catch, so PM, mode, level and lock are
			// then left as they were painted before.
			int pow =Integer.valueOf(status.get("status").toString());
			
			
			if(pow==0){
				pur_iv_power.setImageResource(R.drawable.pur_power_off);
				pur_tv_pm.setText("--");
				pur_tv_sd.setText("--");
				pur_tv_tp.setText("--");
				pur_tv_voc.setText("--");
			}else{
				if(pow==1){
					pur_iv_power.setImageResource(R.drawable.pur_power_on);
				}
				
				// pmint is the raw PM value from getAirPurifierData, or 0 when the reading is
				// missing.
				int pmint =Integer.valueOf(status.get("pmint").toString());
				setPm(pmint);
				// getAirPurifierData stores "" for a missing or "--" field, so blank fields are
				// skipped rather than parsed.
				if(StringUtils.isNotBlank(status.get("mode").toString())){
					int model =Integer.valueOf(status.get("mode").toString());
					setModel(model);
				}
				if(StringUtils.isNotBlank(status.get("level").toString())){
					int level =Integer.valueOf(status.get("level").toString());
					setLevel(level);
				}
				if(StringUtils.isNotBlank(status.get("lock").toString())){
					int lock =Integer.valueOf(status.get("lock").toString());
					setChild(lock);
				}
			}
				
		}catch(Exception e){
			// The exception is only logged; the screen keeps whatever the earlier steps already
			// set.
			LogFactory.createLog().e(e.getMessage());
			
		}
	}
	
	/**
	 * Returns s with its first character replaced by the timer icon. The icon is sized 28 px when
	 * the target view is taller than 33 px and 23 px otherwise; a view not laid out yet reports
	 * height 0 and gets the small icon.
	 */
	private SpannableString getImageSpan(String s,int h){
		  SpannableString spanString = new SpannableString(s);

		  Drawable d = getResources().getDrawable(R.drawable.tips_timer);
		  if(h>33){
			  d.setBounds(0, 0, 28,28);
		  }else{
			  d.setBounds(0, 0, 23,23);
		  }
		  
		  ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);
		  // The span covers index 0 to 1, which is the leading space of tips_timer.
		  spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		 return spanString;
	}
	/**
	 * timer is a remaining time in minutes. A positive value lights the icon and shows the
	 * countdown text; zero, negative, blank or unparseable values switch the icon off and hide the
	 * text.
	 */
	private void setTimer(String timer){
		if(StringUtils.isNotBlank(timer)){
			try{
				int timer_int = Integer.parseInt(timer);
				if(timer_int>0){
					// For example, 90 minutes gives hour 1 and minuter 30.
					int hour = timer_int/60;
					int minuter = timer_int%60;
					iv_pur_timer.setImageResource(R.drawable.pur_timer_on);
					
					String ss = String.format(tips_timer, hour,minuter);
					int h=tv_water_warn.getHeight();
					tv_water_warn.setText(getImageSpan(ss,h));
					tv_water_warn.setVisibility(View.VISIBLE);
				}else{
					iv_pur_timer.setImageResource(R.drawable.pur_timer_off);
					tv_water_warn.setVisibility(View.GONE);
				}
			}catch(Exception e){
				iv_pur_timer.setImageResource(R.drawable.pur_timer_off);
				tv_water_warn.setVisibility(View.GONE);
			}
		
		}else{
			iv_pur_timer.setImageResource(R.drawable.pur_timer_off);
			tv_water_warn.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Sets the icon and label colour for 0 or 1. Any other number, a blank value or a parse
	 * failure leaves the views unchanged.
	 */
	private void setKill(String kill){
		boolean isNotBlankKill = StringUtils.isNotBlank(kill);
		try{
			if(isNotBlankKill){
				int kill_int = Integer.parseInt(kill);
				if(kill_int==0){
					iv_kill.setImageResource(R.drawable.pur_kill_off);
					tv_kill.setTextColor(color_aaaa);
				}else if(kill_int==1){
					iv_kill.setImageResource(R.drawable.pur_kill_on);
					tv_kill.setTextColor(color_light_blue);
				}
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Same rule as setKill: 0 means off and 1 means on, and anything else changes nothing.
	 */
	private void setAnion(String anion){
		
		boolean isNotBlankAnion = StringUtils.isNotBlank(anion);
		try{
			if(isNotBlankAnion){
				int anion_int = Integer.parseInt(anion);
				if(anion_int==0){
					iv_anion.setImageResource(R.drawable.pur_anion_off);
					tv_anion.setTextColor(color_aaaa);
				}else if(anion_int==1){
					iv_anion.setImageResource(R.drawable.pur_anion_on);
					tv_anion.setTextColor(color_light_blue);
				}
			}
		}catch(Exception e){
			
		}
		
	}
	
	/**
	 * Labels for degrees 1 to 6, indexed as degree-1.
	 */
	String[] pm_show = {
		"优秀",	"良好","轻度","中度","重度","严重"
	};
	
	/**
	 * Width of one PM band, used when pmint is larger than 6.
	 */
	int one_degree = Comments.one_degree;
	
	/**
	 * Turns pmint into a degree from 1 to 6, then colours the PM text and small circle and turns
	 * the inner dial one_rotate degrees per step above 1.
	 */
	private void setPm(int pmint){
		
		int degree=1;
		// Values up to 6 are used as the degree directly, and the label text is left alone in that
		// case.
		if(pmint<=6){
			degree = pmint;
		}else{
			
			// Bands of one_degree each; for example pmint = 2*one_degree+1 falls in the third band
			// and gives degree 3.
			if(pmint>0&&pmint<one_degree){
				degree=1;
			}else if(pmint>=one_degree&&pmint<one_degree*2){
				degree=2;
			}else if(pmint>=one_degree*2&&pmint<one_degree*3){
				degree=3;
			}else if(pmint>=one_degree*3&&pmint<one_degree*4){
				degree=4;
			}else if(pmint>=one_degree*4&&pmint<one_degree*5){
				degree=5;
			}else if(pmint>=one_degree*5){
				degree=6;
			}
			// The text-level label only replaces a shown reading, never the dashes used for power
			// off or no data.
			if(!pur_tv_pm.getText().toString().equals("--")){
				pur_tv_pm.setText(pm_show[degree-1]);
			}
			
		
		}
	
		
		// Degree 1 and degree 0 both keep the dial at 0 and use the first colour.
		int end_degree=0;
		int color = color_level1;
		if(degree==0){
			color =color_level1;
			
		}else if(degree==1){
			end_degree = 0;
			color =color_level1;
		}else if(degree==2){
	
			color =color_level2;
			// one_rotate is negative, so each higher degree turns the dial further
			// counter-clockwise; degree 3 ends at -114.
			end_degree = one_rotate;
		}else if(degree==3){		//一格就是57度
			color =color_level3;
			end_degree = one_rotate*2;
		}else if(degree==4){
			color =color_level4;
			end_degree = one_rotate*3;
		}else if(degree==5){
			color =color_level5;
			end_degree = one_rotate*4;
		}else if(degree==6){
			color =color_level6;
			end_degree = one_rotate*5;
		}

		pur_tv_pm.setTextColor(color);
		// The small circle's drawable must be a GradientDrawable for this cast, and setColor
		// changes it in place.
		GradientDrawable myGrad = (GradientDrawable) iv_circle_little.getDrawable();
		myGrad.setColor(color);
	
			// The animation only runs when the target angle changes, so repeated repaints do not
			// replay it.
			if(last_degree!=end_degree){
				RotateAnimation animation = setAnimation(end_degree);
				iv_circle_inner.startAnimation(animation);
			}
			
	}
	/**
	 * Angle where the inner dial was left. It is the start of the next animation and is updated by
	 * setAnimation.
	 */
	private int last_degree=0;
	/**
	 * Milliseconds of animation per degree turned.
	 */
	int time_rotate_1=10;
	private RotateAnimation setAnimation(int enddig){
		// Duration grows with the angle covered and is capped at 2000 ms; going from 0 to -114
		// gives 114 degrees and 1140 ms.
		int time = enddig-last_degree;
		if(time<=0){
			time = -time;
		}
		int during = time*time_rotate_1;
		if(during>2000){
			during=2000;
		}
		
		RotateAnimation animation = new RotateAnimation(last_degree, enddig,RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		animation.setDuration(during);
		animation.setRepeatCount(0);//设置重复次数 (int)
		// fillAfter keeps the dial at the end angle once the animation stops, which is where the
		// next one starts.
		animation.setFillAfter(true);
		last_degree=enddig;
		return animation;
	}
	
	/**
	 * Degrees the dial turns per PM degree step.
	 */
	private int one_rotate=-57;
	/**
	 * Only 1 shows the locked icon and colour; every other value shows unlocked.
	 */
	private void setChild(int lock){
		pur_iv_child.setImageResource(R.drawable.pur_lock_off);
		pur_tv_child.setTextColor(getResources().getColor(R.color.text_off));
		if(lock==1){
			pur_iv_child.setImageResource(R.drawable.pur_lock_on);
			pur_tv_child.setTextColor(getResources().getColor(R.color.text_on));
		}
	}
	
	/**
	 * Greys all four labels, then for a level of 1 to 4 moves the bar to thumbs (level-1, level),
	 * stores level in last_right and highlights that label. Other values leave the bar where it
	 * was.
	 */
	private void setLevel(int level){
		
		pur_tv_level1.setTextColor(color_aaaa);
		pur_tv_level2.setTextColor(color_aaaa);
		pur_tv_level3.setTextColor(color_aaaa);
		pur_tv_level4.setTextColor(color_aaaa);
		if(level==1){		
			pur_rb_level.setThumbIndices(0, 1);
			last_right = 1;
			pur_tv_level1.setTextColor(color_light_blue);
		}else if(level==2){	
			pur_rb_level.setThumbIndices(1, 2);
			last_right = 2;
			pur_tv_level2.setTextColor(color_light_blue);
		}else if(level==3){	
			pur_rb_level.setThumbIndices(2, 3);
			last_right = 3;
			pur_tv_level3.setTextColor(color_light_blue);
		}else if(level==4){	
			pur_rb_level.setThumbIndices(3, 4);
			last_right = 4;
			pur_tv_level4.setTextColor(color_light_blue);
		}
		
	}
	
	/**
	 * Only mode 1 lights the auto control; 2, 3 and any other value show it off.
	 */
	private void setModel(int num){
	
		pur_iv_auto.setImageResource(R.drawable.pur_auto_off);
		pur_tv_auto.setTextColor(getResources().getColor(R.color.text_off));
		if(num==3){//手动
			
		}else if(num==1){//自动
			pur_iv_auto.setImageResource(R.drawable.pur_auto_on);
			pur_tv_auto.setTextColor(getResources().getColor(R.color.text_on));
		}
		
	}
	
	/**
	 * 获取空气净化器数据
	 */
	private Map<String, Object> getAirPurifierData(Device device) {
		// Builds a string-keyed map of display values from the device's power status and first
		// ext-status map. Missing or "--" entries become "" for mode, level and lock, "--" for the
		// readings, 0 for anion and kill, and -1 for timer.
		Map<String, Object> map = new HashMap<String, Object>();
		if (device.getExtStatus() == null) {
			// The device gets an empty list in place of null, so the size check below and later
			// get(0) calls work on a list.
			device.setExtStatus(new ArrayList<Map<String, Object>>());
		}
		map.put("name", device.getName());
		map.put("status", device.getPowStatus());

		Map<String, Object> status = null;
		// Only the first ext-status map is read; any further entries are ignored.
		if (device.getExtStatus().size() > 0) {
			status = device.getExtStatus().get(0);
		} else {
			status = new HashMap<String, Object>();
		}
		Object mode = status.get(GenericEnums.DeviceExtStatusKey.arpMod.name());
		Object level = status.get(GenericEnums.DeviceExtStatusKey.arpLvl.name());
		Object lock = status.get(GenericEnums.DeviceExtStatusKey.lock.name());
		if(mode!=null){
			Object tmp =status.get(GenericEnums.DeviceExtStatusKey.arpMod.name());
			if(tmp.equals("--")){
				map.put("mode", "");			//--为空
			}else{
				map.put("mode", tmp);
			}
			
		}else {
			map.put("mode", "");			//--为空
		}	
		
			
		if(level!=null){
			Object tmp =status.get(GenericEnums.DeviceExtStatusKey.arpLvl.name());
			if(tmp.equals("--")){
				map.put("level", "");			//--为空
			}else{
				map.put("level", tmp);
			}
		}else{
			map.put("level", "");			//--为空
		}
		
		if(lock!=null){
			Object tmp =status.get(GenericEnums.DeviceExtStatusKey.lock.name());
			if(tmp.equals("--")){
				map.put("lock", "");			//--为空
			}else{
				map.put("lock", tmp);
			}
		}else{
			map.put("lock", "");			//--为空
		}
	
		// voc
		Object val = status.get(GenericEnums.DeviceExtStatusKey.voc.name());
		AWVDescription awv = Localizer.getAWVDescription(GenericEnums.DeviceExtStatusKey.voc, val);
		// A voc of "0" is kept as "0" so setDefault can spot it; other values are shown as the
		// localized name plus unit.
		if (val != null && !val.equals("--")) {
			if(val.equals("0")){
				map.put("voc", "0");
				map.put("vocint", val);
			}else{
				map.put("voc", awv.getValueName() + awv.getUnit());
				map.put("vocint", val);
			}
			
		} else {
			map.put("voc", "--");
			map.put("vocint", 0);
		}
		// pm25
		val = status.get(GenericEnums.DeviceExtStatusKey.pm25.name());
		awv = Localizer.getAWVDescription(GenericEnums.DeviceExtStatusKey.pm25, val);
		if (val != null && !val.equals("--")) {
			// When the localizer has no value name, the raw PM value is shown instead.
			if(awv.getValueName()!=null&&!awv.getValueName().equals("")){
				map.put("pm", awv.getValueName() + awv.getUnit());
				map.put("pmint", val);
			}else{
				map.put("pm", val);
				map.put("pmint", val);
			}
			
		} else {
			map.put("pm", "--");
			map.put("pmint", 0);
		}
		// rh
		val = status.get(GenericEnums.DeviceExtStatusKey.rh.name());
		awv = Localizer.getAWVDescription(GenericEnums.DeviceExtStatusKey.rh, val);
		if (val != null && !val.equals("--")) {
			// Humidity and temperature show the raw value followed by the localized unit.
			map.put("rh", val + awv.getUnit());
		} else {
			map.put("rh", "--");
		}
		// tp
		val = status.get(GenericEnums.DeviceExtStatusKey.tp.name());
		awv = Localizer.getAWVDescription(GenericEnums.DeviceExtStatusKey.tp, val);
		if (val != null && !val.equals("--")) {
			map.put("tp", val + awv.getUnit());
		} else {
			map.put("tp", "--");
		}
		
		//负离子
		val = status.get(GenericEnums.DeviceExtStatusKey.arpAnion.name());
		if (val != null) {
			map.put("anion", val);
		} else {
			map.put("anion", 0);
		}
		//kill
		val = status.get(GenericEnums.DeviceExtStatusKey.arpDisinfect.name());
		if (val != null) {
			map.put("kill", val);
		} else {
			map.put("kill", 0);
		}
		//timer
		val = status.get(GenericEnums.DeviceExtStatusKey.mins.name());
		if (val != null) {
			map.put("timer", val);
		} else {
			// -1 means no timer, and setTimer then shows the timer as off.
			map.put("timer", -1);
		}
		
		return map;
	}
	
	/**
	 * Sends sw 1 (viewtype 1) when the unit is off and sw 0 (viewtype 2) when it is on. Other
	 * power values send nothing, and parse errors are swallowed.
	 */
	void sendPowerOnOff(){
		try{
			int pow =Integer.valueOf(status.get("status").toString());
			SendCommandResult sendCommandResult = new SendCommandResult();
			if(pow==0){			//发送开机
				sendCommandResult.setViewtype(1);
				sendCommand(GenericEnums.DeviceExtStatusKey.sw.name(), 1, sendCommandResult);
			}else if(pow==1){	//发送关机
				sendCommandResult.setViewtype(2);
				sendCommand(GenericEnums.DeviceExtStatusKey.sw.name(), 0, sendCommandResult);
			}
			
			
		}catch(Exception e){
			
		}
		
	}
	/**
	 * Click target of the auto label; it behaves exactly like the icon.
	 */
	void sendAuto1(){
		sendAuto();
	}
	//发送自动
	void sendAuto(){
		// Mode 1 (auto) sends 2 with viewtype 4, and any other parsed mode sends 1 with viewtype
		// 5. A blank mode fails to parse and nothing is sent.
		try{
			SendCommandResult sendCommandResult = new SendCommandResult();
			int model =Integer.valueOf(status.get("mode").toString());
			if(model==1){//自动->手动  发送2
				sendCommandResult.setViewtype(4);
				sendCommand(GenericEnums.DeviceExtStatusKey.arpMod.name(), 2, sendCommandResult);
				
			}else{//手动->自动   发送1
				sendCommandResult.setViewtype(5);
				sendCommand(GenericEnums.DeviceExtStatusKey.arpMod.name(), 1, sendCommandResult);
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Toggles disinfection: a current 1 sends 0 with viewtype 11. A 0, other number, blank or
	 * unparseable value sends 1 with viewtype 12.
	 */
	void sendKill(){
		SendCommandResult sendCommandResult = new SendCommandResult();
		String kill = status.get("kill").toString();
		boolean isNotBlankKill = StringUtils.isNotBlank(kill);
		if(isNotBlankKill){
			try{
				int kill_int = Integer.parseInt(kill);
				if(kill_int==1){
					sendCommandResult.setViewtype(11);
					sendCommand(GenericEnums.DeviceExtStatusKey.arpDisinfect.name(), 0, sendCommandResult);
				}else{		//为0 发送 12
					sendCommandResult.setViewtype(12);
					sendCommand(GenericEnums.DeviceExtStatusKey.arpDisinfect.name(), 1, sendCommandResult);
				}
			}catch(Exception e){
				sendCommandResult.setViewtype(12);
				sendCommand(GenericEnums.DeviceExtStatusKey.arpDisinfect.name(), 1, sendCommandResult);
			}
		}else{
			sendCommandResult.setViewtype(12);
			sendCommand(GenericEnums.DeviceExtStatusKey.arpDisinfect.name(), 1, sendCommandResult);
		}
	}
	
	/**
	 * Toggles anion: a current 1 sends 0 with viewtype 14. Any other value, including blank or
	 * unparseable, sends 1 with viewtype 13.
	 */
	void sendAnion(){
		SendCommandResult sendCommandResult = new SendCommandResult();
		String anion = status.get("anion").toString();
		boolean isNotBlankAnion = StringUtils.isNotBlank(anion);
		if(isNotBlankAnion){
			try{
				int anion_int = Integer.parseInt(anion);
				if(anion_int==1){
					sendCommandResult.setViewtype(14);
					sendCommand(GenericEnums.DeviceExtStatusKey.arpAnion.name(), 0, sendCommandResult);
				}else{
					sendCommandResult.setViewtype(13);
					sendCommand(GenericEnums.DeviceExtStatusKey.arpAnion.name(), 1, sendCommandResult);
				}
			}catch(Exception e){
				sendCommandResult.setViewtype(13);
				sendCommand(GenericEnums.DeviceExtStatusKey.arpAnion.name(), 1, sendCommandResult);
			}
		}else{
			sendCommandResult.setViewtype(13);
			sendCommand(GenericEnums.DeviceExtStatusKey.arpAnion.name(), 1, sendCommandResult);
		}
		
	}
	
	/**
	 * Row order must match the switch in the OK handler, which maps rows 0 to 4 to -1, 60, 120,
	 * 240 and 480 minutes.
	 */
	private String[] timer_select = {
			"取消当前定时","1小时后关闭","2小时后关闭","4小时后关闭","8小时后关闭"
	};
	
	private TimerPickDialog timerPickDialog = null;
	/**
	 * Row last reported by the dialog's listener. It keeps its value when the dialog is reopened,
	 * and OK uses it even if no row was touched.
	 */
	private int getindex=0;
	private void setSelectDialog(){
		if(timerPickDialog==null){
			// Built once and reused, so the listeners below are attached only on the first call.
			timerPickDialog = new TimerPickDialog(this);
		}
		DayChangedListener dayChangedListener = new DayChangedListener() {
			@Override
			public void onDayChanged(int day) {
				getindex = day;
			}
		};
		
		View.OnClickListener cancle = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (timerPickDialog != null && timerPickDialog.isShowing()) {
					timerPickDialog.dismiss();
				}
			}
		};
		View.OnClickListener ok = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendCommandResult sendCommandResult = new SendCommandResult();
				sendCommandResult.setViewtype(15);
				// Holds the chosen minutes under key, which case 15 of sendHandler reads back from
				// the result's ext status.
				Map<String, Object> ext = new HashMap<String, Object>();
				int value=-1;
				// For example, row 3 gives 240 minutes, and row 0 sends -1 to cancel the timer.
				switch (getindex) {
				case 0:
					value=-1;
					break;
				case 1:
					value=60;
					break;
				case 2:
					value=120;
					break;
				
				case 3:
					value=240;
					break;
				case 4:
					value=480;
					break;
				
				}
				if(value>=-1){
					ext.put(key,value);
					sendCommandResult.setExtStatus(ext);
					sendCommand(GenericEnums.DeviceExtStatusKey.mins.name(), value, sendCommandResult);
				}
				
				if (timerPickDialog != null && timerPickDialog.isShowing()) {
					timerPickDialog.dismiss();
				}
			}
		}; 
		// show1 both installs the listeners and shows the dialog.
		timerPickDialog.show1(dayChangedListener, timer_select, ok, cancle);
		timerPickDialog.setTxt_title("请选择定时任务");
	}
	
	/**
	 * Key under which the chosen timer minutes travel in SendCommandResult.
	 */
	String key="timer";
	void sendTimer(){
		// On the first call setSelectDialog builds and shows the dialog. Later calls only show the
		// existing one again if it is hidden.
		if(timerPickDialog==null){
			setSelectDialog();
		}
		if(timerPickDialog!=null){
			if(!timerPickDialog.isShowing()){
				timerPickDialog.show();
			}
		}
		
		
	}
	
	/**
	 * Click target of the child-lock label; it behaves exactly like the icon.
	 */
	void sendChild1(){
		sendChild();
	}
	
	//发送童锁
	void sendChild(){
		// A current lock of 1 sends 0 (viewtype 10) and 0 sends 1 (viewtype 3). Other values send
		// nothing, and parse errors are swallowed.
		try{
			int lock =Integer.valueOf(status.get("lock").toString());
			SendCommandResult sendCommandResult = new SendCommandResult();
			if(lock==1){		//发送解锁
				sendCommandResult.setViewtype(10);
				sendCommand(GenericEnums.DeviceExtStatusKey.lock.name(), 0, sendCommandResult);
			}else if(lock==0){	//发送加锁
				sendCommandResult.setViewtype(3);
				sendCommand(GenericEnums.DeviceExtStatusKey.lock.name(), 1, sendCommandResult);
			}
			
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Triggers a full repaint when another part of the app reports a state change for this device.
	 */
	public class SendBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, Intent intent) {

			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}
			int handleid = bundle.getInt("handleid");
			
		
			// Only handle id 66 for this device's id, read from the "deciceid" extra, triggers a
			// refresh.
			if (handleid == 66) {
				String id = bundle.getString("deciceid");
				if (device.getId().equals(id)) {
					// The refresh is handed to handler, so setDefault runs on the thread that owns
					// handler and not inside onReceive.
					handler.obtainMessage(66).sendToTarget();
					LogFactory.createLog("camera").d("pur changestate");
				}
			}
		}
	}
	
	@Override
	public void finish() {
		try {
			// Unregistering twice throws, so failures are ignored and finishing continues.
			unregisterReceiver(this.brandcastreceive);
		} catch (Exception e) {
	
		}
		super.finish();
	}
	
	/**
	 * The first parameter is the ext-status key and the second the value sent under it. While
	 * power is 0 only the sw key may go out, and while lock is 1 only the lock key may go out. A
	 * refused level command also moves the bar back to last_right.
	 */
	void sendCommand(String value,Object name,SendCommandResult sendCommandResult){
		try{
			// Empty or "--" power and lock values skip their check, so the command is sent.
			if(!status.get("status").equals("")&&!status.get("status").equals("--")){
				int staus =Integer.valueOf(status.get("status").toString());
			
					if(staus==0&&!value.equals(GenericEnums.DeviceExtStatusKey.sw.name())){
						TipsToastUtil.error(PurifierNewThreeActivity.this, "请先开机!");
						int viewtype = sendCommandResult.getViewtype();
						if(viewtype==6||viewtype==7||viewtype==8||viewtype==9){
							pur_rb_level.setThumbIndices(last_right-1, last_right);
						}
						return;
					}
					
					
			
				
			}
			if(!status.get("lock").equals("")&&!status.get("lock").equals("--")){
				int lock =Integer.valueOf(status.get("lock").toString());
				if(lock==1&&!value.equals(GenericEnums.DeviceExtStatusKey.lock.name())){
					TipsToastUtil.error(PurifierNewThreeActivity.this, "请先解锁!");
					int viewtype = sendCommandResult.getViewtype();
					if(viewtype==6||viewtype==7||viewtype==8||viewtype==9){
						pur_rb_level.setThumbIndices(last_right-1, last_right);
					}
					return;
				}
			}
			
			
		}catch(Exception e){
			// Errors while checking are only logged and the command is still sent.
			LogFactory.createLog().d(e.getMessage());
		}
	
		// The command names the device by id and carries one map with the single key and value.
		ExecutionItem item = new ExecutionItem();
		item.setDid(device.getId());
		item.setPid(null);
		item.setMac(null);
		Map<String, Object> ext =new HashMap<String, Object>();
		ext.put(value, name);
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		list.add(ext);
		item.setExtStatus(list);
		// The result arrives in sendHandler, along with the sendCommandResult holding the
		// viewtype.
		new SendCommandUtil(sendHandler,item,sendCommandResult);
	}
	/**
	 * Applies the outcome of a command. On success the viewtype chooses which field to store in
	 * both the device's first ext-status map and status; on failure a toast is shown and the level
	 * bar is moved back.
	 */
	HttpHandler sendHandler = new HttpHandler(this) {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			
			RESTResult<SendCommandResult> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<SendCommandResult>>() {
					});
			
			SendCommandResult  sendCommandResult =result.getData();
			if(sendCommandResult!=null){
				int viewtype = sendCommandResult.getViewtype();
				// Viewtypes match the senders: 1 and 2 are power, 3 and 10 lock, 4 and 5 mode, 6
				// to 9 levels 1 to 4, 11 and 12 kill, 13 and 14 anion, and 15 the timer.
				switch (viewtype) {			//按SendCommandResult的viewtype判断
				case 1:
					pur_iv_power.setImageResource(R.drawable.pur_power_on);
					// Power changes repaint everything through setDefault, since power decides
					// whether readings and controls are shown.
					status.put("status", 1);
					device.setPowStatus(1);
					SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
					setDefault(device);
					LogFactory.createLog("camera").d("pur power on");
					break;
				case 2:			//发送关机
					 device.setPowStatus(0);
					 SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
					pur_iv_power.setImageResource(R.drawable.pur_power_off);
					status.put("status", 0);
					setDefault(device);
					LogFactory.createLog("camera").d("pur power off");
					break;
				case 3:			//加锁
					// This local variable hides the status field, which is why the field is
					// written through PurifierNewThreeActivity.this below.
					Map<String, Object> status =device.getExtStatus().get(0);
					status.put(GenericEnums.DeviceExtStatusKey.lock.name(), 1);
					PurifierNewThreeActivity.this.status.put("lock", 1);
					SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
					setChild(1);
					break;
				case 4:			//自动->手动	手动
					Map<String, Object> status1 =device.getExtStatus().get(0);
					status1.put(GenericEnums.DeviceExtStatusKey.arpMod.name(), 2);
					PurifierNewThreeActivity.this.status.put("mode", 2);
					SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
					setModel(2);
					break;
				case 5:		//手动->自动 自动
					Map<String, Object> status2 =device.getExtStatus().get(0);
					status2.put(GenericEnums.DeviceExtStatusKey.arpMod.name(), 1);
					PurifierNewThreeActivity.this.status.put("mode", 1);
					SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
					setModel(1);
					break;
				// Setting a level also stores mode 2, so the auto control goes dark along with the
				// new level.
				case 6:	
					Map<String, Object> status3 =device.getExtStatus().get(0);
					status3.put(GenericEnums.DeviceExtStatusKey.arpLvl.name(), 1);
					status3.put(GenericEnums.DeviceExtStatusKey.arpMod.name(), 2);
					PurifierNewThreeActivity.this.status.put("mode", 2);
					SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
					PurifierNewThreeActivity.this.status.put("level", 1);
					setLevel(1);
					setModel(2);
					break;
				case 7:		
					Map<String, Object> status4 =device.getExtStatus().get(0);
					status4.put(GenericEnums.DeviceExtStatusKey.arpLvl.name(), 2);
					PurifierNewThreeActivity.this.status.put("level", 2);
					status4.put(GenericEnums.DeviceExtStatusKey.arpMod.name(), 2);
					PurifierNewThreeActivity.this.status.put("mode", 2);
					SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
					setLevel(2);
					setModel(2);
					break;
				case 8:		
					Map<String, Object> status5 =device.getExtStatus().get(0);
					status5.put(GenericEnums.DeviceExtStatusKey.arpLvl.name(), 3);
					PurifierNewThreeActivity.this.status.put("level", 3);
					status5.put(GenericEnums.DeviceExtStatusKey.arpMod.name(), 2);
					PurifierNewThreeActivity.this.status.put("mode", 2);
					SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
					setLevel(3);
					setModel(2);
					break;
				case 9:		
					Map<String, Object> status6 =device.getExtStatus().get(0);
					status6.put(GenericEnums.DeviceExtStatusKey.arpLvl.name(), 4);
					PurifierNewThreeActivity.this.status.put("level", 4);
					status6.put(GenericEnums.DeviceExtStatusKey.arpMod.name(), 2);
					PurifierNewThreeActivity.this.status.put("mode", 2);
					SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
					setLevel(4);
					setModel(2);
					break;
				case 10:			//发送解锁
					Map<String, Object> status7 =device.getExtStatus().get(0);
					status7.put(GenericEnums.DeviceExtStatusKey.lock.name(), 0);
					PurifierNewThreeActivity.this.status.put("lock", 0);
					SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
					setChild(0);
					break;
				case 11:		//发送关闭kill
					Map<String, Object> status8 =device.getExtStatus().get(0);
					status8.put(GenericEnums.DeviceExtStatusKey.arpDisinfect.name(), 0);
					PurifierNewThreeActivity.this.status.put("kill", 0);
					SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
					setDefault(device);
					break;
				case 12:		//发送打开kill
					Map<String, Object> status9 =device.getExtStatus().get(0);
					status9.put(GenericEnums.DeviceExtStatusKey.arpDisinfect.name(), 1);
					PurifierNewThreeActivity.this.status.put("kill", 1);
					SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
					setDefault(device);
					break;
				case 13:		//发送打开负
					Map<String, Object> status10 =device.getExtStatus().get(0);
					status10.put(GenericEnums.DeviceExtStatusKey.arpAnion.name(), 1);
					PurifierNewThreeActivity.this.status.put("anion", 1);
					SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
					setDefault(device);
					break;
				case 14:		//发送关闭负
					Map<String, Object> status11 =device.getExtStatus().get(0);
					status11.put(GenericEnums.DeviceExtStatusKey.arpAnion.name(), 0);
					PurifierNewThreeActivity.this.status.put("anion", 0);
					SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
					setDefault(device);
					break;
				case 15:
					try{
						// Minutes are read back from the result's ext status under key. A missing
						// or bad value is swallowed and the screen is not updated.
						int timer =Integer.valueOf(sendCommandResult.getExtStatus().get(key).toString());
						Map<String, Object> status12 =device.getExtStatus().get(0);
						status12.put(GenericEnums.DeviceExtStatusKey.mins.name(), timer);
						PurifierNewThreeActivity.this.status.put("timer", timer);
						SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
						setDefault(device);
					}catch(Exception e){
						
					}
					
					break;
				}
			}
			
		}

		@Override
		protected void failed(String json) {
			RESTResult<SendCommandResult> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<SendCommandResult>>() {
					});
			// The server message is preferred and the generic command_fail text is used only when
			// it is null.
			if(result.getMsg()!=null){
				TipsToastUtil.error(PurifierNewThreeActivity.this, result.getMsg());			
			}else{
				TipsToastUtil.error(PurifierNewThreeActivity.this,getResources().getString(R.string.command_fail));
			}
			
			SendCommandResult  sendCommandResult =result.getData();
			// For a failed level change the range bar returns to the thumbs of the last level
			// shown.
			if(sendCommandResult!=null){
				int viewtype = sendCommandResult.getViewtype();
				switch (viewtype) {
				case 6:	
					status.put("level", 1);
				case 7:	
					status.put("level", 2);
				case 8:	
					status.put("level", 3);
				case 9:	
					status.put("level", 4);
					pur_rb_level.setThumbIndices(last_right-1, last_right);
					break;
				}
			}
		};

	};
	/**
	 * Created with the activity, so messages are handled on the thread that built it. Message 66
	 * reloads the device from preferences and repaints.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 66:
				setDefault(null);
				break;

			default:
				break;
			}

		};
	};
	
	
	
	
	
}
