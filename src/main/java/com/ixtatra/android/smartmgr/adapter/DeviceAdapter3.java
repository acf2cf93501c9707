/*
 * Lists devices with icon, name, company and an ownership label. getView colours the label yellow
 * for devices with no owner, showing a text set through put or else a default, and blue for owned
 * ones. Devices owned by the current uid get a different label from devices owned by others.
 */
package com.ixtatra.android.smartmgr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.util.DeviceImageUtil;
import com.ixtatra.smartmgr.entities.db.Device;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DeviceAdapter3 extends BaseAdapter {

	private List<Device> data;
	private Context context;
	private String uid;
	/**
	 * Status texts keyed by device id, consulted only for devices whose owner is blank.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	public DeviceAdapter3(Context context, List<Device> objects , String uid) {
		this.context = context;
		this.data = objects;
		this.uid = uid;
	}
	
	/**
	 * Adds or replaces the label for a device id; it shows on the next bind, since nothing here
	 * calls notifyDataSetChanged.
	 */
	public void put(String id,String status){
		map.put(id, status);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.device3, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		Device device = (Device) getItem(position);
		int imageResId = DeviceImageUtil.getImageResource(device);
		if (imageResId != -1) {
			holder.mIvImage.setImageResource(imageResId);
		} else {
			holder.mIvImage.setImageDrawable(null);
		}
		holder.mTvName.setText(device.getName());
		holder.mTvCompany.setText(device.getExtInfo().getCompany());
		// A null, empty or whitespace-only owner counts as no owner.
		if(StringUtils.isBlank(device.getOwner())){
			if(map.containsKey(device.getId())){
				holder.mTvStatus.setText(map.get(device.getId()));
			}else{
				holder.mTvStatus.setText("临时");
			}
			holder.mTvStatus.setTextColor(context.getResources().getColor(R.color.yellow));
		}else{
			// StringUtils.equals is null-safe, so a null uid makes every owned device take the
			// second label.
			if(StringUtils.equals(device.getOwner(),uid)){
				holder.mTvStatus.setText("管理者");
			}else{
				holder.mTvStatus.setText("分享者");
			}
			holder.mTvStatus.setTextColor(context.getResources().getColor(R.color.blue));
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView mIvImage;
		TextView mTvStatus;
		TextView mTvName;
		TextView mTvCompany;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
