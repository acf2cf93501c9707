/*
 * Lists the recorded video files of one camera and lets the user play, download, select or delete
 * them. getView resets each recycled row, then styles it and attaches click handlers by the item's
 * type value. Those handlers edit the shared list entries, call notifyDataSetChanged so the rows
 * are rebound, and report to the owner's Handler with message 8 or 11. Files are found as the
 * camera's video directory plus the entry's file name.
 */
package com.ixtatra.android.smartmgr.adapter;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.entity.VideoFile;
import com.ixtatra.android.smartmgr.util.FileUtil;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;

import java.io.File;
import java.util.List;

public class ShowVideoFileAdapter extends BaseAdapter {

	/**
	 * Shared with the caller: entries are read again by position at click time, and their type and
	 * remark fields are changed in place, so the caller sees these edits.
	 */
	private List<VideoFile> showVideFilelist;

	private Context context;

	private Handler handler;

	private String cameraid;
	
	private final String downing="正在下载:%s";
	
	private final String downfail="下载失败";
	
	private final String aleardy_down="";
	
	private final String select_s="";
	
	private final String noselect_s="";

	/**
	 * The did argument is not stored; cameraid picks the video directory, and handler receives
	 * every message that the rows send.
	 */
	public ShowVideoFileAdapter(Context context,	List<VideoFile> showVideFilelist,String did,String cameraid,Handler handler) {
		this.context = context;
		this.showVideFilelist = showVideFilelist;
		this.handler=handler;
		this.cameraid=cameraid;
	}

	/**
	 * Passes only non-null observers to the base class, whose observable rejects null, so
	 * unregistering null does nothing.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public int getCount() {
		return showVideFilelist.size();
	}

	@Override
	public Object getItem(int position) {
		return showVideFilelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.showvideofile_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		final VideoFile videoFile = showVideFilelist.get(position);
		int type = videoFile.getType();
		// Rows are recycled, so everything a previous item may have changed is reset first: image,
		// name colour, play and overlay icons, long-click handler and selection icon.
		holder.mIvImage.setImageResource(R.drawable.videoshow_default);
		
		
		holder.mTvName.setText(videoFile.getName());
		holder.mTvName.setTextColor(context.getResources().getColor(R.color.little_gray));
		holder.iv_video_play.setVisibility(View.GONE);
		holder.iv_black.setVisibility(View.GONE);
		convertView.setOnLongClickListener(null);
		holder.iv_video_select.setVisibility(View.INVISIBLE);
		
		// Type 3 pulses the selection icon from alpha 0.1 to 1.0 over 1300 ms and back, repeating
		// forever. Any other type cancels and clears an animation that a recycled row may still
		// carry from a type 3 item.
		switch (type) {
		case 3:
			holder.iv_video_select.setVisibility(View.VISIBLE);
			// 显示开始在下载
			holder.iv_video_select.setImageResource(R.drawable.down_blue);
			Animation mAlphaAnimation = new AlphaAnimation(0.1F, 1.0F);
			mAlphaAnimation.setDuration(1300L);  
			mAlphaAnimation.setRepeatMode(Animation.REVERSE);
			mAlphaAnimation.setRepeatCount(Animation.INFINITE);
			holder.iv_video_select.setAnimation(mAlphaAnimation);
			holder.iv_video_select.startAnimation(mAlphaAnimation);
			break;
			
		default:
			Animation animator=holder.iv_video_select.getAnimation();
			if(animator!=null){
				animator.cancel();
			}
			holder.iv_video_select.clearAnimation();
			
			holder.iv_video_select.setVisibility(View.INVISIBLE);
			holder.iv_video_select.setImageResource(R.drawable.select_yes);
			break;
		}
		
		
		// Type 0 shows the play overlay. On click it opens the file in a video viewer if the file
		// exists on disk, and on long click it asks to delete the file.
		if(type==0){
			holder.iv_video_play.setVisibility(View.VISIBLE);
			holder.iv_black.setVisibility(View.VISIBLE);
			holder.tv_video_status.setText(aleardy_down);
			holder.tv_video_status.setVisibility(View.INVISIBLE);
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String path =FileUtil.getVideoDirPath(cameraid);
					LogFactory.createLog().d("path:p:"+path+" showVideFilelist.get(i).getFilename():"+showVideFilelist.get(position).getFilename());
					File file = new File(path+"/"+showVideFilelist.get(position).getFilename());
					
					if(file.exists()){
						Uri uri = Uri.fromFile(file);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(uri, "video/*");
						context.startActivity(intent);
					}
			
				}
			});
			
			// 删除
			convertView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					shwoDelete(showVideFilelist.get(position));
					return true;
				}
			});
			
		}else if(type==3){
			// For type 3 the label shows remark_0 as the current percentage; Integer.valueOf
			// throws if either remark is not a number.
			final String content_f=downing;
			String showDownFormat = String.format(content_f, videoFile.getRemark_0());		
			holder.tv_video_status.setVisibility(View.VISIBLE);
			holder.tv_video_status.setText(showDownFormat+"%");
			
			final ViewHolder holder1=holder;
			final int start=Integer.valueOf(videoFile.getRemark_0());
			final int end=Integer.valueOf(videoFile.getRemark_1());
			LogFactory.createLog("camera").d("start:"+start+" end:"+end);
			// Skips the count-up when there is nothing to animate: equal values, a start of zero
			// or less, an end not above the start, or an end of 100. In that case remark_1 is
			// shown at once and copied into remark_0.
			if(start==end || start<=0 || end<=start || end==100){
				String showDownFormat1 = String.format(content_f, videoFile.getRemark_1());
				holder.tv_video_status.setText(showDownFormat1+"%");
				videoFile.setRemark_0(videoFile.getRemark_1());
			}else{
				// For example, remark_0 "20" and remark_1 "45" count the label from 20% to 45%
				// over 1500 ms, played once.
				ValueAnimator animator = ValueAnimator.ofInt(start, end);
				animator.setDuration(1500);
				animator.addUpdateListener(new AnimatorUpdateListener(){

					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						int currengt= (Integer) valueAnimator.getAnimatedValue();
						LogFactory.createLog("camera").d("currengt:"+ currengt);
						
						String showDownFormat = String.format(content_f, String.valueOf(currengt));
						holder1.tv_video_status.setText(showDownFormat+"%");
						//如果走到最后一个，就将当前终点值设置为起始点值
						if(currengt>=end){
							// Storing end makes the next bind start from it, so with unchanged
							// remarks that bind shows 45% at once and does not replay.
							videoFile.setRemark_0(String.valueOf(end));
						}
					}
					
				});
				animator.setRepeatCount(0);//动画的重复次数
				animator.start();//启动
			}
			
			// Sends message 8 with this entry's download id.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//取消下载
					handler.obtainMessage(8,showVideFilelist.get(position).getDownloadId()).sendToTarget();
				}
			});
			
		
			
			
		}else if(type==4){
			//显示下载失败
			holder.tv_video_status.setVisibility(View.VISIBLE);
			holder.tv_video_status.setText(downfail);
			
			final ViewHolder holder1=holder;
			
			// Sets the failed entry to type 1, rebinds the list and sends message 11; the icon
			// changed directly here shows before the rebind.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					holder1.iv_video_select.setVisibility(View.VISIBLE);
					showVideFilelist.get(position).setType(1);
					notifyDataSetChanged();
					handler.sendEmptyMessage(11);
				}
			});
			
			
		}else if(type==2){
			holder.tv_video_status.setVisibility(View.INVISIBLE);
			holder.iv_video_select.setVisibility(View.INVISIBLE);
			holder.tv_video_status.setText(select_s);
			
			final ViewHolder holder1=holder;
			
			// Types 2 and 1 switch into each other on click: 2 becomes 1 here and 1 becomes 2
			// below, each followed by a rebind and message 11.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					holder1.tv_video_status.setText(noselect_s);
					holder1.iv_video_select.setVisibility(View.VISIBLE);
					showVideFilelist.get(position).setType(1);
					notifyDataSetChanged();
					handler.sendEmptyMessage(11);
				}
			});
		}else if(type==1){
			holder.tv_video_status.setVisibility(View.INVISIBLE);
			holder.iv_video_select.setVisibility(View.VISIBLE);
			holder.tv_video_status.setText(noselect_s);
			final ViewHolder holder1=holder;
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					holder1.tv_video_status.setText(select_s);
					holder1.iv_video_select.setVisibility(View.INVISIBLE);
					showVideFilelist.get(position).setType(2);
					notifyDataSetChanged();
					handler.sendEmptyMessage(11);
				}
			});
		}
		
		return convertView;
	}
	
	private void shwoDelete(final VideoFile videoFile) {
		View.OnClickListener sureclick =  new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//删除操作
				String path = FileUtil.getVideoDirPath(cameraid);
				// Deletes the file, then sets the entry to type 2, so its row is rebound with the
				// type 2 click handler in place of play and delete.
				path=path+"/"+videoFile.getFilename();
				
				LogFactory.createLog().d("delte: path:"+path);
			
				LogFactory.createLog().d("isexit:"+FileUtil.isFileExist(path));
				FileUtil.deleteFile(path);
				videoFile.setType(2);
				notifyDataSetChanged();
				handler.sendEmptyMessage(11);
			}
		};

		IosAlertDialog popconfirmDialog = new IosAlertDialog(context)
		.builder()
		.setMsg("确定删除已下载的视频吗?").
		setPositiveButton("", sureclick).
		setNegativeButton("", null);
		popconfirmDialog.show();
	}

	/**
	 * The fields are package-private so that the injector class in this package can assign them.
	 */
	public class ViewHolder {
		@InjectView(R.id.iv_image1)
		ImageView mIvImage;
		@InjectView(R.id.tv_name1)
		TextView mTvName;
		@InjectView(R.id.iv_video_play)
		ImageView iv_video_play;
		@InjectView(R.id.iv_video_select)
		ImageView iv_video_select;
		@InjectView(R.id.tv_video_status)
		TextView tv_video_status;
		@InjectView(R.id.iv_black)
		ImageView iv_black;
		@InjectView(R.id.rl_middle_all)
		RelativeLayout rl_middle_all;
		
		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
