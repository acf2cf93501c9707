/*
 * Inflates view_alertdialog and starts with title, message, both buttons and the divider all GONE.
 * Each setter then reveals or fills in one part. The button setters only record which buttons
 * exist. show() then settles visibility and backgrounds from that pair of flags, because a
 * button's background depends on whether the other one is present. The setters act on views
 * created by builder(), so builder() must be called first.
 */
package com.ixtatra.android.widget.isodialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtatra.android.R;

/**
 * iOS style alert: an optional title, a message and one or two buttons. Build with builder(),
 * the setters, then show(). Every button closes the dialog after its listener (which may be null)
 * has run; an empty button text shows "确定" or "取消".
 */
public class IosAlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private View img_line;
	/**
	 * These flags are set by the button setters and read only in show().
	 */
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public IosAlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * Every part starts hidden, so anything the caller never sets stays out of the dialog.
	 */
	public IosAlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// 85% of the screen width
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		// The width is fixed and the height wraps its content. For example, a 1080 px wide screen
		// gives a 918 px dialog.
		dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public IosAlertDialog setTitle(String title) {
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public IosAlertDialog setMsg(String msg) {
		txt_msg.setVisibility(View.VISIBLE);
		txt_msg.setText(msg);
		return this;
	}

	/**
	 * Visibility is not changed here. show() decides it together with the background once both
	 * flags are known.
	 */
	public IosAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		showPosBtn = true;
		bind(btn_pos, text == null || text.isEmpty() ? "确定" : text, listener);
		return this;
	}

	public IosAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		showNegBtn = true;
		bind(btn_neg, text == null || text.isEmpty() ? "取消" : text, listener);
		return this;
	}

	/** The button shows text; a click runs the listener, if any, then closes the dialog. */
	private void bind(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
	}

	public void show() {
		// When both buttons exist, positive sits on the right and negative on the left, with the
		// divider between them. When neither is set, no branch runs, so the dialog shows without
		// buttons.
		if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
		} else if (showPosBtn) {
			// A lone button gets the single background, whichever of the two it is.
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
		} else if (showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
		dialog.show();
	}
}
