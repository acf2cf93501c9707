/*
 * Shows scenes grouped by zone, with one inflated block and its own SceneAdapter per zone. The
 * user can add a scene to a zone, open a scene for editing, or long-press any row to enter a
 * multi-select delete mode. `adapters` and `deleteIds` are shared across zones. Each adapter's
 * `checkMap` records the checked state per scene id, while `deleteIds` collects the chosen ids
 * from every zone for a single delete request. `initData` rebuilds the whole list in `onStart` and
 * again after a successful delete.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.entity.SceneImp;
import com.ixtatra.android.smartmgr.entity.ZoneImp;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.MemoryCache;
import com.ixtatra.android.smartmgr.util.SceneUtil;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.McListView;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.reqs.SceneSIDREQ;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneActivity extends BasicActivity {

    LinearLayout mLlZones;
    TextView mTvDelete;
    LinearLayout mLlDelete;

    /**
     * Holds one adapter per zone block in display order; initData clears and refills it together
     * with the views.
     */
    private List<SceneAdapter> adapters = new ArrayList<>();
    /**
     * Scene ids picked for deletion across all zones. It is cleared on every mode change and
     * reload so ids from an earlier selection never carry over.
     */
    private List<String> deleteIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene);
        ButterKnife.inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Rebuilding in onStart rather than onCreate refreshes the list each time the screen
        // returns, e.g. after editing a scene in SceneSettingActivity.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the onPause call.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    void selectAll() {
        // Cleared first because setCheckMap(true) appends every id. Without the clear, ids picked
        // earlier would appear twice.
        deleteIds.clear();
        for (SceneAdapter adapter : adapters) {
            adapter.showCheck = true;
            adapter.setCheckMap(true);
            adapter.notifyDataSetChanged();
        }
    }

    void cancel() {
        closeDelete();
    }

    void delete() {
        // Sends whatever ids are collected, possibly an empty list, as a JSON body by PUT, with
        // the security parameters in the query.
        String url = serverAddress + "/scene/del?" + getSecurityUrl();
        SceneSIDREQ sceneSIDREQ = new SceneSIDREQ();
        sceneSIDREQ.setSids(deleteIds);
        new HttpConnectionUtil(deleteHandler).put(url, JsonUtil.toJson(sceneSIDREQ));
    }

    private HttpHandler deleteHandler = new HttpHandler(this, "删除中...") {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);

            RESTResult<?> result = JsonUtil.toObject(json, new TypeReference<RESTResult<?>>() {
            });
            // Only a result code of 0 removes the ids from the locally cached data and reloads.
            // Reloading also hides the delete controls. Any other code leaves the current
            // selection as it was.
            if (result.getCode() == 0) {
                SyncRSPDataPerference.instance().deleteSceneByListSceneID(deleteIds);
                initData();
            }
        }
    };

    private void initData() {
        // initData also leaves delete mode, so the check boxes start hidden and nothing is
        // selected.
        deleteIds.clear();
        mTvDelete.setVisibility(View.GONE);
        mLlDelete.setVisibility(View.GONE);

        List<ZoneImp> zoneImps = SceneUtil.getZoneImps();

        // Old zone blocks and adapters are dropped before the loop, so repeated calls do not stack
        // duplicate zones.
        mLlZones.removeAllViews();
        adapters.clear();
        final LayoutInflater mLi = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (final ZoneImp zoneImp : zoneImps) {
            LinearLayout linearLayout = (LinearLayout) mLi.inflate(R.layout.zone_scene, null);
            TextView tvName = (TextView) linearLayout.findViewById(R.id.tv_name);
            tvName.setText(zoneImp.getZone().getName());

            //添加情景
            Button btnAdd = (Button) linearLayout.findViewById(R.id.btn_add);
            // A new scene gets this zone's id, a default name, type 9 and every device in the
            // zone. It reaches SceneSettingActivity through MemoryCache rather than intent extras.
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SceneImp sceneImp = new SceneImp();
                    sceneImp.getScene().setZid(zoneImp.getZone().getId());
                    sceneImp.getScene().setName("自定义情景");
                    sceneImp.getScene().setType(9);

                    List<Device> devices = SceneUtil.getDevicesByZoneId(zoneImp.getZone().getId());
                    sceneImp.setDevices(devices);

                    MemoryCache.setSceneImp(sceneImp);

                    setSave(false);
                    Intent intent = new Intent(SceneActivity.this, SceneSettingActivity.class);
                    SceneActivity.this.startActivity(intent);
                }
            });

            McListView mlv = (McListView) linearLayout.findViewById(R.id.lv_scene);
            // Each zone's adapter wraps that zone's own scene list, so checks and deletions stay
            // tied to the right zone.
            SceneAdapter adapter = new SceneAdapter(this, zoneImp.getSceneImps());
            mlv.setAdapter(adapter);
            adapters.add(adapter);

            mLlZones.addView(linearLayout);
        }
    }

    void showDelete() {
        // Entering delete mode unchecks every scene in all zones, so a long press always starts
        // with an empty selection.
        deleteIds.clear();
        mTvDelete.setVisibility(View.VISIBLE);
        mLlDelete.setVisibility(View.VISIBLE);

        for (SceneAdapter adapter : adapters) {
            adapter.showCheck = true;
            adapter.setCheckMap(false);
            adapter.notifyDataSetChanged();
        }
    }

    void closeDelete() {
        deleteIds.clear();
        mTvDelete.setVisibility(View.GONE);
        mLlDelete.setVisibility(View.GONE);

        // Only the check boxes are hidden; checkMap values stay until the next showDelete or
        // selectAll overwrites them.
        for (SceneAdapter adapter : adapters) {
            adapter.showCheck = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An inner class, so its rows can read and write the activity's deleteIds and call showDelete
     * and startActivity directly.
     */
    class SceneAdapter extends BaseAdapter {
        private Context context;
        private List<SceneImp> data;
        private boolean showCheck;
        private Map<String, Boolean> checkMap = new HashMap<>();

        SceneAdapter(Context context, List<SceneImp> data) {
            this.context = context;
            this.data = data;

            this.showCheck = false;
            setCheckMap(false);
        }

        /**
         * Writes the given state for every scene id. When true it also appends each id to the
         * shared deleteIds; when false it removes nothing, so callers clear the list first. For
         * example, selectAll on zones holding scenes a,b and c gives deleteIds [a, b, c].
         */
        public void setCheckMap(boolean bool) {
            for (SceneImp sceneImp : data) {

                checkMap.put(sceneImp.getScene().getId(), bool);
                if (bool) {
                    deleteIds.add(sceneImp.getScene().getId());
                }
            }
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
            // The position doubles as the item id; no stable id is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Recycled rows reuse the holder stored in their tag. The listeners below are
            // re-attached on every bind so they capture this position's scene.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.scene2, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            final SceneImp sceneImp = (SceneImp) getItem(position);
            holder.mTvTitle.setText(sceneImp.getScene().getName());
            // The count shown is the number of the scene's exec entries.
            holder.mTvSubTitle.setText("关联设备 : " + sceneImp.getSceneExecs().size() + "个");
            if (showCheck) {
                holder.mCheck.setVisibility(View.VISIBLE);
                // The constructor put an entry into checkMap for every scene in data, so each row
                // present then has a value to unbox here.
                holder.mCheck.setChecked(checkMap.get(sceneImp.getScene().getId()));
            } else {
                holder.mCheck.setVisibility(View.GONE);
            }

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showDelete();
                    return true;
                }
            });

            // A final copy, because the anonymous listener can only capture effectively final
            // locals.
            final ViewHolder holder1 = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In normal mode a tap opens the scene for editing through MemoryCache. In
                    // delete mode it flips the check box, checkMap and deleteIds together so the
                    // three stay in step. remove takes the id as an Object and drops its first
                    // occurrence.
                    if (!showCheck) {
                        setSave(false);
                        MemoryCache.setSceneImp(sceneImp);

                        Intent intent = new Intent(context, SceneSettingActivity.class);
                        startActivity(intent);
                    } else {
                        if (holder1.mCheck.isChecked()) {
                            holder1.mCheck.setChecked(false);
                            checkMap.put(sceneImp.getScene().getId(), false);
                            deleteIds.remove(sceneImp.getScene().getId());
                        } else {
                            holder1.mCheck.setChecked(true);
                            checkMap.put(sceneImp.getScene().getId(), true);
                            deleteIds.add(sceneImp.getScene().getId());
                        }
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView mTvTitle;
            TextView mTvSubTitle;
            CheckBox mCheck;

            ViewHolder(View view) {
                // Fills the three row fields through the ViewHolder injector, using the row view
                // passed to the constructor as the search root.
                ButterKnife.inject(this, view);
            }
        }
    }

}
