/*
 * Binds a device list to grid cells. A recycled cell reuses the ViewHolder stored in its tag, so
 * findViewById runs only once per inflated cell, not on every scroll.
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
import com.ixtatra.android.smartmgr.util.DeviceImageUtil;
import com.ixtatra.smartmgr.entities.db.Device;

import java.util.List;

/**
 * Grid cell per device: the state icon from DeviceImageUtil and the name. Clicks are handled by
 * the grid's owner.
 */
public class HomeDeviceAdapter extends BaseAdapter {

	private Context context;
	private List<Device> deviceList;

	public HomeDeviceAdapter(Context context, List<Device> deviceList) {
		this.context = context;
		this.deviceList = deviceList;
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
		// The id is just the position, so an item's id changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing parent gives the grid's layout params. Passing false leaves adding the cell
			// to the grid itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.device1, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Device device = deviceList.get(position);
		int imageResId = DeviceImageUtil.getImageResource(device);
		// A result of -1 means there is no image for this device. Clearing the drawable stops a
		// recycled cell from still showing the previous device's icon.
		if (imageResId != -1) {
			holder.iv_image.setImageResource(imageResId);
		} else {
			holder.iv_image.setImageDrawable(null);
		}
		holder.tv_name.setText(device.getName());
		return convertView;
	}

	class ViewHolder {
		public ViewHolder(View v) {
			iv_image = (ImageView) v.findViewById(R.id.iv_image);
			tv_name = (TextView) v.findViewById(R.id.tv_name);
		}

		ImageView iv_image;
		TextView tv_name;
	}
}
