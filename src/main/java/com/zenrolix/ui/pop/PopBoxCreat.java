/*
 * Static helpers that build a dialog, show it at once and return it so the caller can dismiss it
 * later. One is a non-cancelable progress dialog; the other is a titled alert whose two buttons
 * call back into a DialogWithTitleClick.
 */
package com.zenrolix.ui.pop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 弹出框
 */
public class PopBoxCreat {

	public interface DialogWithTitleClick {
		public void onLeftClick();

		public void onRightClick();
	}

	/**
	 * 显示中的进度框，text为空时显示"请稍候..."
	 */
	public static Dialog createDialogWithProgress(Context context, String text) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(text == null ? "请稍候..." : text);
		// The back key does not close it, so the caller must dismiss the returned dialog.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 带标题的确认框：左按钮为确定，右按钮为取消；tip不为空时加在内容之后
	 */
	public static Dialog createDialogWithTitle(Context context, String title, String content, String tip,
			String left, String right, final DialogWithTitleClick click) {
		// A null or empty tip leaves the content alone; otherwise the tip goes on a new line after
		// it.
		String message = (tip == null || "".equals(tip)) ? content : content + "\n" + tip;
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(left, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// click must not be null, since both buttons call it directly.
						click.onLeftClick();
					}
				}).setNegativeButton(right, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						click.onRightClick();
					}
				}).create();
		dialog.show();
		return dialog;
	}

}
