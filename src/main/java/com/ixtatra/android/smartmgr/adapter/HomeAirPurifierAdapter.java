/*
 * Shows air purifier devices with name, power status and readings from the first extStatus map:
 * mode, level, voc, pm25, rh and tp. getView fills every reading field only for an online, powered
 * device whose extStatus is non-empty and whose first map is non-null. Otherwise it calls
 * setAllDefault, so a recycled row shows dashes rather than another device's values. Values are
 * labelled through Localizer descriptions, and pm25 readings of 10 or more become one of the six
 * pm_show labels using one_degree.
 */
package com.ixtatra.android.smartmgr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.util.Comments;
import com.ixtatra.android.smartmgr.util.DeviceImageUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.prop.Localizer;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.AWVDescription;

import java.util.List;
import java.util.Map;

public class HomeAirPurifierAdapter extends BaseAdapter {

	private Context context;
	private List<Device> deviceList;
	private LayoutInflater mInflater;
	/**
	 * Width of one pm25 band; the six bands start at 0, one_degree, 2×one_degree and so on up to
	 * 5×one_degree and above.
	 */
	int one_degree =  Comments.one_degree;
	/**
	 * Band labels indexed by num - 1, from the lowest band to the highest.
	 */
	String[] pm_show ={"优秀","良好","轻度","中度","重度","严重"};

	public HomeAirPurifierAdapter(Context context, List<Device> deviceList) {
		super();
		this.context = context;
		this.deviceList = deviceList;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return deviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return deviceList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			// Inflated with no parent, so layout params on the XML root are not applied.
			convertView = mInflater.inflate(R.layout.air_purifier, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Device device = deviceList.get(position);
		int imageResId = DeviceImageUtil.getImageResource(device);
		if (imageResId != -1) {
			viewHolder.iv_image.setImageResource(imageResId);
		} else {
			viewHolder.iv_image.setImageDrawable(null);
		}
		viewHolder.tv_name.setText(device.getName());
		// A null powStatus shows a dash rather than a localized name.
		if(device.getPowStatus()==null){
			viewHolder.tv_status.setText("状态 --");
		}else{
			viewHolder.tv_status.setText("状态 "+Localizer.get(GenericEnums.DevicePowStatus.class, device.getPowStatus()));
		}

		// 离线
		if(device.getNwkStatus().intValue()==0){
			viewHolder.tv_status.setText("状态 --");
			setAllDefault(viewHolder);
		}else{
			// A null or 0 powStatus counts as off and blanks the readings too.
			if(device.getPowStatus()==null||device.getPowStatus().intValue()==0){
				setAllDefault(viewHolder);
			}else{
				if(device.getExtStatus()!=null&&device.getExtStatus().size()>0){
					Map<String, Object> attr = device.getExtStatus().get(0);
				if(attr!=null){
					//voc
					Object voc = attr.get(GenericEnums.DeviceExtStatusKey.voc.name());
					AWVDescription voc_d = Localizer.getAWVDescription(GenericEnums.DeviceExtStatusKey.voc,voc);
					// voc counts as missing when null or the strings "0" or "--"; otherwise it
					// shows the localized value name followed by the unit.
					if(voc!=null&&!voc.equals("0")&&!voc.equals("--")){
						viewHolder.tv_voc.setText(voc_d.getValueName()+voc_d.getUnit());
					}else{
						viewHolder.tv_voc.setText("--");
					}
					Object mode = attr.get(GenericEnums.DeviceExtStatusKey.arpMod.name());
					AWVDescription mode_d = Localizer.getAWVDescription(GenericEnums.DeviceExtStatusKey.arpMod, mode);
	
					// For mode and level, the description's attribute name labels the field, with
					// a fixed fallback text when the description or its name is null; the value
					// part is a dash when missing or "--".
					String mode_name = "模式" ;
					if(mode_d!=null&&mode_d.getAttrName()!=null){
						mode_name =  mode_d.getAttrName();
					}
					if(mode==null){
						viewHolder.tv_mode.setText(mode_name+" --");
					}else if(mode.equals("--")){
						viewHolder.tv_mode.setText(mode_name+" --");
					}else{
						viewHolder.tv_mode.setText(mode_name+" "+mode_d.getValueName());
					}
	
					Object level = attr.get(GenericEnums.DeviceExtStatusKey.arpLvl.name());
					AWVDescription level_d = Localizer.getAWVDescription(GenericEnums.DeviceExtStatusKey.arpLvl, level);
	
					String level_name = "档位" ;
					if(level_d!=null&&level_d.getAttrName()!=null){
						level_name =  level_d.getAttrName();
					}
	
					if(level==null){
						viewHolder.tv_level.setText(level_name+" --");
					}else if(level.equals("--")){
						viewHolder.tv_level.setText(level_name+" --");
					}else{
						viewHolder.tv_level.setText(level_name+" "+level_d.getValueName());
					}
	
					Object pm2p5 = attr.get(GenericEnums.DeviceExtStatusKey.pm25.name());
					if(pm2p5==null){
						viewHolder.tv_pm.setText("--");
					}else if(pm2p5.equals("--")){
						viewHolder.tv_pm.setText(pm2p5.toString());
					}else{
						// The value is parsed from its string form, so non-numeric text other than
						// "--" throws NumberFormatException.
						int pm2p5int = Integer.valueOf(pm2p5.toString());
						// Readings under 10 use the localized value name and unit, falling back to
						// the raw number when the name is null or empty.
						if(pm2p5int<10){
							AWVDescription pm_d = Localizer.getAWVDescription(GenericEnums.DeviceExtStatusKey.pm25,pm2p5);
							if(pm_d.getValueName()==null||pm_d.getValueName().equals("")){
								viewHolder.tv_pm.setText(pm2p5.toString());
							}else{
								viewHolder.tv_pm.setText(pm_d.getValueName()+pm_d.getUnit());
							}
						}else {
							// Readings from 10 up are banded by multiples of one_degree: with
							// one_degree of 50, a reading of 120 lies in [100, 150), so num is 3
							// and pm_show[2] is shown.
							int num = 1;
							if (pm2p5int>0&&pm2p5int<one_degree){ //优
								num = 1;
							}else if (pm2p5int>=one_degree&&pm2p5int<one_degree*2){ //良
								num = 2;
							}else if (pm2p5int>=one_degree*2&&pm2p5int<one_degree*3){ //轻度
								num = 3;
							}else if (pm2p5int>=one_degree*3&&pm2p5int<one_degree*4){//中度
								num = 4;
							}else if (pm2p5int>=one_degree*4&&pm2p5int<one_degree*5){//重度
								num = 5;
							}else if (pm2p5int>=one_degree*5){//严重
								num = 6;
							}
							viewHolder.tv_pm.setText(pm_show[num-1]);
						}
					}
	
					// rh and tp show the raw value followed by the localized unit, or a dash when
					// missing or "--".
					Object rh = attr.get(GenericEnums.DeviceExtStatusKey.rh.name());
					if(rh==null){
						viewHolder.tv_rh.setText("--");
					}else if(rh.equals("--")){
						viewHolder.tv_rh.setText(rh.toString());
					}else{
						AWVDescription rh_d = Localizer.getAWVDescription(GenericEnums.DeviceExtStatusKey.rh,rh);
						viewHolder.tv_rh.setText(rh+rh_d.getUnit());
					}
	
					Object tp = attr.get(GenericEnums.DeviceExtStatusKey.tp.name());
					if(tp==null){
						viewHolder.tv_tp.setText("--");
					}else if(tp.equals("--")){
						viewHolder.tv_tp.setText(tp.toString());
					}else{
						AWVDescription tp_d = Localizer.getAWVDescription(GenericEnums.DeviceExtStatusKey.tp,tp);
						viewHolder.tv_tp.setText(tp+tp_d.getUnit());
					}
				}else{
					setAllDefault(viewHolder);
				}
			}else{
				setAllDefault(viewHolder);
			}
		}
	}
		return convertView;
	}
	/**
	 * Resets every reading field to a dash, taking the mode and level labels from the descriptions
	 * for value 0 so only their attribute names are used.
	 */
	private void setAllDefault(ViewHolder viewHolder){
		AWVDescription mode_d = Localizer.getAWVDescription(GenericEnums.DeviceExtStatusKey.arpMod,0);
		viewHolder.tv_mode.setText(mode_d.getAttrName()+" --");
	
		AWVDescription level_d = Localizer.getAWVDescription(GenericEnums.DeviceExtStatusKey.arpLvl,0);
		viewHolder.tv_level.setText(level_d.getAttrName()+" --");
	
		viewHolder.tv_voc.setText("--");
		viewHolder.tv_tp.setText("--");
		viewHolder.tv_rh.setText("--");
		viewHolder.tv_pm.setText("--");
	}

	/**
	 * Looks up the nine row views once per inflated row, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public ViewHolder(View v) {
			iv_image = (ImageView) v.findViewById(R.id.iv_image);
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			tv_status = (TextView) v.findViewById(R.id.tv_status);
			tv_mode = (TextView) v.findViewById(R.id.tv_mode);
			tv_level = (TextView) v.findViewById(R.id.tv_level);
			tv_voc = (TextView) v.findViewById(R.id.tv_voc);
			tv_pm = (TextView) v.findViewById(R.id.tv_pm);
			tv_rh = (TextView) v.findViewById(R.id.tv_rh);
			tv_tp = (TextView) v.findViewById(R.id.tv_tp);
		}

		ImageView iv_image;
		TextView tv_name;
		TextView tv_status;
		TextView tv_mode;
		TextView tv_level;
		TextView tv_voc;
		TextView tv_pm;
		TextView tv_rh;
		TextView tv_tp;

	}
}
