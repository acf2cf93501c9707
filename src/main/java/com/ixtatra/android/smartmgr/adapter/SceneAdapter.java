/*
 * Lists scenes as rows with a type icon and a name. A tap runs the scene, and a long press opens
 * its settings. A tap gathers the scene's execution items, swaps short IR key codes for stored IR
 * data, shows a progress dialog and hands the items to SendCommandUtil together with sendHandler.
 * Results and progress come back as messages on handler, which updates the counters behind the
 * completed/total text and calls isDone to close the dialog and report failed devices. The dialog,
 * the counters and the send flag are static, so all adapter instances share one run's progress.
 */
package com.ixtatra.android.smartmgr.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.activity.SceneSettingActivity;
import com.ixtatra.android.smartmgr.entity.SceneImp;
import com.ixtatra.android.smartmgr.entity.SendCommandResult;
import com.ixtatra.android.smartmgr.preferences.IRPreferences;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.thread.CameraSecurityInScene;
import com.ixtatra.android.smartmgr.util.CameraUtil;
import com.ixtatra.android.smartmgr.util.Comments;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.MemoryCache;
import com.ixtatra.android.smartmgr.util.SceneUtil;
import com.ixtatra.android.smartmgr.util.SendCommandUtil;
import com.ixtatra.android.smartmgr.widget.dialog.LoadingDialog;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.DeviceIRKeyTypeEnums.DeviceSWIKeyType;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Scene;
import com.ixtatra.smartmgr.entities.db.SceneExec;
import com.ixtatra.smartmgr.entities.def.ExecutionItem;
import com.ixtatra.smartmgr.entities.def.RESTResult;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.lang3.StringUtils;

public class SceneAdapter extends BaseAdapter {
	/**
	 * Created by the dialogshow message; isDone dismisses it and sets it back to null.
	 */
	private static LoadingDialog dialog;

	static class ViewHolder {

		@InjectView(R.id.iv_image)
		ImageView mIvImage;
		@InjectView(R.id.tv_name)
		TextView mTvName;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Total items in the current run; set on each tap and reset to zero by isDone.
	 */
	private static int allex_size = 0;
	/**
	 * Completed command items, taken from a send result or from message 80.
	 */
	private static int allex_complete_size = 0;
	/**
	 * Completed camera items, taken from arg1 of messages 76 and 78.
	 */
	private static int allcamera_cpmplete_size = 0;
	/**
	 * Formatted with the completed count first and the total second.
	 */
	private String tips = "己完成：%d/%d";
	/**
	 * Failed device ids for the current run; being a set, an id reported twice is listed once, and
	 * isDone clears it.
	 */
	private CopyOnWriteArraySet<String> fail_id = new CopyOnWriteArraySet<>();
	/**
	 * While true, message 80 may update the completed count; the delay message sets it back to
	 * false.
	 */
	private static boolean issend = false;
	private String serverAddress;
	private String securityUrl;
	HttpHandler sendHandler = new HttpHandler(this.context) {
		@Override
		protected void succeeded(String json) {

			super.succeeded(json);

			RESTResult<SendCommandResult> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<SendCommandResult>>() {
					});
			SendCommandResult sendCommandResult = result.getData();
			List<String> errors = (List<String>) sendCommandResult.getO();
			List<ExecutionItem> itemList = sendCommandResult.getResult_o();
			String zid = sendCommandResult.getTmp();

			// Every returned item counts as complete; failures are named through fail_id instead
			// of lowering the count.
			allex_complete_size = itemList.size();
			excute(itemList, errors, zid);
			addErrorsToFail(errors);
		}

		@Override
		protected void otherHandleMessage(Message message) {
			super.otherHandleMessage(message);
			// The text is refreshed at 500 ms, and isDone checks for completion later, at 1000 ms.
			handler.sendEmptyMessageDelayed(delay, 500);
			handler.sendEmptyMessageDelayed(isdone, 1000);
		}

		@Override
		protected void failed(String json) {

			List<String> errors = null;
			RESTResult<SendCommandResult> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<SendCommandResult>>() {
					});
			SendCommandResult sr = result.getData();
			List<ExecutionItem> itemList = sr.getResult_o();
			String zid = sr.getTmp();

			// on failure every sent device counts as failed
			if (errors == null) {
				errors = new ArrayList<>();
				for (ExecutionItem item : itemList) {
					errors.add(item.getDid());
				}
			}

			// This uses the same count as on success, so isDone can still finish, and every device
			// in the list is reported as failed.
			allex_complete_size = itemList.size();
			excute(itemList, errors, zid);
			addErrorsToFail(errors);
		}
	};
	
	/**
	 * These are the what codes handled below; codes 76 to 80 are posted from outside, for example
	 * through changeHandle.
	 */
	private final int changeDialog = 1;
	private final int isdone = 2;
	private final int delay = 3;
	private final int issendchange = 4;
	private final int dialogshow = 5;

	/**
	 * Built without a Looper, so it binds to the thread that constructs the adapter and runs its
	 * messages there.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg_n) {
			Message msg = null;
			switch (msg_n.what) {

			case changeDialog:
				// Skipped when no dialog is showing, so progress arriving after isDone is dropped.
				if (dialog != null && dialog.isShowing()) {
					dialog.setText(msg_n.obj.toString());
				}
				break;

			case issendchange:
				issend = true;
				break;

			case dialogshow:
				// The text is the initial zero-of-total string built in onClick.
				dialog = new LoadingDialog(context, msg_n.obj.toString(), true);
				dialog.show();
				dialog.setText(msg_n.obj.toString());
				break;
			// camera execution finished
			case 76:
				List<ExecutionItem> exclist = (List<ExecutionItem>) msg_n.obj;
				Bundle bundle = msg_n.getData();
				ArrayList<String> fail = bundle.getStringArrayList("fail");
				// arg1 carries the camera count itself, not an increment.
				allcamera_cpmplete_size = msg_n.arg1;
				String text = getDailogString();
				if (dialog != null && dialog.isShowing()) {
					dialog.setText(text);
				}
				addErrorsToFail(fail);
				// Completion is checked half a second later rather than at once.
				handler.sendEmptyMessageDelayed(isdone, 500);
				SceneUtil.execExecutionItems(exclist, fail);

				break;

			// camera execution progress
			case 78:
				allcamera_cpmplete_size = msg_n.arg1;
				String text1 = getDailogString();
				msg = handler.obtainMessage(changeDialog, text1);
				handler.sendMessage(msg);

				break;

			// number of executed commands changed
			case 80:
				// Counts are ignored once the delay message has cleared issend.
				if (issend) {
					if (dialog != null && dialog.isShowing()) {
						int cur = msg_n.arg1;
						allex_complete_size = cur;
						String text2 = getDailogString();
						dialog.setText(text2);
						LogFactory.createLog().d("changenum");
					}
				}
				break;

			// camera state changed
			case 79:
				Device camresdevice = (Device) msg_n.obj;
				// Uses the addresses supplied through setString.
				CameraUtil.changeCameraStateUpload(camresdevice, serverAddress, securityUrl);
				break;
			case isdone:
				isDone();
				break;
			case delay:
				issend = false;
				String isdonetext = getDailogString();
				msg = handler.obtainMessage(changeDialog, isdonetext);
				handler.sendMessage(msg);
			}

		};
	};

	private Context context;
	private List<Scene> data;

	public SceneAdapter(Context context, List<Scene> data) {
		this.context = context;
		this.data = data;
	}
	
	/**
	 * Stores the addresses used for camera state uploads (message 79) and passes the same pair to
	 * SceneUtil.
	 */
	public void setString(String serverAddress, String securityUrl) {
		this.serverAddress = serverAddress;
		this.securityUrl = securityUrl;
		SceneUtil.setString(serverAddress, securityUrl);
	}
	
	/**
	 * Lets other components post messages such as 76 to 80 into handler, where they are processed
	 * on its thread.
	 */
	public void changeHandle(Message msg_n){
		handler.sendMessage(msg_n);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// A recycled row keeps its ViewHolder in the tag, which avoids another inflate and view
		// lookup.
		if (view != null) {
			viewHolder = (ViewHolder) view.getTag();
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.scene,
					viewGroup, false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		}
		final Scene scene = (Scene) getItem(i);
		
		// Types 1 to 4 have their own icons; any other type, including 9, gets the custom icon.
		if (scene.getType() == 1) {
			viewHolder.mIvImage.setImageResource(R.drawable.icon_go_home);
		} else if (scene.getType() == 2) {
			viewHolder.mIvImage.setImageResource(R.drawable.icon_go_out);
		} else if (scene.getType() == 3) {
			viewHolder.mIvImage.setImageResource(R.drawable.icon_sleep);
		} else if (scene.getType() == 4) {
			viewHolder.mIvImage.setImageResource(R.drawable.icon_get_up);
		} else {
			viewHolder.mIvImage.setImageResource(R.drawable.icon_custom);
		}
		viewHolder.mTvName.setText(scene.getName());
		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				List<SceneExec> execList = SyncRSPDataPerference.instance()
						.getSceneExecListBySceneId(scene.getId());
				List<ExecutionItem> itemList = new ArrayList<>();
				List<ExecutionItem> cameraItemList = new ArrayList<>();
				// Stored exec entries take priority; default items are built from the type only
				// when none are stored.
				if (execList.size() == 0) {
					// Type 9 with no entries shows an error toast and nothing runs; types other
					// than 1 to 4 otherwise leave the list empty.
					if (scene.getType() == 9) {
						TipsToastUtil.error(context, "该情景未设置任何设备");
						return;
					}
					if (scene.getType() == 1) {
						itemList = SceneUtil.getGoHomeExecutionItems(scene
								.getZid());
					} else if (scene.getType() == 2) {
						itemList = SceneUtil
								.getGoOutExecutionItems(scene.getZid());
					} else if (scene.getType() == 3) {
						itemList = SceneUtil
								.getSleepExecutionItems(scene.getZid());
					} else if (scene.getType() == 4) {
						itemList = SceneUtil
								.getGetupExecutionItems(scene.getZid());
					}
				} else {
					for (SceneExec exec : execList) {
						itemList.add(exec);
					}
				}
				
				for (ExecutionItem item : itemList) {

					// short entries are IR key codes, replaced by the stored IR data
					try {
						if (item.getIrDatas() != null
								&& item.getIrDatas().size() > 0) {
							for (int i = 0; i < item.getIrDatas().size(); i++) {
								String irValue = item.getIrDatas().get(i);
								if (irValue != null && !irValue.equals("")
										&& irValue.length() < 10) {
									int key = Integer.parseInt(item.getIrDatas()
											.get(i));
									Map<Integer, String> irDatas = IRPreferences
											.instance().getIRData(item.getDid());
									String irData = irDatas.get(key);
									Device device = SyncRSPDataPerference
											.instance().getDeviceById(
													item.getDid());
									// For a device of type 32, a power-on or power-off key with no
									// stored data expands to whichever of its three way codes are
									// not blank.
									if (device != null
											&& device.getType()
													.equals(32)) {
										List<String> commandList = new ArrayList<>();
										if (key == DeviceSWIKeyType.POWER_ON
												&& StringUtils.isBlank(irData)) {
											if (StringUtils
													.isNotBlank(irDatas
															.get(DeviceSWIKeyType.WAY1_ON))) {
												commandList
														.add(irDatas
																.get(DeviceSWIKeyType.WAY1_ON));
											}
											if (StringUtils
													.isNotBlank(irDatas
															.get(DeviceSWIKeyType.WAY2_ON))) {
												commandList
														.add(irDatas
																.get(DeviceSWIKeyType.WAY2_ON));
											}
											if (StringUtils
													.isNotBlank(irDatas
															.get(DeviceSWIKeyType.WAY3_ON))) {
												commandList
														.add(irDatas
																.get(DeviceSWIKeyType.WAY3_ON));
											}
											if (commandList.size() > 0) {
												// The key entry is removed and the way codes are
												// appended at the end; i-- makes the next pass read
												// the element that shifted into slot i. For example,
												// ["7","X"] with two codes becomes ["X",w1,w2], and
												// "X" is checked next.
												item.getIrDatas().remove(i);
												item.getIrDatas().addAll(commandList);
												i--;
											}
										} else if (key == DeviceSWIKeyType.POWER_OFF
												&& StringUtils.isBlank(irData)) {

											if (StringUtils
													.isNotBlank(irDatas
															.get(DeviceSWIKeyType.WAY1_OFF))) {
												commandList
														.add(irDatas
																.get(DeviceSWIKeyType.WAY1_OFF));
											}
											if (StringUtils
													.isNotBlank(irDatas
															.get(DeviceSWIKeyType.WAY2_OFF))) {
												commandList
														.add(irDatas
																.get(DeviceSWIKeyType.WAY2_OFF));
											}
											if (StringUtils
													.isNotBlank(irDatas
															.get(DeviceSWIKeyType.WAY3_OFF))) {
												commandList
														.add(irDatas
																.get(DeviceSWIKeyType.WAY3_OFF));
											}
											if (commandList.size() > 0) {
												item.getIrDatas().remove(i);
												item.getIrDatas().addAll(commandList);
												i--;
											}
										} else {
											// Other keys are replaced in place only when stored
											// data exists; otherwise the code stays as it is.
											if (StringUtils.isNotBlank(irData)) {
												item.getIrDatas().set(i, irData);
											}
										}
									} else {
										if (StringUtils.isNotBlank(irData)) {
											item.getIrDatas().set(i, irData);
										}
									}
								}

							}
						}
					} catch (Exception e) {
					}
					// Any exception, such as a short value that is not numeric, stops substitution
					// for this item, but the item is still logged and sent.
					LogFactory.createLog().e(JsonUtil.toJson(item));

				}

				// The total is fixed before sending and becomes the denominator of every progress
				// text.
				allex_size = itemList.size() + cameraItemList.size();
				String tipText = String.format(tips, 0, allex_size);

				Message msg = null;
				// The dialog is shown through a message, so it is created on the handler's thread.
				msg = handler.obtainMessage(dialogshow, tipText);
				handler.sendMessage(msg);
				final SendCommandResult sr = new SendCommandResult();
				sr.setResult_o(itemList);
				sr.setTmp(scene.getZid());

				if (cameraItemList.size() > 0) {
				}
				// Set directly and again through the queue; message 80 updates only count while
				// this is true.
				issend = true;
				handler.sendEmptyMessage(issendchange);
				// sendHandler goes with the items; its succeeded and failed callbacks carry the
				// run on from here.
				new SendCommandUtil(sendHandler, itemList, sr);

			}
		});

		view.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View view) {
				List<Device> devices = SyncRSPDataPerference.instance()
						.getZoneDeviceExcludeType(scene.getZid(),
								36,
								3);
				// Iterates backwards so that removing a device does not skip the one after it.
				for (int i = devices.size() - 1; i >= 0; i--) {
					if (StringUtils.isBlank(devices.get(i).getOwner())) {
						devices.remove(i);
					}
				}
				SceneImp sceneImp = new SceneImp();
				sceneImp.setScene(scene);
				sceneImp.setDevices(devices);
				List<SceneExec> sceneExecs = SyncRSPDataPerference.instance()
						.getSceneExecListBySceneId(scene.getId());
				sceneImp.setSceneExecs(sceneExecs);
				// The settings screen gets the scene through MemoryCache rather than through the
				// intent.
				MemoryCache.setSceneImp(sceneImp);
				Intent intent = new Intent(context, SceneSettingActivity.class);
				context.startActivity(intent);
				// Returning true consumes the long press, so the click listener does not also run.
				return true;
			}
		});

		return view;
	}

	/**
	 * The sum is capped at the total; for example, 2 camera plus 4 command items against a total
	 * of 5 gives 5/5, not 6/5.
	 */
	private String getDailogString() {
		int succ_tmp = allcamera_cpmplete_size + allex_complete_size;
		if (succ_tmp > allex_size) {
			succ_tmp = allex_size;
		}
		String text = String.format(tips, succ_tmp, allex_size);

		return text;
	}

	private void isDone() {
		int completeSize = allcamera_cpmplete_size + allex_complete_size;
		// Uses >= so an overshoot still finishes the run; until the count is reached, the dialog
		// stays open and nothing is reset.
		if (completeSize >= allex_size) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			
			if (fail_id.size() > 0) {
				// Looks up names for the failed ids using the "DEF_ZONE_ID" zone key, for the
				// result alert.
				List<String> deviceNames = SyncRSPDataPerference.instance().getDeviceNameByListID("DEF_ZONE_ID", fail_id);
				new IosAlertDialog(context).builder().setTitle("执行结果")
						.setMsg("以下设备执行失败:\n" + StringUtils.join(deviceNames, "\n"))
						.setPositiveButton("确认", null).show();
			} else {
				TipsToastUtil.success(context, "执行成功");
			}
			
			// Resets the shared counters and the failure set so the next run starts from zero.
			allex_complete_size = 0;
			allcamera_cpmplete_size = 0;
			allex_size = 0;
			fail_id.clear();
		}
	}

	/**
	 * A null observer is ignored instead of being passed on to BaseAdapter.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer) {

		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}

	}

	/**
	 * Merges a returned error list into fail_id; duplicates collapse in the set.
	 */
	private void addErrorsToFail(List<String> errors) {
		fail_id.addAll(errors);
	}
	
	/**
	 * The overload for a set of failed ids.
	 */
	private void addErrorsToFail(CopyOnWriteArraySet<String> errors) {
		fail_id.addAll(errors);
	}
	
	/**
	 * Passes the items and the failed ids to SceneUtil.execExecutionItems, then broadcasts two
	 * "tohome" intents, with handleid 70 and 71.
	 */
	private void excute(final List<ExecutionItem> itemList,
			final List<String> errors, final String zoneID) {
		SceneUtil.execExecutionItems(itemList, errors);

		final Intent intent_n = new Intent("tohome");
		intent_n.putExtra("handleid", 70);
		context.sendBroadcast(intent_n);

		Intent intent_main = new Intent("tohome");
		intent_main.putExtra("handleid", 71);
		context.sendBroadcast(intent_main);
	}

	private void startSecurityThread(List<ExecutionItem> cameradevices) {
		UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, context);
		String account = preferences.ftpaccount();
		String pwd = preferences.ftppwd();
		String path = Comments.ftpbasepath;
		String preferencesserverAddress = preferences.serverAddress();
		CameraSecurityInScene cameraSecurity = new CameraSecurityInScene(
				cameradevices, this.handler, context, serverAddress, securityUrl);
		cameraSecurity.setFTPInfo(preferencesserverAddress, account, pwd, path,
				21, 1);
		Thread cameraSecurityThread = new Thread(cameraSecurity);
		cameraSecurityThread.start();
	}
}
