/*
 * Static helpers for switching between photo URL variants, showing an alert dialog with up to two
 * buttons, and building a reply-count label.
 */
package com.syteria.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.eim.R;

public class QZoneUIUtil {

	public static String getPhotoRealUrl(String smallUrl) {
		if (smallUrl == null) {
			return null;
		}

		// Without a '?' there is no query to rewrite, so null is returned rather than the input.
		int q = smallUrl.indexOf('?');
		if (q == -1) {
			return null;
		}

		StringBuffer urlBuff = new StringBuffer();
		urlBuff.append(smallUrl.substring(0, q));
		smallUrl = smallUrl.substring(q, smallUrl.length());
		// Only the first 's' at or after the '?' becomes 'b', and the part before the '?' is kept
		// as is, e.g. a.jpg?s=1 gives a.jpg?b=1.
		smallUrl = smallUrl.replaceFirst("s", "b");
		urlBuff.append(smallUrl);

		return urlBuff.toString();
	}

	public static String getSmallPhotoUrl(String bigUrl) {
		if (bigUrl == null) {
			return null;
		}

		int q = bigUrl.indexOf('?');
		if (q == -1) {
			return null;
		}

		StringBuffer urlBuff = new StringBuffer();
		urlBuff.append(bigUrl.substring(0, q));
		bigUrl = bigUrl.substring(q, bigUrl.length());
		// Reverse of getPhotoRealUrl: the first 'b' from the '?' on becomes 's', so a.jpg?b=1
		// gives a.jpg?s=1.
		bigUrl = bigUrl.replaceFirst("b", "s");
		urlBuff.append(bigUrl);

		return urlBuff.toString();
	}

	/**
	 * Builds and shows an alert dialog.
	 * 
	 * @param context the context
	 * @param title the dialog title
	 * @param msg the dialog message
	 * @param drawIconlResId icon resource id
	 * @param onClickListerner [0] positive button listener,
	 *                                   [1] negative button listener
	 * @return the dialog that was shown
	 */
	public static AlertDialog showAlertDialog(Context context, String title, String msg, int drawIconlResId, DialogInterface.OnClickListener onClickListerner[]) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setIcon(drawIconlResId);

		// The listener count picks the buttons: an empty array gives none, one entry only the
		// positive button, and two or more both; extra entries are ignored.
		int len = onClickListerner.length;
		if (len > 0) {
			builder.setPositiveButton(R.string.qzone_dialog_button_positive, onClickListerner[0]);
		}
		if (len > 1) {
			builder.setNegativeButton(R.string.qzone_dialog_button_negative, onClickListerner[1]);
		}

		AlertDialog dialog = builder.create();
		dialog.show();

		return dialog;
	}

	public static String getReplyString(Context c, int count) {
		String number = Integer.toString(count);
		// The number comes first, with the reply_number text appended directly and no separator.
		return number + (String) c.getResources().getText(R.string.reply_number);
	}

}
