/*
 * Builds a bottom-anchored dialog from the view_actionsheet layout, with rows added in code. The
 * sheet is built in a fixed order: builder() inflates the layout and creates the Dialog, then
 * setTitle, setCancelable, setCanceledOnTouchOutside and addSheetItem configure it, and show()
 * turns the queued items into rows. The setters use the views and Dialog that builder() creates,
 * so they need builder() to have run first. Each row's click passes its list index to its own
 * listener.
 */
package com.ixtatra.android.widget.isodialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS style action sheet shown at the bottom of the screen: an optional title, one row per sheet
 * item and a cancel row. Tapping an item runs its listener and closes the sheet.
 */
public class ActionSheetDialog {
	/**
	 * Kept so show() can inflate rows and read resources after builder() returns.
	 */
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_cancel;
	private LinearLayout lLayout_content;
	/**
	 * Read by show() to pick the row backgrounds, so setTitle must come before show.
	 */
	private boolean showTitle = false;
	private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		// A minimum width of the full screen width makes the sheet span the display edge to edge.
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		// Hidden until setTitle makes it visible, so a sheet without a title has no header.
		txt_title.setVisibility(View.GONE);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Bottom-left gravity with zero x and y offsets pins the window to the bottom edge of the
		// screen.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		window.setAttributes(lp);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		showTitle = true;
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * Items keep insertion order, and that order is the index that show() later passes to the
	 * listener.
	 */
	public ActionSheetDialog addSheetItem(String name, OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(name, listener));
		return this;
	}

	/**
	 * Creates one 45 dp TextView per queued item, adds them to lLayout_content and then shows the
	 * dialog.
	 */
	public void show() {
		int size = sheetItemList.size();
		// dp are converted to pixels for the current density. For example, density 2.0 gives 90 px
		// rows.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
				context.getResources().getDisplayMetrics());
		for (int i = 0; i < size; i++) {
			// This is a final copy of the loop index, so each click listener captures its own
			// position.
			final int which = i;
			final SheetItem item = sheetItemList.get(i);
			TextView textView = new TextView(context);
			textView.setText(item.name);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(context.getResources().getColor(R.color.actionsheet_blue));
			// the title, when shown, is the top segment of the sheet
			if (size == 1 && !showTitle) {
				// This branch is taken only for a lone item with no title. With three items and no
				// title, i = 0, 1 and 2 get top, middle and bottom. With a title, i = 0 gets
				// middle instead. A single item under a title gets bottom.
				textView.setBackgroundResource(R.drawable.actionsheet_single_selector);
			} else if (i == size - 1) {
				textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
			} else if (i == 0 && !showTitle) {
				textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
			} else {
				textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
			}
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item's listener runs first, and the sheet closes after it returns.
					item.listener.onClick(which);
					dialog.dismiss();
				}
			});
			lLayout_content.addView(textView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height));
		}
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		OnSheetItemClickListener listener;

		SheetItem(String name, OnSheetItemClickListener listener) {
			this.name = name;
			this.listener = listener;
		}
	}
}
