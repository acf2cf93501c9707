/*
 * Lets the user edit one scene: its name, and for each listed device whether the scene turns it
 * on, turns it off or leaves it alone. The scene is read from MemoryCache.getSceneImp(), and the
 * adapter changes its exec entries in place as the user picks from a bottom dialog. onStart
 * re-reads the name each time the screen becomes visible. save turns the scene into a SceneREQ by
 * a JSON round trip, attaches the execs and posts it; on success the returned scene and execs are
 * stored locally and the screen closes.
 */
package com.ixtatra.android.smartmgr.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.entity.SceneImp;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.DeviceImageUtil;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.MemoryCache;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.McListView;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.DeviceIRKeyTypeEnums;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.prop.Localizer;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Scene;
import com.ixtatra.smartmgr.entities.db.SceneExec;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.reqs.SceneREQ;
import com.ixtatra.smartmgr.entities.resp.SceneRSP;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SceneSettingActivity extends BasicActivity {
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.lv_device)
    McListView mLvDevice;

    /**
     * Holds the SceneImp object that MemoryCache returned during onCreate; if the cache later
     * holds a different object, the list keeps showing this one.
     */
    private DeviceAdapter deviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_setting);
        // Must come after setContentView because it looks the views up in the inflated layout;
        // until it runs, mTvName and mLvDevice are null.
        ButterKnife.inject(this);
        // 绑定适配器
        this.deviceAdapter = new DeviceAdapter(this, MemoryCache.getSceneImp());
        mLvDevice.setAdapter(deviceAdapter);
    }

    @Override
    protected void onStart() {
        // The name is filled in here rather than in onCreate so it is re-read each time the
        // activity becomes visible again, including on return from PropertyActivity.
        super.onStart();
        // 初始化数据
        this.initData();
    }

    @Override
    public void onResume() {
        // The analytics onResume and onPause calls are paired across the lifecycle so each visit
        // to this screen is timed.
        super.onResume();
        // 设置统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 设置统计
        MobclickAgent.onPause(this);
    }

    @OnClick(R.id.rl_scene_name)
    void updateSceneName() {
        // 只能修改用户自己设定的情景名称
        if (MemoryCache.getSceneImp().getScene().getType() == 9) {
            // Only scenes of type 9 reach the editor; every other type shows an error toast
            // instead.
            setSave(false);
            // The current name goes in as the starting value. No result is awaited, so this screen
            // shows a changed name only through the re-read in onStart.
            Intent intent = new Intent(SceneSettingActivity.this, PropertyActivity.class);
            intent.putExtra("key", 3);
            intent.putExtra("title", "修改情景名称");
            intent.putExtra("value", MemoryCache.getSceneImp().getScene().getName());
            startActivity(intent);
        } else {
            TipsToastUtil.error(this, "系统情景名称不能修改");
        }
    }

    @OnClick(R.id.tv_save)
    void save() {
        String url = serverAddress + "/scene/reg?" + getSecurityUrl();
        Scene scene = MemoryCache.getSceneImp().getScene();
        // Serializing the Scene and parsing the JSON as a SceneREQ copies every property the two
        // classes share into a new request object. The execs are then taken from the cache, so the
        // device choices made in the list are included.
        String sceneJson = JsonUtil.toJson(scene);
        SceneREQ sceneREQ = JsonUtil.toObject(sceneJson, SceneREQ.class);
        sceneREQ.setExecs(MemoryCache.getSceneImp().getSceneExecs());
        new HttpConnectionUtil(this.saveHandler).post(url, JsonUtil.toJson(sceneREQ));
    }

    /**
     * On success the reply is parsed as RESTResult<SceneRSP>. The first scene in the reply,
     * together with all returned execs, is stored through addOrUpdateOneScene, so the data is
     * expected to hold at least one scene.
     */
    private HttpHandler saveHandler = new HttpHandler(this, "保存中...") {

        @Override
        protected void succeeded(String result) {
            super.succeeded(result);

            RESTResult<SceneRSP> rs = JsonUtil.toObject(result, new TypeReference<RESTResult<SceneRSP>>() {
            });
            SyncRSPDataPerference.instance().addOrUpdateOneScene(rs.getData().getScenes().get(0), rs.getData().getExecs());
            SceneSettingActivity.this.finish();
        }
    };

    private void initData() {
        this.mTvName.setText(MemoryCache.getSceneImp().getScene().getName());
    }

    /**
     * @Descritpion 设备适配器
     */
    class DeviceAdapter extends BaseAdapter {
        /**
         * codes and names are parallel arrays indexed by dialog position: 0 "不设置" maps to -1
         * (remove the exec), 1 "开启" maps to 1, and 2 "关闭" maps to 0. The checkedItem values set in
         * getView follow the same order.
         */
        private int[] codes = new int[] { -1, 1, 0 };
        private String[] names = new String[] { "不设置", "开启", "关闭" };
        private Context context;
        private SceneImp sceneImp;

        DeviceAdapter(Context context, SceneImp sceneImp) {
            this.context = context;
            this.sceneImp = sceneImp;
        }

        @Override
        public int getCount() {
            // Rows come from the scene's devices, not its execs, so a device with no exec still
            // gets a row, shown as not set.
            return this.sceneImp.getDevices().size();
        }

        @Override
        public Object getItem(int position) {
            return this.sceneImp.getDevices().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // A recycled row already carries its ViewHolder as a tag, set when the row was first
            // inflated, so the view lookups are skipped.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                // Passing the parent with false takes the layout params from the list without
                // attaching the row, since the list attaches it itself.
                convertView = LayoutInflater.from(context).inflate(R.layout.device4, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            final Device device = (Device) getItem(position);
            viewHolder.mIvImage.setImageResource(DeviceImageUtil.getImageResource(device));
            viewHolder.mTvName.setText(device.getName());
            // 转发设备显示网桥的名称
            if (StringUtils.isNotBlank(device.getPid())) {
                // The location shows the company of the device named by pid, but the type name of
                // this device, e.g. "company - localized type". getDeviceById must return a device
                // here.
                Device bind = SyncRSPDataPerference.instance().getDeviceById(device.getPid());
                viewHolder.mTvLocation.setText(bind.getExtInfo().getCompany() + " - "
                        + Localizer.get(GenericEnums.DeviceType.class, device.getType()));
            } else {
                viewHolder.mTvLocation.setText(device.getExtInfo().getCompany() + " - "
                        + Localizer.get(GenericEnums.DeviceType.class, device.getType()));
            }
            final int checkedItem; // 【开关】已选择的项
            // A null exec means the scene leaves this device alone.
            final SceneExec sceneExec = this.sceneImp.getSceneExec(device.getId()); // 设备情景状态

            if (sceneExec == null) {
                viewHolder.mTvStatus.setText("不设置");
                viewHolder.mTvStatus.setTextColor(SceneSettingActivity.this.getResources().getColor(R.color.grey));
                checkedItem = 0;
            } else {
                // Type 3 reads the "defend" entry of the first status map. A missing or blank
                // value shows as not set, 1 shows 开启, and any other number shows 关闭. For example,
                // "0" gives 关闭 with checkedItem 2.
                if (device.getType() == 3) {
                    Map<String, Object> extStatusValue = sceneExec.getExtStatus().get(0);
                    Object status = extStatusValue.get(GenericEnums.DeviceExtStatusKey.defend.name());
                    if (status != null && !StringUtils.isBlank(status.toString())) {
                        int swi = Integer.valueOf(status.toString());
                        if (swi == 1) {
                            viewHolder.mTvStatus.setText("开启");
                            viewHolder.mTvStatus.setTextColor(SceneSettingActivity.this.getResources().getColor(R.color.blue));
                            checkedItem = 1;
                        } else {
                            viewHolder.mTvStatus.setText("关闭");
                            viewHolder.mTvStatus.setTextColor(SceneSettingActivity.this.getResources().getColor(R.color.black));
                            checkedItem = 2;
                        }
                    } else {
                        viewHolder.mTvStatus.setText("不设置");
                        viewHolder.mTvStatus.setTextColor(SceneSettingActivity.this.getResources().getColor(R.color.grey));
                        checkedItem = 0;
                    }
                } else {
                    // Other types read the "sw" entry, which must be present and hold integer
                    // text. setStatus writes 1 or 0 there, so 1 shows 开启 and 0 shows 关闭.
                    Map<String, Object> extStatusValue = sceneExec.getExtStatus().get(0);

                    int swi = Integer.parseInt(extStatusValue.get(GenericEnums.DeviceExtStatusKey.sw.name()).toString());
                    if (swi == 1) {
                        viewHolder.mTvStatus.setText("开启");
                        viewHolder.mTvStatus.setTextColor(SceneSettingActivity.this.getResources().getColor(R.color.blue));
                        checkedItem = 1;
                    } else {
                        viewHolder.mTvStatus.setText("关闭");
                        viewHolder.mTvStatus.setTextColor(SceneSettingActivity.this.getResources().getColor(R.color.black));
                        checkedItem = 2;
                    }
                }
            }

            // The listener is set again on every bind, replacing the one a recycled row carried.
            // It captures this position's device, exec and checked index.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setSingleChoiceItems(names, checkedItem, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The picked index maps through codes; for example, choosing "关闭"
                            // (which = 2) gives code 0.
                            int code = codes[which];
                            setStatus(sceneImp, sceneExec, device, code);
                            dialog.dismiss();
                            // Rebinding the rows makes the status text and colour reflect the new
                            // exec.
                            notifyDataSetChanged();
                        }
                    });
                    // With a null listener the cancel button only closes the dialog, and nothing
                    // is changed.
                    builder.setNegativeButton("取消", null);

                    AlertDialog alert = builder.create();
                    alert.setCanceledOnTouchOutside(true);
                    alert.show();
                    alert.getWindow().setGravity(Gravity.BOTTOM);
                }
            });

            return convertView;
        }

        /**
         * Code -1 removes any existing exec. Otherwise the exec is created if absent, copying the
         * device's id, pid and mac, its status map and IR list are made to exist, the state is
         * written, and the exec is passed to addSceneExec.
         */
        void setStatus(SceneImp sceneImp, SceneExec sceneExec, Device device, int code) {
            if (code == -1) {
                if (sceneExec != null) {
                    sceneImp.removeSceneExec(sceneExec);
                }
            } else {
                if (sceneExec == null) {
                    sceneExec = new SceneExec();
                    sceneExec.setDid(device.getId());
                    sceneExec.setPid(device.getPid());
                    sceneExec.setMac(device.getMac());
                }
                if (sceneExec.getExtStatus() == null) {
                    sceneExec.setExtStatus(new ArrayList<Map<String, Object>>());
                }
                // Guarantees that index 0 exists, because both this method and getView read the
                // first map with get(0).
                if (sceneExec.getExtStatus().size() == 0) {
                    sceneExec.getExtStatus().add(new HashMap<String, Object>());
                }
                if (sceneExec.getIrDatas() == null) {
                    sceneExec.setIrDatas(new ArrayList<String>());
                }
                // Security devices store only "defend", set to 1 for code 1 and to 0 otherwise,
                // and carry no IR keys.
                if (device.getType() == 3) {
                    // 安防状态
                    sceneExec.getIrDatas().clear();
                    if (code == 1) {
                        sceneExec.getExtStatus().get(0).put(GenericEnums.DeviceExtStatusKey.defend.name(), 1);
                    } else {
                        sceneExec.getExtStatus().get(0).put(GenericEnums.DeviceExtStatusKey.defend.name(), 0);
                    }
                } else {
                    // Other types store "sw" = code and rebuild the IR list from empty. Type 35
                    // gets two TV power keys, type 2 one ARC key, type 32 one SWI key, and any
                    // other type an empty list. For example, 开启 on type 35 gives sw = 1 and the
                    // list [TV_POWER_ON, TVX_POWER_ON] as strings.
                    sceneExec.getExtStatus().get(0).put(GenericEnums.DeviceExtStatusKey.sw.name(), code);
                    sceneExec.getIrDatas().clear();
                    if (device.getType() == 35) {
                        if (code == 1) {
                            sceneExec.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceTVIRKeyType.TV_POWER_ON));
                            sceneExec.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceTVIRKeyType.TVX_POWER_ON));
                        } else {
                            sceneExec.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceTVIRKeyType.TV_POWER_OFF));
                            sceneExec.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceTVIRKeyType.TVX_POWER_OFF));
                        }
                    } else if (device.getType() == 2) {
                        if (code == 1) {
                            sceneExec.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceARCIRKeyType.POWER_ON));
                        } else {
                            sceneExec.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceARCIRKeyType.POWER_OFF));
                        }
                    } else if (device.getType() == 32) {
                        if (code == 1) {
                            sceneExec.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceSWIKeyType.POWER_ON));
                        } else {
                            sceneExec.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceSWIKeyType.POWER_OFF));
                        }
                    } else if(device.getType() == 3){
                        if (code == 1) {
                            sceneExec.getExtStatus().get(0).put(GenericEnums.DeviceExtStatusKey.defend.name(), 1);
                        } else {
                            sceneExec.getExtStatus().get(0).put(GenericEnums.DeviceExtStatusKey.defend.name(), 0);
                        }
                    }
                }
                // Runs for both new and existing execs.
                sceneImp.addSceneExec(sceneExec);
            }
        }

        /**
         * Holds one row's four views; the constructor binds them from the row view by id.
         */
        class ViewHolder {
            @InjectView(R.id.iv_image)
            ImageView mIvImage;
            @InjectView(R.id.tv_status)
            TextView mTvStatus;
            @InjectView(R.id.tv_name)
            TextView mTvName;
            @InjectView(R.id.tv_location)
            TextView mTvLocation;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

}
