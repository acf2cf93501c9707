/*
 * Lists friends with name, phone number and a shared device count, plus buttons to send a text,
 * call, open ShareMyDevicesActivity for that friend, or delete them. Delete opens a confirm
 * dialog. On confirm, the adapter sends a message with what 67 and the friend id to the Handler
 * given to the constructor and leaves the removal to that handler. setData only swaps the list, so
 * the caller has to refresh the view.
 */
package com.ixtatra.android.smartmgr.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.activity.ShareMyDevicesActivity;
import com.ixtatra.android.smartmgr.util.CustomApplication;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.smartmgr.entities.resp.FriendRSP;

import java.util.List;

public class ShareListViewAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater mInflater;
    private List<FriendRSP> friendDatas;
    private Handler handler;
    private IosAlertDialog popconfirmDialog;
    private String default_string = "联系电话：";
    /**
     * Friend id for the pending delete; the confirm listener reads it when clicked, not when the
     * dialog is built.
     */
    private String friendid = null;
    String tips = "是否确定删除好友？";

    /*************
     * CONSTRUCT
     *************/
    public ShareListViewAdapter(Context context, List<FriendRSP> friendDatas, Handler handler) {
        this.context = context;
        this.friendDatas = friendDatas;
        this.handler = handler;
        // When no context is passed, the inflater comes from the application context.
        if (context == null) {
            context = CustomApplication.getContext();
        }
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<FriendRSP> friendDatas){
        this.friendDatas = friendDatas;
    }

    @Override
    public int getCount() {
        return friendDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return friendDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewholder = null;
        if(view == null){
            view = mInflater.inflate(R.layout.listview_share_item, null);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        }else{
            viewholder = (ViewHolder) view.getTag();
        }
        final FriendRSP friendRSP = friendDatas.get(i);
        viewholder.tv_share_nick_name.setText(friendRSP.getName());
        // The fixed prefix text is joined with the phone number into one label.
        viewholder.tv_share_phonenum.setText(default_string + friendRSP.getPn());
        viewholder.tv_share_num.setText(friendRSP.getDevCount().toString());
        // A tag type of 2 gives the count a yellow background; any other value gives green.
        if (friendRSP.getTagType().intValue() == 2) {
            viewholder.tv_share_num.setBackgroundResource(R.drawable.share_yellow);
        } else {
            viewholder.tv_share_num.setBackgroundResource(R.drawable.share_green);
        }
        // Listeners are set again on every bind so that a recycled row's buttons act on the friend
        // now shown.
        viewholder.iv_message1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // SENDTO with an smsto: URI opens a messaging app addressed to the friend's
                // number.
                intent.setAction("android.intent.action.SENDTO");
                intent.setData(Uri.parse("smsto:" + friendRSP.getPn()));
                context.startActivity(intent);
            }
        });
        viewholder.iv_phone1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_CALL places the call straight away, which needs the CALL_PHONE
                // permission.
                Intent it = new Intent("android.intent.action.CALL", Uri.parse("tel:" + friendRSP.getPn()));
                context.startActivity(it);
            }
        });
        viewholder.iv_share1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, ShareMyDevicesActivity.class);
                Bundle b = new Bundle();
                // The friend's id, name and phone go to the activity as extras under the keys id,
                // nickname and phone.
                b.putString("id", friendRSP.getFid());
                b.putString("nickname", friendRSP.getName());
                b.putString("phone", friendRSP.getPn());
                intent.putExtras(b);
                context.startActivity(intent);
            }
        });
        viewholder.iv_delete1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popConfirm(friendRSP.getFid());
            }
        });
        return view;
    }

    class ViewHolder{
        TextView tv_share_nick_name;
        TextView tv_share_num;
        TextView tv_share_phonenum;
        ImageView iv_phone1;
        ImageView iv_message1;
        ImageView iv_share1;
        ImageView iv_delete1;

        public ViewHolder(View v){
            tv_share_nick_name = (TextView) v.findViewById(R.id.tv_share_nick_name);
            tv_share_num = (TextView) v.findViewById(R.id.tv_share_num);
            tv_share_phonenum = (TextView) v.findViewById(R.id.tv_share_phonenum);
            iv_phone1 = (ImageView) v.findViewById(R.id.iv_phone1);
            iv_message1 = (ImageView) v.findViewById(R.id.iv_message1);
            iv_share1 = (ImageView) v.findViewById(R.id.iv_share1);
            iv_delete1 = (ImageView) v.findViewById(R.id.iv_delete1);
        }
    }

    /**
     * Records the id to delete, then shows the confirm dialog.
     */
    private void popConfirm(String fid) {
        friendid = fid;
        android.view.View.OnClickListener sureclick = new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // The message comes from the adapter's handler, so sendToTarget delivers it to
                // that handler.
                Message msg = handler.obtainMessage();
                msg.what = 67;
                msg.obj = friendid;
                msg.sendToTarget();
            }
        };
        // The dialog is built once and reused, keeping its first listener; that listener reads
        // friendid at click time, so it still sends the latest friend's id.
        if (popconfirmDialog == null)
            popconfirmDialog = (new IosAlertDialog(context)).builder().setTitle("\u786E\u5B9A").setMsg(tips)
                    .setPositiveButton("\u786E\u8BA4", sureclick).setNegativeButton("\u53D6\u6D88", null);
        popconfirmDialog.show();
    }

}
