/*
 * Lists the devices of the selected zone and lets the user switch zones from a popup. The adapter
 * is created once in onActivityCreated over the shared data list. Each onResume reads the zone id
 * from preferences, refills that same list from SyncRSPDataPerference, notifies the adapter and
 * shows either the list or the empty-state layout. Picking a zone in changeZone saves it to
 * preferences and runs the same refresh. Rows for type 36 devices embed a nested list of their
 * child devices, and tapping a row opens DeviceDetailActivity for that device.
 */
package com.ixtatra.android.smartmgr.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.activity.DeviceDetailActivity;
import com.ixtatra.android.smartmgr.adapter.ZoneAdapter;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.util.DeviceImageUtil;
import com.ixtatra.android.smartmgr.widget.ZoneDailog;
import com.ixtatra.android.util.DensityUtil;
import com.ixtatra.android.widget.McListView;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Zone;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

//显示所有设备的界面

public class DeviceFragment extends BasicFragment {

    /**
     * These three views are set by the view injector in onCreateView, and any use before that sees
     * null.
     */
    ListView mLvDevice;
    TextView tv_zone;
    LinearLayout ll_nodevice;
    private Zone zone;
    /**
     * The adapter holds this same list, so initView clears and refills it in place; assigning a
     * new list here would leave the adapter showing stale rows.
     */
    private List<Device> data = new ArrayList<Device>();
    private String default_zone_text="默认区域";
    /**
     * Rebuilt on each changeZone call; index 0 is the added default zone, and the popup click
     * handler reads entries by position.
     */
    private List<Zone> zoneList = new ArrayList<Zone>();

    /**
     * DEF_ZONE_ID marks the default zone and is used when no zone is stored or the stored id does
     * not resolve.
     */
    private String zoneid;


    /**
     * The last popup shown, kept so that a zone click can dismiss it.
     */
    ZoneDailog zoneDailog;
    //fragment列表适配器类型
    BaseAdapter mDeviceAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the layout's root are not applied.
        View view = inflater.inflate(R.layout.fragment_device, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super has loaded dId, which the adapter uses as the owner for its ownership
        // check.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume makes the list follow the current stored zone and device data
        // whenever the fragment comes back to the foreground.
        initView();
    }

    private void initView() {
        data.clear();
        // This must run before the query because it sets zoneid; the values 3, 1 and 2 are passed
        // to the device query unchanged.
        initZone();

        data.addAll(SyncRSPDataPerference.instance().getZoneDeviceIncludeNwkType(zoneid, 3, 1, 2));
        // The adapter must be notified after the in-place refill, or the ListView keeps its old
        // count.
        mDeviceAdapter.notifyDataSetChanged();
        if (data.size() > 0) {
            ll_nodevice.setVisibility(View.GONE);
            mLvDevice.setVisibility(View.VISIBLE);
        } else {
            ll_nodevice.setVisibility(View.VISIBLE);
            mLvDevice.setVisibility(View.GONE);
        }
    }

    //初始化加载到fragment中的数据
    private void initData() {

        // dId becomes the owner the adapter compares against to choose each status icon.
        mDeviceAdapter = new DeviceAdapter(getActivity(), data, dId);

        //设置适配器
        mLvDevice.setAdapter(mDeviceAdapter);

    }

    private void initZone() {

        UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, getActivity());
        zoneid = preferences.zoneid();
        // A missing or empty stored zone falls back to the default id.
        if(zoneid == null || zoneid.equals("")){
            zoneid = "DEF_ZONE_ID";
        }
        initZoneView();
    }

    private void initZoneView(){
        // A zone found by id shows its name; otherwise the default label is shown and zoneid is
        // set back to DEF_ZONE_ID.
        zone = SyncRSPDataPerference.instance().getZoneByZoneID(zoneid);
        if(zoneid!="DEF_ZONE_ID" && zone!=null){
            tv_zone.setText(zone.getName());
        }else {
            tv_zone.setText(default_zone_text);
            zoneid = "DEF_ZONE_ID";
        }
    }

    //设备列表适配器
    class DeviceAdapter extends BaseAdapter {

        private Context context;
        //所有设备数据集合
        private List<Device> data;
        private String owner;

        /**
         * Keeps the list by reference. The same class also serves the nested child list of a type
         * 36 row, with the same owner passed down.
         */
        public DeviceAdapter(Context context, List<Device> data, String owner) {

            this.context = context;
            this.data = data;
            this.owner = owner;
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
            // The position is used as the id, so ids do not stay the same across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row reuses the holder stored in its tag, and a new row inflates device2
            // and attaches a fresh holder. Every branch below sets each varying view, so state
            // from a recycled row does not carry over.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.device2, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            final Device device = (Device) getItem(position);
            //得到要显示设备的图像
            int imageResource = DeviceImageUtil.getImageResource(device);
            // A value of -1 means no image, and clearing the drawable stops the recycled row's old
            // picture from showing.
            if (imageResource != -1) {
                viewHolder.mIvImage.setImageResource(imageResource);
            } else {
                viewHolder.mIvImage.setImageDrawable(null);
            }
            viewHolder.mTvName.setText(device.getName());
            // Top-level devices must have non-null ext info here; only child devices get one
            // created below.
            viewHolder.mTvLocation.setText(device.getExtInfo().getLocation());
            //判断设备是否为本地人所拥有的
            if (StringUtils.isBlank(device.getOwner())) {
                if ((device.getNwkStatus().intValue() == 1) || (device.getNwkStatus().intValue() == 2))
                    viewHolder.mIvStatus.setImageResource(R.drawable.user_unbound_online);
                else
                    viewHolder.mIvStatus.setImageResource(R.drawable.user_unbound_offline);
            } else {
                if (StringUtils.equals(device.getOwner(), owner)) {
                    if ((device.getNwkStatus().intValue() == 1) || (device.getNwkStatus().intValue() == 2))
                        viewHolder.mIvStatus.setImageResource(R.drawable.user_me_online);
                    else
                        viewHolder.mIvStatus.setImageResource(R.drawable.user_me_offline);
                } else {

                    if ((device.getNwkStatus().intValue() == 1) || (device.getNwkStatus().intValue() == 2))
                        viewHolder.mIvStatus.setImageResource(R.drawable.user_share_online);
                    else
                        viewHolder.mIvStatus.setImageResource(R.drawable.user_share_offline);
                }
            }
            // Type 36 rows fetch their children from the current zone by parent id and show them
            // in the nested list.
            if (device.getType().intValue() == 36) {
                final List<Device> devices = SyncRSPDataPerference.instance()
                        .getChildDeviceByPid(zoneid, device.getId());
                if (devices.size() > 0) {
                    // The returned children are changed in place to take the parent's location and
                    // network status, and ext info is created where it is absent so setLocation
                    // has a target.
                    for (Device device1 : devices) {
                        if (device1.getExtInfo() == null) {
                            device1.setExtInfo(new DeviceExtInfo());
                        }
                        device1.getExtInfo().setLocation(
                                device.getExtInfo().getLocation());
                        device1.setNwkStatus(device.getNwkStatus());
                    }
                    // A new child adapter is built on every bind of this row.
                    DeviceAdapter adapter = new DeviceAdapter(context, devices,
                            owner);
                    viewHolder.mLvDevice.setAdapter(adapter);
                    viewHolder.mLvDevice.setVisibility(View.VISIBLE);
                    viewHolder.mTvDivider.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the adapter on rows without children stops a recycled row from
                    // still showing another parent's children.
                    viewHolder.mLvDevice.setAdapter(null);
                    viewHolder.mLvDevice.setVisibility(View.GONE);
                    viewHolder.mTvDivider.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mLvDevice.setAdapter(null);
                viewHolder.mLvDevice.setVisibility(View.GONE);
                viewHolder.mTvDivider.setVisibility(View.GONE);
            }

            // Types 35, 2 and 32 get a transparent, unpadded background. Every other type gets the
            // white card with bg_white2_padding on all four sides.
            if (device.getType().intValue() == 35
                    || device.getType().intValue() == 2
                    || device.getType().intValue() == 32
                    ) {
                viewHolder.mLlDevice.setBackgroundResource(R.drawable.trans_bg);
                viewHolder.mLlDevice.setPadding(0, 0, 0, 0);
            } else {
                viewHolder.mLlDevice.setBackgroundResource(R.drawable.bg_white2);
                int padding = context.getResources().getDimensionPixelSize(
                        R.dimen.bg_white2_padding);
                viewHolder.mLlDevice.setPadding(padding, padding, padding,
                        padding);
            }

            //具体对设备详情界面的监听事件
            viewHolder.mRlDevice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The host is told setSave(false) before the detail screen opens; myListener
                    // comes from BasicFragment.onAttach.
                    if (myListener != null)
                        myListener.setSave(false);
                    Intent intent = new Intent(getActivity(),
                            DeviceDetailActivity.class);
                    // The detail screen gets only the device id, under the key deviceId, and each
                    // bind sets a new listener so a recycled row opens its current device.
                    intent.putExtra("deviceId", device.getId());
                    startActivity(intent);

                }
            });

            return convertView;
        }

        //设备图片信息抽象
        class ViewHolder {

            ImageView mIvImage;
            ImageView mIvStatus;
            TextView mTvName;
            TextView mTvLocation;
            RelativeLayout mRlDevice;
            TextView mTvDivider;
            McListView mLvDevice;
            LinearLayout mLlDevice;

            /**
             * Injecting in the constructor binds the views once for each inflated row, not on
             * every bind.
             */
            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }

        }

    }

    /**
     * Runs on a zone label click. It rebuilds zoneList from the stored zones, and only if there is
     * at least one does it add a default zone at the front and show the popup list. With no stored
     * zones it shows an error toast instead, so the default zone is never offered alone.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void changeZone(){
        if(zoneList!=null)
            zoneList.clear();
        List<Zone> zoneList1  = SyncRSPDataPerference.instance().getZones();
        if(zoneList1!=null && zoneList1.size()>0){
            zoneList.addAll(zoneList1);
        }

        if(zoneList!=null && zoneList.size()>0){
            // The default entry uses DEF_ZONE_ID, the same id that initZone falls back to, and
            // takes dId as its uid.
            Zone defalutzone = new Zone();
            defalutzone.setId("DEF_ZONE_ID");
            defalutzone.setName(default_zone_text);
            defalutzone.setUid(dId);
            zoneList.add(0,defalutzone);

            View v = LayoutInflater.from(getActivity()).inflate(R.layout.listview_layout, null);
            ListView listView = (ListView) v.findViewById(R.id.lv_listview);
            ZoneAdapter zoneAdapter = new ZoneAdapter(getActivity(),zoneList);
            listView.setAdapter(zoneAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Here i indexes zoneList directly, which matches the adapter positions
                    // because the default zone sits at index 0.
                    Zone tmp = zoneList.get(i);
                    if(zoneid!=tmp.getId()){
                        // The new id is saved to preferences before initView, because initZone
                        // reads the zone back from preferences.
                        zoneid = tmp.getId();
                        UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, getActivity());
                        preferences.zoneid(zoneid);
                        initView();
                    }
                    if(zoneDailog == null){

                    }else{
                        if(zoneDailog.isShowing())
                            zoneDailog.dismiss();
                    }
                }
            });
            // A new dialog is created on every call, and it replaces the reference to any earlier
            // one.
            zoneDailog = new ZoneDailog(getActivity(),R.style.MyDialog,v);

            //设置界面出现的位子
            zoneDailog.show();
            // The gravity is set to the top-left so that lp.y counts from the top; for example, a
            // label y of 120 px plus 50 dp converted to 150 px puts the popup at y 270.
            zoneDailog.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
            WindowManager.LayoutParams lp = zoneDailog.getWindow().getAttributes();
            // The width is a fixed 350 pixels and is not scaled by density.
            lp.width=350;
            tv_zone.getY();
            lp.y=(int)tv_zone.getY() + DensityUtil.dipToPx(getActivity(),50.0F);
            zoneDailog.getWindow().setAttributes(lp);
        }else{
            // Shown when getZones returns null or an empty list.
            TipsToastUtil.error(getActivity(), "没有更多的区域");
        }

    }


}
