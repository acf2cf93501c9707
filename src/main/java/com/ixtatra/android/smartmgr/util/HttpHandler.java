/*
 * Receives the status messages posted by HttpConnectionUtil and turns them into UI feedback and
 * callbacks: an optional loading dialog, error toasts, and the overridable hooks succeeded,
 * failed, error and exception. Text bodies are parsed as RESTResult. Code 0 goes to
 * succeeded(String), any other code goes to failed, and a body that yields no RESTResult still
 * goes to succeeded. Subclasses override only the hooks they need, and otherHandleMessage then
 * sees every error and text-success message.
 */
package com.ixtatra.android.smartmgr.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.CommonLog;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.entities.def.RESTResult;

public class HttpHandler extends Handler {
	private static final CommonLog log = LogFactory.createLog(HttpHandler.class.getSimpleName());
	/**
	 * Set from the latest text body and read by failed, so failed depends on handleMessage having
	 * parsed a result just before.
	 */
	private RESTResult result;
	private String msg;
	private boolean showLoading = false;
	private boolean showTips = true;
	private Context context;

	/**
	 * Only this constructor turns tips off. The others keep showTips true unless told otherwise.
	 */
	public HttpHandler() {
		context = CustomApplication.getContext();
		setShowTips(false);
	}

	public HttpHandler(Context context) {
		if (context == null) {
			this.context = CustomApplication.getContext();
		} else {
			this.context = context;
		}
	}

	/**
	 * Passing a message is what enables the loading dialog: start() shows it on DID_START, and
	 * every outcome dismisses it.
	 */
	public HttpHandler(Context _context, String _msg) {
		this(_context);
		showLoading = true;
		msg = _msg;
	}

	public HttpHandler(Context context, boolean showTips) {
		this(context);
		setShowTips(showTips);
	}

	public HttpHandler(Context context, String msg, boolean showTips) {
		this(context, msg);
		setShowTips(showTips);
	}

	public boolean isShowTips() {
		return showTips;
	}

	public void setShowTips(boolean showTips) {
		this.showTips = showTips;
	}

	protected void start() {
		LoadingDialogUtil.show(context, msg);
	}

	protected void succeeded(String json) {
	}

	protected void succeeded(Bitmap bitmap) {
	}

	protected void failed(String json) {
		// For code -99 the toast depends on showTips, but the broadcast is always sent when a
		// context exists, so listeners react even for silent handlers.
		if (result.getCode() == -99) {
			if(isShowTips()) {
				TipsToastUtil.error(context,"您的帐号已在另一台设备登录,如非本人操作,则密码可能已经泄露,建议尽快修改密码");
			}
			Intent intent = new Intent("security_key_invalid");
			intent.putExtra("handleid", 74);
			if (context != null) {
				context.sendBroadcast(intent);
			}
		} else if (context != null && isShowTips()) {
			TipsToastUtil.error(context, result.getMsg());
		}
	}

	protected void exception() {
	}

	protected void error() {
	}

	protected void otherHandleMessage(Message msg) {

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HttpConnectionUtil.DID_START:
			log.d("http connection start.");
			if (showLoading) {
				start();
			}
			break;
		case HttpConnectionUtil.DID_ERROR:
			if (showLoading) {
				LoadingDialogUtil.dismiss();
			}
			Exception e = (Exception) msg.obj;
			e.printStackTrace();
			log.e("http connection error:" + e.getMessage());
			if (isShowTips()) {
				TipsToastUtil.error(context, "网络异常");
			}
			error();
			otherHandleMessage(msg);
			break;
		case HttpConnectionUtil.DID_SUCCEED:
			if (showLoading) {
				LoadingDialogUtil.dismiss();
			}

			String json = (String) msg.obj;
			// An empty string is what HttpConnectionUtil posts for a non-200 status or a missing
			// body.
			if (!json.equals("")) {
				log.d("http connection succeed:" + json);
				// json字符串格式判断
				result = JsonUtil.toObject(json, new TypeReference<RESTResult>() {
				});
				if (result != null) {
					if (result.getCode() == 0) {
						succeeded(json);
					} else {
						failed(json);
					}
				} else {
					// When JsonUtil.toObject yields null, the raw body is still passed to
					// succeeded.
					succeeded(json);
				}
			} else {
				log.e("server error.");
				if (isShowTips()) {
					TipsToastUtil.error(context, "系统异常");
				}
				exception();
			}

			otherHandleMessage(msg);
			break;
		// Picture results skip the RESTResult parsing and otherHandleMessage, and the bitmap may
		// be null.
		case HttpConnectionUtil.DID_GETPICTURE:
			if (showLoading) {
				LoadingDialogUtil.dismiss();
			}
			Bitmap bitmap = (Bitmap) msg.obj;
			succeeded(bitmap);
			break;
		}
	}
}
