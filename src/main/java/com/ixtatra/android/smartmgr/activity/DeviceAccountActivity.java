/*
 * Shows one device in a header and lists the accounts, as Device entries, that use it, fetched
 * from the server. onCreate binds the views. initData then reads the device id from the intent,
 * fills the header from the cached device, and wires a DynamicBox and the adapter over the shared
 * data list. load requests the accounts. On success, loadHandler replaces the list contents, moves
 * the owner first and refreshes the adapter. On a failure path it switches the DynamicBox to an
 * error layout, where a tap calls load again.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.DeviceImageUtil;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.util.SortList;
import com.ixtatra.dynamicbox.DynamicBox;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DeviceAccountActivity extends BasicActivity {

    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.iv_image)
    ImageView mIvImage;
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.tv_location)
    TextView mTvLocation;
    @InjectView(R.id.lv_account)
    ListView mLvAccount;

    /**
     * Read from the "deviceId" intent extra; it is used both for the cached device lookup and as
     * the did query parameter.
     */
    private String deviceId;
    private Device device;
    /**
     * The adapter holds this same list reference, so succeeded must change it in place with clear
     * and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<Device> data = new ArrayList<>();
    private DeviceAdapter deviceAdapter;

    DynamicBox box;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_account);
        // Must follow setContentView so the ids resolve, and must precede initData, which writes
        // to the bound views.
        ButterKnife.inject(this);

        initData();
        // load runs after initData because it uses box, and its handler uses deviceAdapter and
        // device.
        load();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initData() {
        mTvTitle.setText("查看所有使用者");
        deviceId = getIntent().getStringExtra("deviceId");
        // Precondition: the cache holds a device for this id, since its name, extension info and
        // owner are read below and in the adapter without a check.
        device = SyncRSPDataPerference.instance().getDeviceById(deviceId);
        mIvImage.setImageResource(DeviceImageUtil.getImageResource(device));
        mTvName.setText(device.getName());
        mTvLocation.setText(device.getExtInfo().getLocation());

        // The box swaps its loading and error layouts in place of the list; its click listener
        // makes any error layout a retry.
        box = new DynamicBox(this, mLvAccount);
        box.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });

        deviceAdapter = new DeviceAdapter(this, data);
        mLvAccount.setAdapter(deviceAdapter);
    }

    private void load() {
        box.showLoadingLayout();

        // serverAddress and getSecurityUrl come from BasicActivity; for deviceId d1 the request is
        // serverAddress + "/acc/device?did=d1&" followed by the security parameters.
        String url = serverAddress + "/acc/device?did=" + deviceId + "&" + getSecurityUrl();
        HttpConnectionUtil con = new HttpConnectionUtil(loadHandler);
        con.get(url);
    }

    /**
     * It is an inner class, not a static one, so getView can read the outer device's owner to pick
     * each row's icon.
     */
    class DeviceAdapter extends BaseAdapter {

        private Context context;
        private List<Device> data;

        DeviceAdapter(Context context, List<Device> data) {
            this.context = context;
            this.data = data;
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
            // A recycled row already carries its holder in the tag, so findViews runs only once
            // per inflated row.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.device5, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            Device account = (Device) getItem(position);

            // Rows hide the device image and show the account's MAC in the location slot.
            holder.mIvImage.setVisibility(View.GONE);
            holder.mTvName.setText(account.getName());
            holder.mTvLocation.setText(account.getMac());

            // There are four icons: owner or shared, times online or offline. Only nwkStatus 1
            // counts as online. For example, an account whose id equals the owner with nwkStatus 0
            // gets user_me_offline.
            if (StringUtils.equals(device.getOwner(), account.getId())) {
                if (account.getNwkStatus() == 1) {
                    holder.mIvStatus.setImageResource(R.drawable.user_me_online);
                } else {
                    holder.mIvStatus.setImageResource(R.drawable.user_me_offline);
                }
            } else {
                if (account.getNwkStatus() == 1) {
                    holder.mIvStatus.setImageResource(R.drawable.user_share_online);
                } else {
                    holder.mIvStatus.setImageResource(R.drawable.user_share_offline);
                }
            }

            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.iv_image)
            ImageView mIvImage;
            @InjectView(R.id.iv_status)
            ImageView mIvStatus;
            @InjectView(R.id.tv_name)
            TextView mTvName;
            @InjectView(R.id.tv_location)
            TextView mTvLocation;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Any nwkType the server sent is overwritten here. The getter name and "desc" go to SortList,
     * and no result is kept, so the order comes from how SortList reorders data itself.
     */
    private void sort() {
        // nwkType marks the device owner so it sorts to the top
        for (Device account : data) {
            if (StringUtils.equals(device.getOwner(), account.getId())) {
                account.setNwkType(1);
            } else {
                account.setNwkType(0);
            }
        }
        SortList<Device> sl = new SortList<>();
        sl.sortByInteger(data, "getNwkType", "desc");
    }

    /**
     * Created with this activity as a field initializer; one instance serves every load call,
     * including retries.
     */
    private HttpHandler loadHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<List<Device>> result = JsonUtil.toObject(json, new TypeReference<RESTResult<List<Device>>>() {
            });
            box.hideAll();
            // Clearing first means a retry replaces the rows and does not add duplicates.
            data.clear();
            data.addAll(result.getData());
            // Sorting before notifyDataSetChanged ensures the list is drawn with the owner already
            // at the top.
            sort();
            deviceAdapter.notifyDataSetChanged();
        }

        @Override
        protected void failed(String json) {
            super.failed(json);
            // The previous rows stay in data; only the overlay changes, and tapping it calls load
            // again.
            box.showExceptionLayout();
        }

        @Override
        protected void error() {
            super.error();
            // error shows the internet-off layout rather than the generic exception layout used by
            // failed and exception.
            box.showInternetOffLayout();
        }

        @Override
        protected void exception() {
            super.exception();
            box.showExceptionLayout();
        }
    };
}
