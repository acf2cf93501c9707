/*
 * Shows the signed-in user's nickname above a five-row menu whose rows open the area, scene,
 * settings, about and mall screens, and offers a logout action. onCreateView binds the views,
 * onActivityCreated builds the menu adapter from getData, and onResume refreshes the nickname from
 * UserPreferences. Every navigation first calls the inherited myListener's setSave(false) when a
 * listener is set. Logout sends a GET to the inherited restUrl and then broadcasts
 * "security_key_invalid".
 */
package com.ixtatra.android.smartmgr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.activity.CopyRightActivity;
import com.ixtatra.android.smartmgr.activity.IxtatraMallActivity;
import com.ixtatra.android.smartmgr.activity.SceneActivity;
import com.ixtatra.android.smartmgr.activity.SettingActivity;
import com.ixtatra.android.smartmgr.activity.ZoneListActivity;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.widget.McListView;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFragment extends BasicFragment {
	/**
	 * Maps each row Map's "name" and "image" entries onto tv_name and iv_image_f of
	 * list_view_item1.
	 */
	SimpleAdapter mDeviceAdapter;//名称ListViewAdapter适配器
	@InjectView(R.id.tv_nick_name)TextView mTvNickName;
	@InjectView(R.id.lv_mine)McListView mLvMine;
	private final String iv_name="image";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_mine, null);
		// Binding has to happen here, because onActivityCreated and onResume dereference mLvMine
		// and mTvNickName and would throw on unbound fields.
		ButterKnife.inject(MineFragment.this, view);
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
		// The nickname is read on every resume rather than once. A name stored while another
		// screen was on top therefore shows when this fragment returns.
		UserPreferences preferences=Esperandro.getPreferences(UserPreferences.class, getActivity());
		mTvNickName.setText(preferences.nickName());
	}

	private void initData(){
		// SimpleAdapter pairs the from and to arrays by index: "name" goes to tv_name as text.
		// "image" holds a drawable resource id, which is set on iv_image_f as an image resource.
		mDeviceAdapter = new SimpleAdapter(getActivity(),
				getData(),
				R.layout.list_view_item1,
				new String[] {"name","image" },
				new int[] { R.id.tv_name,R.id.iv_image_f});
		mLvMine.setAdapter(mDeviceAdapter);
		mLvMine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
					long l) {
				if(myListener!=null){
					myListener.setSave(false);
				}
				
				// Positions follow the order rows are added in getData(): area list, scene list,
				// settings, about, mall. Reorder both together.
				if(i==0){
					Intent intent=new Intent(getActivity(),ZoneListActivity.class);
					startActivity(intent);
				}else if(i==1){
					Intent intent=new Intent(getActivity(),SceneActivity.class);
					startActivity(intent);
				}else if(i==2){
					// Row 2 reuses the tv_setting handler, so both entry points behave the same.
					// For this row setSave(false) runs twice, once above and once in goSetting.
					goSetting();
				}else if(i==3){
					Intent intent=new Intent(getActivity(),CopyRightActivity.class);
					startActivity(intent);
				}else if(i==4){
					Intent intent=new Intent(getActivity(),IxtatraMallActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	@OnClick(R.id.tv_setting)void goSetting(){
		if(myListener!=null){
			myListener.setSave(false);
		}
		Intent intent=new Intent(getActivity(),SettingActivity.class);
		startActivity(intent);
	}
	
	
	
	@OnClick(R.id.btn_logout) void logout(){
		// The URL is the inherited restUrl plus "/acc/logout?" and the inherited security query.
		// No handler is passed, so nothing here reads the reply.
		String url = restUrl + "/acc/logout?" + getSecurityUrl();
		HttpConnectionUtil connectionUtil = new HttpConnectionUtil();
		connectionUtil.get(url);
		//发出security_key_invalid广播
		Intent data = new Intent("security_key_invalid");
		data.putExtra("handleid", 74);
		getActivity().sendBroadcast(data);
	}
	
	/*-----------private--------*/
	private List<Map<String,Object>> getData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> hm = new HashMap<String, Object>();

		hm = new HashMap<String, Object>();
		hm.put("name", "我的区域列表");
		hm.put("image",R.drawable.myarea);
		data.add(hm);

		hm = new HashMap<String, Object>();
		hm.put("name", "我的情景列表");
		hm.put("image",R.drawable.myscene);
		data.add(hm);

		hm = new HashMap<String, Object>();
		hm.put("name", "设置");
		hm.put("image",R.drawable.mysettings);
		data.add(hm);
		
		hm = new HashMap<String, Object>();
		hm.put("name", "关于我们");
		hm.put("image",R.drawable.aboutus);
		data.add(hm);

		hm = new HashMap<String, Object>();
		hm.put("name", "汉拓商城");
		hm.put("image",R.drawable.shop);
		data.add(hm);
		return data;
	}
}
