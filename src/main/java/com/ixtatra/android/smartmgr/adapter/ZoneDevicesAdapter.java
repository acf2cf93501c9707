/*
 * Shows groups made of a parent device and its child devices. Each row is built as one parent
 * entry followed, for each child, by a one-pixel separator and that child's entry, with a yes or
 * no selection icon. Clicks change the isselect flags on the DeviceHasProperty objects in the
 * list, so the caller reads the choices back from the data, for example through getDate. Toggling
 * the parent gives every child the same state, and selecting a child also selects the parent.
 */
package com.ixtatra.android.smartmgr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.entity.DeviceHasProperty;
import com.ixtatra.android.smartmgr.entity.ZoneDeviceTmp;
import com.ixtatra.android.smartmgr.util.DeviceImageUtil;
import com.ixtatra.smartmgr.entities.db.Device;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ZoneDevicesAdapter extends BaseAdapter {

	private Context context;

	private List<ZoneDeviceTmp> datas;

	private LayoutInflater mInflater;

	public ZoneDevicesAdapter(Context context, List<ZoneDeviceTmp> datas) {
		this.context = context;
		this.datas = datas;
		mInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Only swaps the list; the caller must call notifyDataSetChanged for the rows to be rebuilt.
	 */
	public void setData(List<ZoneDeviceTmp> datas){
		this.datas=datas;
	}
	
	public List<ZoneDeviceTmp> getDate(){
		return datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_view_share_item_null,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row still holds the previous group's entries, so they are removed before this
		// group's entries are added.
		holder.ll_share_top.removeAllViews();
		ZoneDeviceTmp zoneDeviceTmp = datas.get(position);
		final DeviceHasProperty father = zoneDeviceTmp.getDeviceHasProperty();
		final Device fatherDevice = father.getDevice();
		// The parent holder and the child holder list are final locals shared by the click
		// handlers made in this call. The list is filled in childdevices order, so the same index
		// names both a child's view and its data.
		final ChildViewHolder fatherViewHolder = new ChildViewHolder();
		final List<ChildViewHolder> childViewHolderList = new ArrayList<ChildViewHolder>();
		final List<DeviceHasProperty> childdevices = zoneDeviceTmp
				.getChilddevicelist();
		if (father != null) {
			View v = mInflater.inflate(R.layout.share_device, null);
			fatherViewHolder.setV(v);

			int imageResource = DeviceImageUtil.getImageResource(father
					.getDevice());

			// A resource of -1 means there is no image for the device, and the image is then
			// cleared.
			if (imageResource != -1) {
				fatherViewHolder.iv_image.setImageResource(imageResource);
			} else {
				fatherViewHolder.iv_image.setImageDrawable(null);
			}

			fatherViewHolder.tv_name.setText(fatherDevice.getName());

			fatherViewHolder.tv_location
					.setText(fatherDevice.getExtInfo().getLocation());

			if (Boolean.valueOf(father.isIsselect())) {
				fatherViewHolder.iv_status.setImageResource(R.drawable.yes);
			} else {
				fatherViewHolder.iv_status.setImageResource(R.drawable.no);
			}

			holder.ll_share_top.addView(v);

			// Toggles the parent and gives every child the parent's new state. f holds the state
			// before the click, so true clears all and false selects all. Children added later in
			// this call are still covered, because the handler reads the list only when clicked.
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					boolean f = Boolean.valueOf(father.isIsselect());
					if (f) {
						fatherViewHolder.iv_status
								.setImageResource(R.drawable.no);
						father.setIsselect(false);

					} else {
						fatherViewHolder.iv_status
								.setImageResource(R.drawable.yes);
						father.setIsselect(true);
					}

					if (childViewHolderList != null
							&& childViewHolderList.size() > 0) {

						for (int index = 0; index < childViewHolderList.size(); index++) {
							ChildViewHolder c = childViewHolderList.get(index);
							DeviceHasProperty cdevice = childdevices.get(index);
							if (f) {
								c.iv_status.setImageResource(R.drawable.no);
								cdevice.setIsselect(false);
							} else {
								c.iv_status.setImageResource(R.drawable.yes);
								cdevice.setIsselect(true);
							}
						}
					}

				}
			});

		}

		// Each child gets a one-pixel line_gray separator above its entry, and both are added
		// after the parent entry.
		if (childdevices != null && childdevices.size() > 0) {

			for (final DeviceHasProperty deviceHasProperty : childdevices) {

				// 动态加载设备详情页面
				final Device d = deviceHasProperty.getDevice();
				View v = mInflater.inflate(R.layout.share_device, null);

				ImageView iv = new ImageView(context);
				iv.setImageResource(R.color.line_gray);

				LayoutParams p = new LayoutParams(
						LayoutParams.MATCH_PARENT, 1);
				holder.ll_share_top.addView(iv, p);

				final ChildViewHolder childViewHolder = new ChildViewHolder(v);
				childViewHolderList.add(childViewHolder);

				int imageResource = DeviceImageUtil.getImageResource(d);

				if (imageResource != -1) {
					childViewHolder.iv_image.setImageResource(imageResource);
				} else {
					childViewHolder.iv_image.setImageDrawable(null);
				}

				childViewHolder.tv_name.setText(d.getName());
				
				
				// The child's location text is the parent's location. It is set only when the
				// parent's extended info exists and its company is not blank; otherwise the
				// layout's own text stays.
				if(fatherDevice.getExtInfo()!=null && StringUtils.isNotBlank(fatherDevice.getExtInfo().getCompany())){
					childViewHolder.tv_location.setText(fatherDevice.getExtInfo().getLocation());
				}
			
				if (deviceHasProperty.isIsselect()) {
					childViewHolder.iv_status.setImageResource(R.drawable.yes);
				} else {
					childViewHolder.iv_status.setImageResource(R.drawable.no);
				}

				holder.ll_share_top.addView(v);

				// Toggles only this child. Selecting it also marks the parent as selected, while
				// clearing it leaves the parent as it is, even when no child is left selected.
				v.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						boolean f = Boolean.valueOf(deviceHasProperty
								.isIsselect());
						if (f) {
							childViewHolder.iv_status
									.setImageResource(R.drawable.no);
							deviceHasProperty.setIsselect(false);

						} else {
							childViewHolder.iv_status
									.setImageResource(R.drawable.yes);
							deviceHasProperty.setIsselect(true);

							fatherViewHolder.iv_status
									.setImageResource(R.drawable.yes);
							father.setIsselect(true);
						}
					}
				});

			}
		}
		return convertView;
	}

	class ViewHolder {

		LinearLayout ll_share_top;

		public ViewHolder(View v) {
			ll_share_top = (LinearLayout) v.findViewById(R.id.ll_share_top);
		}
	}

	/**
	 * Holds the four views of one share_device entry. The parent's holder is created empty and
	 * filled by setV once its view is inflated, while each child's holder is filled in the
	 * constructor.
	 */
	class ChildViewHolder {
		private View v;
		ImageView iv_image;
		ImageView iv_status;
		TextView tv_name;
		TextView tv_location;

		public ChildViewHolder() {

		}

		public ChildViewHolder(View v) {
			this.v = v;
			iv_image = (ImageView) v.findViewById(R.id.iv_image);
			iv_status = (ImageView) v.findViewById(R.id.iv_status);
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			tv_location = (TextView) v.findViewById(R.id.tv_location);
		}

		public void setV(View v) {
			this.v = v;
			iv_image = (ImageView) v.findViewById(R.id.iv_image);
			iv_status = (ImageView) v.findViewById(R.id.iv_status);
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			tv_location = (TextView) v.findViewById(R.id.tv_location);
		}
	}

}
