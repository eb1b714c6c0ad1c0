/*
 * Demo screen that wires five buttons in the demo_main layout to sample popups: a tips popup, two
 * confirm dialogs, an error dialog with a retry listener and an action sheet. onCreate sets the
 * layout before bindClickListeners runs, because findViewById has nothing to find until then.
 * onClick then dispatches on the view id. Both confirm dialogs go through showConfirmDialog, which
 * puts a caller-built view in the dialog body and sends both buttons to the shared
 * dialogClickListener. The two public toast methods build the same styled Dialog from toast_view
 * and differ only in text and icon.
 */
package com.tencent.demo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.widget.ActionSheetHelper;
import com.tencent.widget.TipsPopupWindow;

import unnamed.DialogButtonListener;
import unnamed.ErrorRetryListener;

public class DemoActivity extends Activity implements View.OnClickListener {

	/**
	 * One listener, created with this activity, is shared by both buttons of every confirm dialog
	 * and by the item list of the upload-image dialog.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogButtonListener(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_main);
		bindClickListeners();
	}

	private void bindClickListeners() {
		findViewById(R.id.btn_tips).setOnClickListener(this);
		findViewById(R.id.btn_alert_dialog).setOnClickListener(this);
		findViewById(R.id.btn_alert_dialog2).setOnClickListener(this);
		findViewById(R.id.btn_report_dialog).setOnClickListener(this);
		findViewById(R.id.btn_show_action_sheet).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the five views bound in bindClickListeners route here, and an id not listed falls
		// through with no action.
		switch(v.getId()) {
		case R.id.btn_tips:
			showTipsPopup();
			break;
		case R.id.btn_alert_dialog:
			showAddGroupDialog();
			break;
		case R.id.btn_alert_dialog2:
			showVisitRecordDialog();
			break;
		case R.id.btn_report_dialog:
			showRequestErrorDialog();
			break;
		case R.id.btn_show_action_sheet:
			showActionSheet();
			break;
		}
	}
	
	private void showActionSheet() {
		// The menu layout is inflated with no parent, so ActionSheetHelper receives a detached
		// view to host.
		Dialog dialog = ActionSheetHelper.createDialog(this, LayoutInflater.from(this).inflate(R.layout.menu, null));		
		dialog.show();
	}

	private void showTipsPopup() {
		TipsPopupWindow tips = new TipsPopupWindow(this);
		tips.setText("请输入密码");
		tips.prepare();
		tips.show(this);
	}

	private void showUploadImageDialog() {
		DialogUtil.createCustomDialog(this, 230).setTitleText(getString(R.string.qzone_upload_image_dialog))
			.setItems(R.array.qzone_publish_mood_select_image_style1, dialogClickListener).show();
	}
	
	private void showAddGroupDialog() {
		EditText input = new EditText(this);

		// A fresh EditText is built on each click, so typed text never carries over from one
		// dialog to the next.
		showConfirmDialog(input, "添加新分组");
	}
	
	private void showVisitRecordDialog() {
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);					
		TextView message = new TextView(this);
		// setTextColor takes an ARGB int, so -1 (0xFFFFFFFF) gives opaque white.
		final int textClrInt = -1;
		message.setTextColor(textClrInt);
		// The size comes from an integer resource, and setTextSize reads it in scaled pixels.
		int fontSizeInt = this.getResources().getInteger(R.integer.font_size_middle_num);
		message.setTextSize(fontSizeInt);
		message.setText("访问通讯录能帮你找到更多的好友");

		content.addView(message);

		showConfirmDialog(content, "QQ想访问你的通讯录");
	}

	/**
	 * inputField may be any view and becomes the body under the title; the accept and unaccept
	 * buttons both report to dialogClickListener.
	 */
	private void showConfirmDialog(View inputField, String title) {
		DialogUtil.createCustomDialog(this, 230)
			.setTitleText(title).setBodyView(inputField)
			.setPositiveButton(R.string.exit_dialog_accept_btn, dialogClickListener)
			.setNegativeButton(R.string.exit_dialog_unaccept_btn, dialogClickListener).show();
	}

	private void showRequestErrorDialog() {
		// The last argument is null, so ErrorRetryListener is the only listener given.
		Dialog dialog = DialogUtil.createCustomDialog(this, 231, "请求出错", "请稍后重试",
				new ErrorRetryListener(this), null);
		dialog.show();
	}
	
	public void showImpeachSuccessToast() {
		// A plain Dialog with the qZoneInputDialog style acts as the toast; nothing here schedules
		// a dismiss.
		final Dialog toast = new Dialog(this, R.style.qZoneInputDialog);
		toast.setContentView(R.layout.toast_view);  
        TextView textView = (TextView) toast.findViewById(R.id.textView);  
        ImageView imageView = (ImageView) toast.findViewById(R.id.imageView);  
        textView.setText(R.string.card_impeach_success); 
        imageView.setImageResource(R.drawable.dialog_sucess);  
        toast.show();
	}
	
	public void showImpeachFailToast() {
		// Built the same way as the success toast, but with the fail text and the fail icon.
		final Dialog toast = new Dialog(this, R.style.qZoneInputDialog);
		toast.setContentView(R.layout.toast_view);  
        TextView textView = (TextView) toast.findViewById(R.id.textView);  
        ImageView imageView = (ImageView) toast.findViewById(R.id.imageView);  
        textView.setText(R.string.card_impeach_fail); 
        imageView.setImageResource(R.drawable.dialog_fail);  
        toast.show();
	}
}
