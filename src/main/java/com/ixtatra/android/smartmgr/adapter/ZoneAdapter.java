/*
 * Shows a list of zones as rows that hold only the zone name. getItem returns the typed Zone, so
 * getView reads the name directly, and item ids are just positions.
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
import com.ixtatra.smartmgr.entities.db.Zone;

import java.util.List;

public class ZoneAdapter extends BaseAdapter { 
	
	private Context context;
	
	 private List<Zone> zones;
	 LayoutInflater mInflater;

	public ZoneAdapter(Context context, List<Zone> zones) {
		this.context = context;
		this.zones = zones;
		mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return zones.size();
	}

	@Override
	public Zone getItem(int position) {
		return zones.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused. The image and
			// arrow views of the row layout are hidden, so only the name is shown.
			View v=mInflater.inflate(R.layout.list_view_item1, null);
	      
			TextView tv=(TextView) v.findViewById(R.id.tv_name);
			ImageView iv_arrow_1=(ImageView) v.findViewById(R.id.iv_arrow_1);
			ImageView iv_image_f=(ImageView) v.findViewById(R.id.iv_image_f);
			
			iv_image_f.setVisibility(View.GONE);
			iv_arrow_1.setVisibility(View.GONE);
			tv.setText(getItem(position).getName());
			return v;
	}

}
