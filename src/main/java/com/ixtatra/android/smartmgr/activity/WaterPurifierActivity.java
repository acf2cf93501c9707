/*
 * Shows the live state of one water-purifier device. The cached Device is looked up by the "id"
 * intent extra, getData flattens its first ext-status map into display values, and setDefault
 * paints them: raw and purified TDS with three colour bands, run status, water pressure, total
 * flow and five filter gauges, plus a warning banner. The screen refreshes on the first window
 * focus, on every later resume, and when a "toDevice" broadcast with handleid 66 names this
 * device. A tap on a low gauge confirms and then sends a reset command, and the bottom bar sends a
 * wash command. Both go through SendCommandUtil into sendHandler, whose success path zeroes the
 * matching counter, stores the device and repaints.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.entity.SendCommandResult;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.SDKWathcListUtil;
import com.ixtatra.android.smartmgr.util.SendCommandUtil;
import com.ixtatra.android.smartmgr.widget.ClipImageViewWidget;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.GenericEnums.DeviceExtStatusKey;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.ExecutionItem;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterPurifierActivity extends BasicActivity {
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.rl_title)
    RelativeLayout rl_title;
    @InjectView(R.id.iv_logo)
    ImageView iv_logo;
    @InjectView(R.id.civw_1)
    ClipImageViewWidget civw_1;
    @InjectView(R.id.civw_2)
    ClipImageViewWidget civw_2;
    @InjectView(R.id.civw_3)
    ClipImageViewWidget civw_3;
    @InjectView(R.id.civw_4)
    ClipImageViewWidget civw_4;
    @InjectView(R.id.civw_5)
    ClipImageViewWidget civw_5;
    @InjectView(R.id.tv_shuizhi_after)
    TextView tv_shuizhi_after;
    @InjectView(R.id.tv_shuizhi_before)
    TextView tv_shuizhi_before;
    @InjectView(R.id.tv_warn)
    TextView tv_warn;
    @InjectView(R.id.tv_shuizhi_after_tx)
    TextView tv_shuizhi_after_tx;
    @InjectView(R.id.tv_shuizhi_before_tx)
    TextView tv_shuizhi_before_tx;
    @InjectView(R.id.tv_civw_1)
    TextView tv_civw_1;
    @InjectView(R.id.tv_civw_2)
    TextView tv_civw_2;
    @InjectView(R.id.tv_civw_3)
    TextView tv_civw_3;
    @InjectView(R.id.tv_civw_4)
    TextView tv_civw_4;
    @InjectView(R.id.tv_civw_5)
    TextView tv_civw_5;
    @InjectView(R.id.tv_water_work)
    TextView tv_water_work;
    @InjectView(R.id.tv_water_press)
    TextView tv_water_press;
    @InjectView(R.id.tv_total)
    TextView tv_total;
    @InjectView(R.id.iv_water_press)
    ImageView iv_water_press;
    @InjectView(R.id.ll_water_bottom)
    LinearLayout ll_water_bottom;
    @InjectView(R.id.iv_shuizhi_before)
    ImageView iv_shuizhi_before;
    @InjectView(R.id.iv_shuizhi_after)
    ImageView iv_shuizhi_after;
    @InjectView(R.id.ll_civw_3)
    LinearLayout ll_civw_3;


    /**
     * Registered in initData and unregistered in finish. It only posts message 66 to handler.
     */
    private SendBroadCastReceiver brandcastreceive;
    private Device device;
    private String deviceid;
    /**
     * Resolved colour values, not resource ids. onCreate sets them before the first setDefault
     * uses them for the TDS text.
     */
    private int red;
    private int yellow;
    private int blue;
    /**
     * Format for getPPM. getPPM assumes the suffix after the number is exactly four characters
     * long (" PPM").
     */
    private String PPM_S = "%d PPM";
    /**
     * Loaded in initData. setDefault starts it on the gauges only while first is still true.
     */
    Animation ani_in;
    private String warn_tips = "  为了你的饮水健康，请及时更换配件";
    /**
     * Stays true until the first onWindowFocusChanged. Sequence: onCreate, then onResume (first is
     * true, so no refresh), then focus gained, then setDefault with animations, then first becomes
     * false. Later resumes repaint without animating.
     */
    private boolean first = true;
    /**
     * Threshold on the remaining-life fraction. A gauge at or below it is drawn as a warning and
     * becomes clickable. Example: a raw counter of 90 gives (100-90)/100 = 0.1, which is still a
     * warning.
     */
    private final float WARN_F = 0.1f;
    /**
     * Both %s slots take the same part name from reset_type.
     */
    private String reset_tips = "是否已更换%s配件，需要重置%s的清洁度吗?";
    /**
     * Indexed by type - 1. Types 1 to 5 follow the gauge order civw_1 to civw_5 and the viewtype
     * cases 1 to 5 in sendHandler.
     */
    private String[] reset_type = {"PP棉", "颗粒炭", "压缩炭", "RO膜", "T33"};
    /**
     * Viewtype for wash commands. It lies outside 1 to 5, so a wash success changes no counter.
     */
    private final int send_wash = 11;
    /**
     * Callback for both commands. On success it switches on the viewtype in the parsed response
     * data; each of types 1 to 5 zeroes one rod counter.
     */
    HttpHandler sendHandler = new HttpHandler(this) {
        protected void succeeded(String result) {
            super.succeeded(result);
            RESTResult<SendCommandResult> restResult = JsonUtil.toObject(result,
                    new TypeReference<RESTResult<SendCommandResult>>() {
                    });
            SendCommandResult sendCommandResult = restResult.getData();
            // Guarantees a map at index 0 so get(0) cannot fail. getExtStatus() is non-null here
            // because setDefault, and with it getData, has already run before any gauge or the bar
            // can be tapped.
            if (device.getExtStatus().isEmpty()) {
                device.getExtStatus().add(new HashMap<String, Object>());
            }
            // Reuses the shared status field, but now points it at the device's own ext map. The
            // put below therefore changes the device itself, not the display map.
            status = device.getExtStatus().get(0);
            if (sendCommandResult != null) {
                switch (sendCommandResult.getViewtype()) {
                    // A raw counter of 0 maps through parserInter to 1.0, so the gauge refills to
                    // 100%. The device is stored, then repainted from this modified object instead
                    // of being reloaded from storage.
                    case 1:
                        status.put(DeviceExtStatusKey.rodPPC.name(), 0);
                        SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
                        setDefault(device);
                        break;
                    case 2:
                        status.put(DeviceExtStatusKey.rodC.name(), 0);
                        SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
                        setDefault(device);
                        break;
                    case 3:
                        status.put(DeviceExtStatusKey.rodCC.name(), 0);
                        SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
                        setDefault(device);
                        break;
                    case 4:
                        status.put(DeviceExtStatusKey.rodRO.name(), 0);
                        SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
                        setDefault(device);
                        break;
                    case 5:
                        status.put(DeviceExtStatusKey.rodT33.name(), 0);
                        SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
                        setDefault(device);
                        break;
                    // A wash needs no local state change. The next broadcast repaints the screen.
                    case send_wash:
                        break;
                    default:
                        break;
                }
            }
        }

        // Shows the server's message when the response has one, and the generic command_fail
        // string otherwise.
        protected void failed(String result) {
            RESTResult<SendCommandResult> restResult = JsonUtil.toObject(result,
                    new TypeReference<RESTResult<SendCommandResult>>() {
                    });
            if (restResult.getMsg() != null) {
                TipsToastUtil.error(WaterPurifierActivity.this, restResult.getMsg());
            } else {
                TipsToastUtil.error(WaterPurifierActivity.this, getResources().getString(R.string.command_fail));
            }
        };
    };
    /**
     * Placeholder text used by getData when a reading is missing or its code is out of range.
     */
    private String unknown = "检测中";
    private float unknown1 = 0.0f;
    /**
     * Indexed by the raw status code 0 to 3. Any other code shows the placeholder instead.
     */
    private String[] statuses = {"关闭", "制水中", "冲洗中", "空闲"};
    /**
     * Indexed by the raw waterGage code 0 to 3. Codes 1 and 2 also select the warning icon and
     * yellow text.
     */
    private String[] watergages = {"水压正常", "水压低", "水压高", "漏水"};
    /**
     * Shared between setDefault, which fills it with the display map from getData, and
     * sendHandler, which points it at the device's ext map.
     */
    Map<String, Object> status;
    /**
     * Message code for the handler branch that draws fixed gauge values.
     */
    private final int show1 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_purifier);
        ButterKnife.inject(this);
        // The caller must pass the device id as the "id" extra, and that id must name a device
        // already cached by SyncRSPDataPerference.
        deviceid = getIntent().getExtras().getString("id");
        device = SyncRSPDataPerference.instance().getDeviceById(deviceid);
        red = getResources().getColor(R.color.water_red);
        yellow = getResources().getColor(R.color.water_pur_yellew_text);
        blue = getResources().getColor(R.color.water_blue);
        initData();
    }

    /**
     * The views are filled with starting text here. setDefault overwrites that text on the first
     * window focus.
     */
    private void initData() {
        brandcastreceive = new SendBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("toDevice");
        registerReceiver(brandcastreceive, intentFilter);
        ViewGroup.LayoutParams lp = iv_logo.getLayoutParams();
        // The logo spans the screen width at a 6:1 ratio. For example, a width of 1080 gives a
        // height of 180.
        lp.width = getScreenWith();
        lp.height = getScreenWith() * 1 / 6;
        iv_logo.setLayoutParams(lp);
        mTvTitle.setText("智能净水机");
        ani_in = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        tv_shuizhi_before_tx.setText("自来水 97PPM");
        tv_shuizhi_after_tx.setText("直饮水 947PPM");
        tv_warn.setText(getImageSpan());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        // unregisterReceiver throws if the receiver is not registered. Catching the exception
        // keeps a repeated finish from crashing.
        try {
            unregisterReceiver(brandcastreceive);
        } catch (Exception e) {

        }
        super.finish();
    }

    /**
     * Copies the varargs into a list and passes it to SDKWathcListUtil.addWatchBeforeClear.
     * onResume calls it every time with the current device.
     */
    private void deviceAddBL(Device... ds) {
        List<Device> list = new ArrayList<Device>();
        for (Device tmp : ds) {
            list.add(tmp);
        }
        SDKWathcListUtil.addWatchBeforeClear(list);
    }

    @Override
    protected void onResume() {
        // On the first resume the window has no focus yet, so onWindowFocusChanged does the first
        // paint. Later resumes reload in order to show changes made while the screen was paused.
        if (!first) {
            setDefault(null);
        }
        deviceAddBL(device);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This callback fires on every focus change, but only the first one paints. Clearing first
        // afterwards also stops the gauge animations from replaying.
        if (first) {
            setDefault(null);
        }
        first = false;
    }

    private void setDefault(Device d) {
        // A null argument reloads the cached device by deviceid. A non-null one, as passed by
        // sendHandler, is used as is.
        if (d == null) {
            device = SyncRSPDataPerference.instance().getDeviceById(deviceid);
        } else {
            device = d;
        }
        mTvTitle.setText(device.getName());
        // getData puts every key read below, so none of these get calls returns null.
        status = getData(device);
        // 原始水质
        String taptds = status.get("taptds").toString();
        String pre = status.get("pre").toString();
        tv_shuizhi_before.setText(taptds);
        tv_shuizhi_before_tx.setText(pre);
        // 净化水质
        String drinktds = status.get("drinktds").toString();
        String aft = status.get("aft").toString();
        tv_shuizhi_after.setText(drinktds);
        tv_shuizhi_after_tx.setText(aft);
        // 原始水质等级
        int taptd = Integer.valueOf(status.get("taptd").toString());
        if (taptd <= 100) {
            iv_shuizhi_before.setImageResource(R.drawable.pur_normal);
            tv_shuizhi_before.setTextColor(blue);
        } else if (taptd <= 200) {
            iv_shuizhi_before.setImageResource(R.drawable.pur_middle);
            tv_shuizhi_before.setTextColor(yellow);
        } else {
            iv_shuizhi_before.setImageResource(R.drawable.pur_high);
            tv_shuizhi_before.setTextColor(red);
        }
        // 净化水质等级
        int drinktd = Integer.valueOf(status.get("drinktd").toString());
        if (drinktd <= 100) {
            iv_shuizhi_after.setImageResource(R.drawable.pur_normal);
            tv_shuizhi_after.setTextColor(blue);
        } else if (drinktd <= 200) {
            iv_shuizhi_after.setImageResource(R.drawable.pur_middle);
            tv_shuizhi_after.setTextColor(yellow);
        } else {
            iv_shuizhi_after.setImageResource(R.drawable.pur_high);
            tv_shuizhi_after.setTextColor(red);
        }
        // 运行状态
        String sta = status.get("status").toString();
        tv_water_work.setText(sta);
        // 水压
        String watergage = status.get("watergage").toString();
        tv_water_press.setText(watergage);
        // getData stores resource ids as Integer. Here they go through toString and
        // Integer.valueOf, and the colour id is resolved to a colour value.
        iv_water_press.setImageResource(Integer.valueOf(status.get("watergage_image").toString()));
        tv_water_press.setTextColor(getResources().getColor(Integer.valueOf(status.get("wc").toString())));
        // 流量统计
        String totalprf = status.get("totalprf").toString();
        tv_total.setText(totalprf);
        // 寿命
        tv_warn.setVisibility(View.GONE);
        boolean issee = false;
        // 第一个是PP芯PPC
        float rodppc = (float) status.get("rodppc");
        tv_civw_1.setText((int) (rodppc * 100) + "%");
        // A low gauge gets yellow text, the warning layout, and a click that opens resetData with
        // its type number. The else branch removes the listener, so a refilled gauge stops
        // responding to taps.
        if (rodppc <= WARN_F) {
            issee = true;
            tv_civw_1.setTextColor(getResources().getColor(
                    R.color.water_pur_yellew_text));
            civw_1.reLocation(true);
            civw_1.show(rodppc, true);
            if (first) {
                civw_1.startAnimation(ani_in);
            }
            civw_1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    resetData(1);
                }
            });
        } else {
            tv_civw_1.setTextColor(getResources().getColor(R.color.water_blue));
            civw_1.reLocation(false);
            civw_1.show(rodppc, false);
            if (first) {
                civw_1.startAnimation(ani_in);
            }
            civw_1.setOnClickListener(null);
        }
        float rodc = (float) status.get("rodc");// C芯
        tv_civw_2.setText((int) (rodc * 100) + "%");
        if (rodc <= WARN_F) {
            issee = true;
            tv_civw_2.setTextColor(getResources().getColor(
                    R.color.water_pur_yellew_text));
            civw_2.reLocation(true);
            civw_2.show(rodc, true);
            if (first) {
                civw_2.startAnimation(ani_in);
            }
            civw_2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    resetData(2);
                }
            });
        } else {
            tv_civw_2.setTextColor(getResources().getColor(R.color.water_blue));
            civw_2.reLocation(false);
            civw_2.show(rodc, false);
            if (first) {
                civw_2.startAnimation(ani_in);
            }
            civw_2.setOnClickListener(null);
        }
        float rodcc = (float) status.get("rodcc");// C两芯隐藏
        tv_civw_3.setText((int) (rodcc * 100) + "%");
        if (rodcc <= WARN_F) {
            issee = true;
            tv_civw_3.setTextColor(getResources().getColor(
                    R.color.water_pur_yellew_text));
            civw_3.reLocation(true);
            civw_3.show(rodcc, true);
            if (first) {
                civw_3.startAnimation(ani_in);
            }
            civw_3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    resetData(3);
                }
            });
        } else {
            tv_civw_3.setTextColor(getResources().getColor(R.color.water_blue));
            civw_3.reLocation(false);
            civw_3.show(rodcc, false);
            if (first) {
                civw_3.startAnimation(ani_in);
            }
            civw_3.setOnClickListener(null);
        }
        // On model 1 the whole third gauge row is hidden; on every other model it is shown.
        if (device.getModel() == 1) {// 型号1隐藏CC芯
            ll_civw_3.setVisibility(View.GONE);
        } else {
            ll_civw_3.setVisibility(View.VISIBLE);
        }
        float rodro = (float) status.get("rodro");// RO膜
        tv_civw_4.setText((int) (rodro * 100) + "%");
        if (rodro <= WARN_F) {
            issee = true;
            tv_civw_4.setTextColor(getResources().getColor(
                    R.color.water_pur_yellew_text));
            civw_4.reLocation(true);
            civw_4.show(rodro, true);
            if (first) {
                civw_4.startAnimation(ani_in);
            }
            civw_4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    resetData(4);
                }
            });
        } else {
            tv_civw_4.setTextColor(getResources().getColor(R.color.water_blue));
            civw_4.reLocation(false);
            civw_4.show(rodro, false);
            if (first) {
                civw_4.startAnimation(ani_in);
            }
            civw_4.setOnClickListener(null);
        }
        float rodt33 = (float) status.get("rodt33");// T33芯
        tv_civw_5.setText((int) (rodt33 * 100) + "%");
        if (rodt33 <= WARN_F) {
            issee = true;
            tv_civw_5.setTextColor(getResources().getColor(
                    R.color.water_pur_yellew_text));
            civw_5.reLocation(true);
            civw_5.show(rodt33, true);
            if (first) {
                civw_5.startAnimation(ani_in);
            }
            civw_5.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    resetData(5);
                }
            });
        } else {
            tv_civw_5.setTextColor(getResources().getColor(R.color.water_blue));
            civw_5.reLocation(false);
            civw_5.show(rodt33, false);
            if (first) {
                civw_5.startAnimation(ani_in);
            }
            civw_5.setOnClickListener(null);
        }
        // 警告
        if (issee) {
            tv_warn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For example, type 4 reads reset_type[3] into both placeholders. Only the confirm button
     * sends anything.
     */
    private void resetData(final int type) {
        String tips = String.format(reset_tips, reset_type[type - 1], reset_type[type - 1]);
        new IosAlertDialog(this).builder().setTitle("提示").
                setMsg(tips).setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The command carries the device id and mac, a null pid, and one ext map {reset:
                // type}. The viewtype is set to type, so that sendHandler's success path zeroes
                // the matching counter.
                ExecutionItem item = new ExecutionItem();
                item.setDid(device.getId());
                item.setPid(null);
                item.setMac(device.getMac());
                Map<String, Object> ext = new HashMap<String, Object>();
                ext.put(DeviceExtStatusKey.reset.name(), type);
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                list.add(ext);
                item.setExtStatus(list);
                SendCommandResult sendCommandResult = new SendCommandResult();
                sendCommandResult.setViewtype(type);
                new SendCommandUtil(sendHandler, item, sendCommandResult);
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * The view injector binds this to ll_water_bottom. It sends the single ext map {wash: 1} with
     * viewtype send_wash, which the success handler ignores.
     */
    @OnClick(R.id.ll_water_bottom)
    void setWash() {
        ExecutionItem item = new ExecutionItem();
        item.setDid(device.getId());
        item.setPid(null);
        item.setMac(device.getMac());
        Map<String, Object> ext = new HashMap<String, Object>();
        ext.put(DeviceExtStatusKey.wash.name(), 1);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        list.add(ext);
        item.setExtStatus(list);
        SendCommandResult sendCommandResult = new SendCommandResult();
        sendCommandResult.setViewtype(send_wash);
        new SendCommandUtil(sendHandler, item, sendCommandResult);
    }

    private Map<String, Object> getData(Device device) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Gives the device an empty ext list when it has none, so later code that reads
        // getExtStatus() does not meet null. This changes the device itself.
        if (device.getExtStatus() == null)
            device.setExtStatus(new ArrayList<Map<String, Object>>());
        map.put("name", device.getName());
        map.put("status", device.getPowStatus());
        Map<String, Object> status;
        // Only the first ext map is read. With none, an empty map makes every reading fall back to
        // its placeholder.
        if (device.getExtStatus().size() > 0) {
            status = device.getExtStatus().get(0);
        } else {
            status = new HashMap<String, Object>();
        }
        // 进水TDS
        Object tmp = status.get(DeviceExtStatusKey.tapTDS.name());
        if (tmp == null) {
            map.put("taptds", unknown);
            map.put("pre", unknown);
            map.put("taptd", 0);
        } else {
            // 进水TDS级别
            map.put("taptd", (int) Float.valueOf(tmp.toString()).floatValue());
            map.put("taptds", "TDS " + parserFloat(tmp));
            map.put("pre", "净化前");
        }
        tmp = status.get(DeviceExtStatusKey.drinkTDS.name());// 净化后TDS
        if (tmp == null) {
            map.put("drinktd", 0);
            map.put("drinktds", unknown);
            map.put("aft", unknown);
        } else {
            // 净化后TDS级别
            map.put("drinktd", (int) Float.valueOf(tmp.toString()).floatValue());
            map.put("drinktds", "TDS " + parserFloat(tmp));
            map.put("aft", "净化后");
        }
        // Each rod counter becomes a remaining-life fraction through parserInter, for example a
        // raw 30 gives 0.7. A missing counter gives 0f, which shows as 0% and as a warning.
        tmp = status.get(DeviceExtStatusKey.rodPPC.name());// PP芯PPC
        if (tmp == null) {
            map.put("rodppc", 0f);
        } else {
            map.put("rodppc", parserInter(tmp));
        }
        tmp = status.get(DeviceExtStatusKey.rodC.name());// C芯
        if (tmp == null) {
            map.put("rodc", 0f);
        } else {
            map.put("rodc", parserInter(tmp));
        }
        tmp = status.get(DeviceExtStatusKey.rodRO.name());// RO芯
        if (tmp == null) {
            map.put("rodro", 0f);
        } else {
            map.put("rodro", parserInter(tmp));
        }
        tmp = status.get(DeviceExtStatusKey.rodT33.name());// T33芯
        if (tmp == null) {
            map.put("rodt33", 0f);
        } else {
            map.put("rodt33", parserInter(tmp));
        }
        tmp = status.get(DeviceExtStatusKey.rodCC.name());// CC芯
        if (tmp == null) {
            map.put("rodcc", 0f);
        } else {
            map.put("rodcc", parserInter(tmp));
        }
        tmp = status.get(DeviceExtStatusKey.status.name());// 状态
        if (tmp == null) {
            map.put("status", unknown);
        } else {
            // Integer.valueOf throws NumberFormatException when the stored value is not a whole
            // number, for example "1.0".
            int tmp_int = Integer.valueOf(tmp.toString());
            if (tmp_int > 3 || tmp_int < 0) {
                map.put("status", unknown);
            } else {
                map.put("status", statuses[tmp_int]);
            }
        }
        tmp = status.get(DeviceExtStatusKey.waterGage.name());// 水压
        if (tmp == null) {
            map.put("watergage", unknown);
            map.put("watergage_image", R.drawable.water_press_normal);
            map.put("wc", R.color.water_pur_grey);
        } else {
            int tmp_int = Integer.valueOf(tmp.toString());
            if (tmp_int > 3 || tmp_int < 0) {
                map.put("watergage", unknown);
            } else {
                map.put("watergage", watergages[tmp_int]);
            }
            // Codes 0, 3 and any out-of-range code keep the normal icon and grey text. Only 1 and
            // 2 switch to the warning style.
            if (tmp_int == 1 || tmp_int == 2) {
                map.put("watergage_image", R.drawable.water_press_nonormal);
                map.put("wc", R.color.water_pur_yellew_text);
            } else {
                map.put("watergage_image", R.drawable.water_press_normal);
                map.put("wc", R.color.water_pur_grey);
            }
        }
        tmp = status.get(DeviceExtStatusKey.totalPrf.name());// 流量
        if (tmp == null) {
            map.put("totalprf", unknown);
        } else {
            // For example, a raw total of 35.6 becomes "35L".
            map.put("totalprf", parserFloat(tmp) + "L");
        }
        return map;
    }

    /**
     * Returns 0 as "0". Values between 0 and 1 become "1", so a small positive reading never shows
     * as zero. Anything else is truncated toward zero: 12.9 gives "12" and -0.5 gives "0".
     */
    private String parserFloat(Object o) {
        float t = Float.valueOf(o.toString());
        if (t == 0)
            return "0";
        else if (t > 0 && t < 1)
            return "1";
        else
            return String.valueOf((int) t);
    }

    /**
     * Clamps the raw counter to the range 0 to 100 and returns the remaining fraction: 0 gives
     * 1.0, 100 gives 0.0, 150 gives 0.0 and -5 gives 1.0. A decimal string such as "30.5" makes
     * Integer.valueOf throw.
     */
    private float parserInter(Object o) {
        if (o == null) {
            return unknown1;
        } else {
            int t = Integer.valueOf(o.toString());
            if (t <= 0)
                t = 0;
            if (t > 100)
                t = 100;
            return (100 - t) / 100f;
        }
    }

    /**
     * For example, 97 gives "97 PPM" with length 6. The span covers characters 0 to 2, so only the
     * digits are drawn 1.5 times larger.
     */
    private SpannableString getPPM(int minitu) {
        String s = String.format(PPM_S, minitu);
        SpannableString spanText = new SpannableString(s);

        // 设置字体大小
        int l = spanText.length();
        spanText.setSpan(new RelativeSizeSpan(1.5f), 0, l - 4,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * The icon replaces character 0 of warn_tips, which is a space, so no text is hidden.
     * setBounds fixes the icon at 23 by 23 pixels.
     */
    private SpannableString getImageSpan() {
        SpannableString spanString = new SpannableString(warn_tips);
        // 获取icon图片
        Drawable d = getResources().getDrawable(R.drawable.water_warn2);
        d.setBounds(0, 0, 23, 23);
        ImageSpan span = new ImageSpan(d,
                DynamicDrawableSpan.ALIGN_BASELINE);
        // icon图片的位置。索引
        spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    public class SendBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // A broadcast with no extras is ignored. An absent handleid reads as 0 and falls to
            // default.
            if (bundle == null) {
                return;
            }
            int handleid = bundle.getInt("handleid");
            switch (handleid) {
                case 66:
                    // The sender must put the device id under the key "deciceid", spelled exactly
                    // that way. Broadcasts for other devices are dropped.
                    String id = bundle.getString("deciceid");
                    if (device.getId().equals(id)) {
                        // The repaint is not done here but queued on handler, which then calls
                        // setDefault.
                        handler.obtainMessage(66).sendToTarget();
                        LogFactory.createLog("").d("pur changestate");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 66 reloads the device and repaints. Message show1 draws fixed fractions,
            // with the third and fourth gauges in the warning layout, and changes no texts or
            // click listeners.
            switch (msg.what) {
                case 66:
                    setDefault(null);
                    break;
                case show1:
                    civw_1.reLocation(false);
                    civw_1.show(0.5f, false);
                    civw_1.startAnimation(ani_in);
                    civw_2.reLocation(false);
                    civw_2.show(0.8f, false);
                    civw_2.startAnimation(ani_in);
                    civw_3.reLocation(true);
                    civw_3.show(0.97f, true);
                    civw_3.startAnimation(ani_in);
                    civw_4.reLocation(true);
                    civw_4.show(1.0f, true);
                    civw_4.startAnimation(ani_in);
                    civw_5.reLocation(false);
                    civw_5.show(0.2f, false);
                    civw_5.startAnimation(ani_in);
                    break;
                default:
                    break;
            }
        }
    };
}
