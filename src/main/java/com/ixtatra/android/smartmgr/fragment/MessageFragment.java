/*
 * Shows the server's message queue as a pull-to-refresh list with paging, deletion by checkbox
 * selection, accept or reject answers for share-confirm messages, and history or live-view buttons
 * on warning messages. onCreateView injects the views, and onActivityCreated then runs initData,
 * which builds the overlay box and the adapter and sends the first list request. The fragment and
 * its adapter share the same data list and the deleteIds selection. Each request goes through
 * HttpConnectionUtil to one of the handler fields, which edits data and calls
 * notifyDataSetChanged. The handlers use box and messageAdapter, so they depend on initData having
 * run first.
 */
package com.ixtatra.android.smartmgr.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.activity.AlertMessageActivity;
import com.ixtatra.android.smartmgr.activity.CameraActivity;
import com.ixtatra.android.smartmgr.activity.MainActivity;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.MessageAction;
import com.ixtatra.android.util.DateUtil;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.dynamicbox.DynamicBox;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.MessageQueue;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.reqs.MQMidREQ;
import com.ixtatra.smartmgr.entities.resp.DeviceSyncRSP;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MessageFragment extends BasicFragment {

    @InjectView(R.id.tv_delete)
    TextView mTvDelete;
    @InjectView(R.id.lv_message)
    PullToRefreshListView mLvMessage;
    /**
     * Overlay on the list that shows either the loading layout or the custom "no_message" view. It
     * is created in initData.
     */
    DynamicBox box;
    private MessageAdapter messageAdapter;
    /**
     * This is the same list instance that is handed to MessageAdapter, so changes show after
     * notifyDataSetChanged. Entries stay in the order received, and the last element's id is the
     * paging cursor used by sendRequest.
     */
    private List<MessageQueue> data = new ArrayList<MessageQueue>();
    /**
     * Ids selected for deletion. They are added by setCheckMap(true) and by row taps in check
     * mode, and the list is cleared whenever delete mode opens or closes or selectAll runs.
     */
    private List<Long> deleteIds = new ArrayList<Long>();
    private HttpHandler pullHandler = new HttpHandler(getActivity()) {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<List<MessageQueue>> result = JsonUtil.toObject(json, new TypeReference<RESTResult<List<MessageQueue>>>() {
            });

            // The request carries the last held id as a cursor, and the result is appended after
            // the existing entries rather than replacing them.
            data.addAll(result.getData());
            // The check is on the whole list, so an empty page after earlier loads keeps the old
            // rows and still hides the box.
            if (data.size() > 0) {
                box.hideAll();
                messageAdapter.notifyDataSetChanged();
            } else {
                box.showCustomView("no_message");
            }
        }

        @Override
        protected void failed(String json) {
            super.failed(json);
            box.hideAll();
        }

        @Override
        protected void error() {
            super.error();
            box.hideAll();
        }

        @Override
        protected void exception() {
            super.exception();
            box.hideAll();
        }

        @Override
        protected void otherHandleMessage(Message msg) {
            super.otherHandleMessage(msg);
            LoadingDialogUtil.dismiss();
            // Ends the pull-to-refresh spinner as well as the dialog, so the list can be pulled
            // again.
            mLvMessage.onRefreshComplete();
        }
    };
    private HttpHandler deleteHandler = new HttpHandler(getActivity()) {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<?> result = JsonUtil.toObject(json, new TypeReference<RESTResult<?>>() {
            });
            // Only code 0 counts as success; any other code leaves data, the selection and delete
            // mode unchanged.
            if (result.getCode() == 0) {
                // For each selected id this removes the first matching entry. The immediate break
                // also stops the for-each from continuing over a list that remove has just
                // changed.
                for (long id : deleteIds) {
                    for (MessageQueue mq : data) {
                        if (mq.getId() == id) {
                            data.remove(mq);
                            break;
                        }
                    }
                }
                // closeDelete clears deleteIds, so it must come after the removal loop. Afterwards
                // the list is topped up from the new last id.
                closeDelete();
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showNavigation();
                }
                sendRequest();
            }

        }

        @Override
        protected void otherHandleMessage(Message msg) {
            super.otherHandleMessage(msg);
            LoadingDialogUtil.dismiss();
        }
    };
    private HttpHandler operateHandler = new HttpHandler(getActivity()) {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<MessageQueue> result = JsonUtil.toObject(json, new TypeReference<RESTResult<MessageQueue>>() {
            });
            // Finds the row whose id matches the returned entry and copies only its approve value.
            // getView then shows the chosen button and drops that row's answer listeners.
            for (MessageQueue mq : data) {
                if (mq.getId().longValue() == result.getData().getId().longValue()) {
                    mq.getData().put("approve", result.getData().getData().get("approve"));
                    break;
                }
            }
            messageAdapter.notifyDataSetChanged();
        }

        @Override
        protected void otherHandleMessage(Message msg) {
            super.otherHandleMessage(msg);
            LoadingDialogUtil.dismiss();
        }
    };
    /**
     * Handed to a new MessageAction on every resume. It writes the device sync answer into the
     * stored device list: each added device is stored and each deleted id is removed, both calls
     * passing true.
     */
    HttpHandler actionHandler = new HttpHandler(getActivity(), false) {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<DeviceSyncRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<DeviceSyncRSP>>() {
            });
            LogFactory.createLog().d("messresult:" + json);

            DeviceSyncRSP deviceSyncRSP = result.getData();
            // A missing data part, or adds and dels lists that are null or empty, leave the stored
            // devices untouched.
            if (deviceSyncRSP != null) {
                List<Device> adds = deviceSyncRSP.getAdds();
                if (adds != null && adds.size() > 0) {
                    for (Device d : adds) {
                        SyncRSPDataPerference.instance().addOneDeviceToDeviceList(d, true);
                    }
                }
                List<String> dels = deviceSyncRSP.getDels();
                if (dels != null && dels.size() > 0) {
                    for (String id : dels) {
                        SyncRSPDataPerference.instance().deleteOneDeviceInDeviceList(id, true);
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, null);
        // Binds mTvDelete and mLvMessage and the delete click. initData needs both views, so this
        // must run before onActivityCreated.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        new MessageAction(getActivity(), actionHandler);
    }

    /**
     * Sends every selected id to msg/del as a JSON body by PUT while a loading dialog shows, and
     * deleteHandler applies the result. Nothing here checks for an empty selection.
     */
    @OnClick(R.id.tv_delete)
    void delete() {

        log.d("delete size : " + deleteIds.size());

        String url = serverAddress + "/msg/del?" + getSecurityUrl();
        MQMidREQ mqMidREQ = new MQMidREQ();
        mqMidREQ.setMqids(deleteIds);
        LoadingDialogUtil.show(getActivity(), "删除中...");
        new HttpConnectionUtil(deleteHandler).put(url, JsonUtil.toJson(mqMidREQ));
    }

    /**
     * Runs once from onActivityCreated, after the views are injected. It sets up the overlay,
     * resets the stored hasMessage flag, attaches the adapter and the refresh listener, and then
     * loads the first page.
     */
    private void initData() {
        box = new DynamicBox(getActivity(), mLvMessage.getRefreshableView());
        View view = getActivity().getLayoutInflater().inflate(R.layout.no_message, null, false);

        // Registers the empty-list view under the key "no_message"; pullHandler shows it by that
        // same key.
        box.addCustomView(view, "no_message");
//      发通知
        Intent intent_n = new Intent("tomain");
        intent_n.putExtra("handleid", 69);
        getActivity().sendBroadcast(intent_n);

        UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, getActivity());
        preferences.hasMessage(false);
        messageAdapter = new MessageAdapter(getActivity(), data);
        // The adapter must exist before any request is sent, because pullHandler calls
        // notifyDataSetChanged on it.
        mLvMessage.setAdapter(messageAdapter);
        mLvMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新 更新页面
                sendRequest();
            }
        });
        // 刚进去的时候刷新
        box.showLoadingLayout();
        // Shows the refreshing state; this library version fires no listener for it, so the first
        // request is sent here.
        mLvMessage.setRefreshing(false);
        sendRequest();
    }

    /**
     * Builds the msg/lst URL with the id of the last held entry, or 0 when data is empty. For
     * example, with held ids 12, 9 and 5 in that order it appends id=5. pullHandler receives the
     * response.
     */
    private void sendRequest() {
        String url = serverAddress + "/msg/lst?" + getSecurityUrl();
        if (data.size() > 0) {
            long id = data.get(data.size() - 1).getId();
            url += ("&id=" + id);
        } else {
            url += "&id=0";
        }
        new HttpConnectionUtil(pullHandler).get(url);

    }

    /**
     * Sends the answer for message id as mid and ret query parameters, for example
     * mid=42&ret=true, by PUT with no body. operateHandler then stores the returned approve value.
     */
    private void operate(long id, boolean oper) {
        String url = serverAddress + "/msg/cfm?" + getSecurityUrl() + "&mid=" + id + "&ret=" + oper;
        LoadingDialogUtil.show(getActivity(), "");
        new HttpConnectionUtil(operateHandler).put(url, null);
    }

    /**
     * Clears deleteIds first so that setCheckMap(true) adds every held id exactly once. Unlike
     * showDelete, it neither shows the delete label nor disables pulling.
     */
    public void selectAll() {
        deleteIds.clear();
        messageAdapter.showCheck = true;
        messageAdapter.setCheckMap(true);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Enters delete mode. Pulling is disabled so no page loads during selection, every row starts
     * unchecked, and a MainActivity host gets its own showDelete call.
     */
    void showDelete() {
        mLvMessage.setMode(PullToRefreshBase.Mode.DISABLED);
        deleteIds.clear();
        mTvDelete.setVisibility(View.VISIBLE);
        messageAdapter.showCheck = true;
        messageAdapter.setCheckMap(false);
        messageAdapter.notifyDataSetChanged();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showDelete();
        }
    }

    /**
     * Leaves delete mode and turns pulling from the list's end back on, which triggers
     * sendRequest. checkMap keeps its values until the next setCheckMap call.
     */
    public void closeDelete() {
        mLvMessage.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        deleteIds.clear();
        mTvDelete.setVisibility(View.GONE);
        messageAdapter.showCheck = false;
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Renders the shared list. In check mode each row shows a checkbox in place of its type icon,
     * and checkMap keeps each row's box state by message id so recycled views show the right
     * state.
     */
    class MessageAdapter extends
            BaseAdapter {
        private List<MessageQueue> data;
        private boolean showCheck;
        private Map<Long, Boolean> checkMap = new HashMap<Long, Boolean>();
        private Context context;

        MessageAdapter(Context context, List<MessageQueue> data) {
            this.context = context;
            this.data = data;
            showCheck = false;
            setCheckMap(false);
        }

        /**
         * Sets every held id to the given state, and with true also appends each id to deleteIds,
         * so callers clear deleteIds first. Ids that arrive in data later get no entry, and
         * getView reads that as unchecked.
         */
        public void setCheckMap(boolean bool) {
            for (MessageQueue mq : data) {
                checkMap.put(mq.getId(), bool);
                if (bool) {
                    deleteIds.add(mq.getId());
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

        /**
         * Returns the position, not the message id, so a row's item id shifts when entries before
         * it are removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its holder in the tag set when it was first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.message, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            final MessageQueue mq = (MessageQueue) getItem(position);
            if (showCheck) {
                holder.mIvImage.setVisibility(View.GONE);
                holder.mCheck.setVisibility(View.VISIBLE);
                // Boolean.TRUE.equals treats a missing map entry as unchecked instead of failing
                // when it unboxes null.
                holder.mCheck.setChecked(Boolean.TRUE.equals(checkMap.get(mq.getId())));
            } else {
                holder.mCheck.setVisibility(View.GONE);
                holder.mIvImage.setVisibility(View.VISIBLE);

                // MSG and WARN types get their own icons; every other type, including a null type,
                // gets the generic icon.
                if (StringUtils.equals(mq.getType(), GenericEnums.MsgQueueType.MSG.name())) {
                    holder.mIvImage.setImageResource(R.drawable.message_info);
                } else if (StringUtils.equals(mq.getType(), GenericEnums.MsgQueueType.WARN.name())) {
                    holder.mIvImage.setImageResource(R.drawable.message_warn);
                } else {
                    holder.mIvImage.setImageResource(R.drawable.message_other);
                }
            }
            // Flag 1 shows the new marker, and any other value hides it.
            if (mq.getFlag() == 1) {
                holder.mIvNew.setVisibility(View.VISIBLE);
            } else {
                holder.mIvNew.setVisibility(View.GONE);
            }
            holder.mTvMessage.setText(mq.getText());
            holder.mTvDate.setText(DateUtil.format(mq.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            // Share-confirm rows get agree and reject buttons. Once data holds approve, the
            // buttons show the chosen side and accept no further taps.
            if (StringUtils.equals(mq.getType(), GenericEnums.MsgQueueType.SHARE_CF.name())) { // 判断是否有确认功能
                holder.mLlCf.setVisibility(View.VISIBLE);
                holder.mBtnPos.setText("同意");
                holder.mBtnNeg.setText("拒绝");
                if (mq.getData().containsKey("approve")) {
                    // The approve value is cast to Boolean, so a value of any other type throws
                    // here.
                    if ((Boolean) mq.getData().get("approve")) {
                        holder.mBtnPos.setBackgroundResource(R.drawable.message_btn_left_pressed);
                        holder.mBtnNeg.setBackgroundResource(R.drawable.trans_bg);
                    } else {
                        holder.mBtnPos.setBackgroundResource(R.drawable.trans_bg);
                        holder.mBtnNeg.setBackgroundResource(R.drawable.message_btn_right_pressed);
                    }
                    // The listeners are cleared explicitly because this view may be recycled from
                    // a row that still has them.
                    holder.mBtnPos.setOnClickListener(null);
                    holder.mBtnNeg.setOnClickListener(null);
                } else {
                    holder.mBtnPos.setBackgroundResource(R.drawable.message_left_selector);
                    holder.mBtnNeg.setBackgroundResource(R.drawable.message_right_selector);
                    // In check mode the buttons stay inert, so no answer can be sent while rows
                    // are being selected.
                    if (!showCheck) {
                        holder.mBtnPos.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                operate(mq.getId(), true);
                            }
                        });
                        holder.mBtnNeg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                operate(mq.getId(), false);
                            }
                        });
                    } else {
                        holder.mBtnPos.setOnClickListener(null);
                        holder.mBtnNeg.setOnClickListener(null);
                    }
                }
            } else if (StringUtils.equals(mq.getType(), GenericEnums.MsgQueueType.WARN.name()) && mq.getGroupId() != null) {
                // Warning rows with a group id get history and live-view buttons. History opens
                // AlertMessageActivity with the group id as a string, and live view opens
                // CameraActivity with the did value.
                holder.mLlCf.setVisibility(View.VISIBLE);
                holder.mBtnPos.setText("历史截屏");
                holder.mBtnNeg.setText("实时查看");
                holder.mBtnPos.setBackgroundResource(R.drawable.message_left_selector);
                holder.mBtnNeg.setBackgroundResource(R.drawable.message_right_selector);
                holder.mBtnPos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AlertMessageActivity.class);
                        intent.putExtra("groupId", mq.getGroupId().toString());
                        startActivity(intent);
                    }
                });
                holder.mBtnNeg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a did entry in the message data, the tap does nothing.
                        if (mq.getData().containsKey("did")) {
                            String did = mq.getData().get("did").toString();
                            Intent intent = new Intent(context, CameraActivity.class);
                            Bundle b = new Bundle();
                            b.putString("id", did);
                            intent.putExtras(b);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                holder.mLlCf.setVisibility(View.GONE);
            }
            // Long-pressing any row enters delete mode, even if it is already on, which resets the
            // selection.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDelete();
                    return true;
                }
            });

            // The listener keeps the holder passed through init because an anonymous class has no
            // constructor. It toggles the checkbox, deleteIds and checkMap together so all three
            // stay in step, and outside check mode a tap does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                ViewHolder holder;

                @Override
                public void onClick(View v) {
                    if (showCheck) {
                        if (holder.mCheck.isChecked()) {
                            holder.mCheck.setChecked(false);
                            deleteIds.remove(mq.getId());
                            checkMap.put(mq.getId(), false);
                        } else {
                            holder.mCheck.setChecked(true);
                            deleteIds.add(mq.getId());
                            checkMap.put(mq.getId(), true);
                        }
                    }
                }

                private View.OnClickListener init(ViewHolder holder) {
                    this.holder = holder;
                    return this;
                }
            }.init(holder));

            return convertView;
        }

        /**
         * Caches a row's child views; ButterKnife binds them once for each inflated row.
         */
        class ViewHolder {
            @InjectView(R.id.iv_image)
            ImageView mIvImage;
            @InjectView(R.id.check)
            CheckBox mCheck;
            @InjectView(R.id.iv_new)
            ImageView mIvNew;
            @InjectView(R.id.tv_message)
            TextView mTvMessage;
            @InjectView(R.id.tv_date)
            TextView mTvDate;
            @InjectView(R.id.btn_pos)
            Button mBtnPos;
            @InjectView(R.id.btn_neg)
            Button mBtnNeg;
            @InjectView(R.id.ll_cf)
            LinearLayout mLlCf;

            ViewHolder(View itemView) {
                ButterKnife.inject(this, itemView);
            }
        }
    }
}
