/*
 * Lists the accounts the user shares with, lets the user look up an account by mobile number and
 * can delete a share. onResume calls initData, which shows the DynamicBox loading layout and GETs
 * /frd/lst; loadmyfriends then refills friendDatas and rebuilds the adapter. searchFriends GETs
 * /acc/search, searchfriends stores the hits, and the Handler opens ShareMyDevicesActivity for the
 * first hit. A Handler message with what 67 triggers a DELETE to /frd/del, and deleteFriendHandler
 * removes the matching entry. The number can also be picked from contacts via gotoContact,
 * onActivityResult, getContactPhone and decodePhone.
 */
package com.ixtatra.android.smartmgr.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.activity.ShareMyDevicesActivity;
import com.ixtatra.android.smartmgr.adapter.ShareListViewAdapter;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.widget.expandlistview.ActionSlideExpandableListView;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.util.ValidateUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.dynamicbox.DynamicBox;
import com.ixtatra.smartmgr.entities.db.Account;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.FriendRSP;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ShareFragment extends BasicFragment {
	/**
	 * One list instance is kept for the whole fragment. Loads and deletes change it in place, so
	 * the adapter built over it sees deletions on notifyDataSetChanged.
	 */
	private List<FriendRSP> friendDatas=new ArrayList<FriendRSP>();
	@InjectView(R.id.lv_expandable_share) ActionSlideExpandableListView lv_expandable_share;
	@InjectView(R.id.et_mobile_number) FormEditText et_mobile_number;
	@InjectView(R.id.iv_share_search) ImageView iv_share_search;
	@InjectView(R.id.tv_title) TextView mTvTitle;
	@InjectView(R.id.tv_return) TextView tv_return;
	@InjectView(R.id.iv_contact) ImageView iv_contact;
	private ShareListViewAdapter shareListViewAdapter;
	/**
	 * Shown when the contact pick is cancelled or the chosen contact has no phone numbers.
	 */
	private String contact_tips="获取联系人电话失败,请手动输入手机号";
	DynamicBox box;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_share, null);
		ButterKnife.inject(ShareFragment.this, view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		mTvTitle.setText("我的分享列表");
		tv_return.setVisibility(View.GONE);
		/*---重连-----*/
		box=new DynamicBox(getActivity(), lv_expandable_share);
		box.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}
	
	private void init(){
		lv_expandable_share.enableExpandOnItemClick();
	}
	
	@OnClick(R.id.iv_contact)void gotoContact(){//ACTION_PICK
		Intent intent=new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
		// Request code 1 is the value onActivityResult switches on.
		startActivityForResult(intent, 1);
	}
	
	@OnClick(R.id.iv_share_search)void searchFriends(){
		// No request is sent unless ValidateUtil.validate accepts the field.
		boolean allValid=ValidateUtil.validate(et_mobile_number);
		if(allValid){
			String friend=et_mobile_number.getText().toString();
			// The typed text goes straight into the q parameter, followed by the inherited
			// security query.
			String url = serverAddress + "/acc/search?q="+friend+"&" +getSecurityUrl();
			new HttpConnectionUtil(searchfriends).get(url);
		}
	}
	
	private void decodePhone(final List<String> nums){
		// Callers pass only non-empty lists, because onActivityResult handles size 0. One number
		// is written directly with its whitespace removed, for example "123 456 7890" becomes
		// "1234567890". With more numbers the user picks from a dialog, and the chosen index i is
		// stripped the same way.
		if (nums.size() == 1) {
			String tmp = StringUtils.deleteWhitespace(nums.get(0).toString());
			et_mobile_number.setText(tmp);
		} else {
			AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
			builder.setTitle("请选择手机号");
			builder.setAdapter(new ArrayAdapter<String>(getActivity(),
					R.layout.list_view_item4,nums),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface,
						int i) {
					String tmp = StringUtils.deleteWhitespace(nums.get(i).toString());
					et_mobile_number.setText(tmp);
				}
			});
			AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
            alert.getWindow().setGravity(Gravity.CENTER);
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled; other codes fall through the switch.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				// 查询返回的数据，以找出电话号码
				Cursor c = getActivity().getContentResolver().query(contactData, null,
						null, null, null);
				// Moves the cursor onto the picked contact's row, which getContactPhone reads from
				// its current position.
				c.moveToFirst();
				// 获得 所有电话
				List<String> phoneNum = getContactPhone(c);
				if(phoneNum.size()==0){
					TipsToastUtil.error(getActivity(), contact_tips);
				}else{
					decodePhone(phoneNum);
				}
				LogFactory.createLog().d("num:" + phoneNum);
			}else{
				TipsToastUtil.error(getActivity(), contact_tips);
			}
			break;
		}
	}
	
	// 获取所有电话
	private List<String> getContactPhone(Cursor cursor) {
		// 取得电话号码(可能存在多个号码)
		int phoneColumn = cursor
				.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
		// A HAS_PHONE_NUMBER of 0 skips the phone query and returns an empty list, which the
		// caller turns into the error toast.
		int phoneNum = cursor.getInt(phoneColumn);
		List<String> phoneResult = new ArrayList<String>();
		if (phoneNum > 0) {
			// 获得联系人的ID号
			int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			String contactId = cursor.getString(idColumn);
			// 获得联系人电话的cursor
			Cursor phones = getActivity().getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ contactId, null, null);
			// Walks every phone row for this CONTACT_ID and adds each NUMBER in cursor order, so
			// one contact can yield several entries.
			if (phones.moveToFirst()) {
				for (; !phones.isAfterLast(); phones.moveToNext()) {
					int index = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					phones.getInt(typeindex);
					String phoneNumber = phones.getString(index);
					phoneResult.add(phoneNumber);
				}
				if (!phones.isClosed()) {
					phones.close();
				}
			}
		}
		return phoneResult;
	}
	
	//从后台获取数据
	private void initData(){
		box.showLoadingLayout();
		// The reply is handled asynchronously by loadmyfriends, which hides or swaps the box
		// layout.
		String url = serverAddress + "/frd/lst?" +getSecurityUrl();
		new HttpConnectionUtil(loadmyfriends).get(url);
	}
	
	//更新适配器
	private void updateListView(){
		// The adapter receives handler, the same Handler that turns a what 67 message into
		// deleteFriends.
		shareListViewAdapter=new ShareListViewAdapter(getActivity(), friendDatas,handler);
		lv_expandable_share.setAdapter(shareListViewAdapter);
	}
	
	//删除分享账号
	private void deleteFriends(String fid){
		// The friend id is sent in the query of a DELETE request. deleteFriendHandler expects the
		// server to echo that id back.
		String url = serverAddress + "/frd/del?fid=" + fid + "&" + getSecurityUrl();
		new HttpConnectionUtil(deleteFriendHandler).delete(url);
	}
	
	@Override
	public void onResume() {
		// Reloads on every resume, so the list is refetched each time the fragment comes back into
		// view, such as after ShareMyDevicesActivity closes.
		initData();
		super.onResume();
	}


	/**
	 * Message code for a finished search. It belongs to the Handler's what values, not to activity
	 * request codes, even though both are 1.
	 */
	private final int searchfriends_result=1;
	/**
	 * Written by searchfriends and then read by handler when the searchfriends_result message
	 * arrives.
	 */
	List<Account> searchresults;
	//搜索与我分享的账号		
	private HttpHandler searchfriends=new HttpHandler(getActivity()){
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			RESTResult<List<Account>> result=JsonUtil.toObject(json, new TypeReference<RESTResult<List<Account>>>(){});
			searchresults=result.getData();
			handler.sendEmptyMessage(searchfriends_result);
		}
	};
	
	
	/**
	 * For searchfriends_result it opens ShareMyDevicesActivity with the first account's id, name
	 * and pn under "id", "nickname" and "phone", or shows an error toast when there are no
	 * results. For what 67 it treats msg.obj's string form as the friend id to delete.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
				case searchfriends_result:
					if(searchresults!=null&&searchresults.size()>0){
						Account account=searchresults.get(0);
						Intent intent=new Intent(getActivity(),ShareMyDevicesActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("id", account.getId());
						bundle.putString("nickname", account.getName());
						bundle.putString("phone", account.getPn());
						intent.putExtras(bundle);
						startActivity(intent);
					}else{
						TipsToastUtil.error(getActivity(), "未找到有效的用户！");
					}
					break;
				case 67://删除分享
					String fid=msg.obj.toString();
					deleteFriends(fid);
					break;
			}
		};
	};
	
	private HttpHandler deleteFriendHandler=new HttpHandler(getActivity()){

		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			RESTResult<String> result=JsonUtil.toObject(json, new TypeReference<RESTResult<String>>(){});
			// The returned data is taken as the deleted fid and compared with each entry's getFid
			// by equals. Only the first match is removed. If none matches, the method returns
			// without refreshing the list.
			if(result!=null&&result.getData()!=null){
				String fid=result.getData();
				FriendRSP get=null;
				for(FriendRSP f:friendDatas){
					if(f.getFid().equals(fid)){
						get=f;
						break;
					}
				}
				if(get!=null){
					friendDatas.remove(get);
				}else{
					return;
				}
				if(shareListViewAdapter!=null){
					shareListViewAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	//从后台获取与我分享的列表
	private HttpHandler loadmyfriends=new HttpHandler(getActivity()){
		
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			RESTResult<List<FriendRSP>> result=JsonUtil.toObject(json, new TypeReference<RESTResult<List<FriendRSP>>>(){});
			//隐藏遮罩
			box.hideAll();
			if(result!=null){
				List<FriendRSP> r=result.getData();
				if(r!=null&&r.size()>0){
					friendDatas.clear();
					friendDatas.addAll(result.getData());
					updateListView();
				}
			}
		}
		
		@Override
		protected void failed(String json) {
			super.failed(json);
			// Server failure and exception both show the exception layout, while error shows the
			// offline layout. From any of them, box's click listener calls initData to retry.
			box.showExceptionLayout();
		}
		
		@Override
		protected void error() {
			super.error();
			box.showInternetOffLayout();
		}
		@Override
		protected void exception() {
			super.exception();
			box.showExceptionLayout();
		}
	};
}
