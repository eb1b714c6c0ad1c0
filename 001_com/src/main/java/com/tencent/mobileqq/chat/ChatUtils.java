/*
 * Turns chat text into a SpannableString with clickable spans for digit runs, web addresses and an
 * optional no-auto-reply suffix. Number spans open a shared action sheet of number actions through
 * showDialog, URL spans open the in-app browser, and the reply span forwards its click to the
 * hosting ChatActivity. Link color and suffix text are read from application resources once, when
 * the class is first loaded.
 */
package com.tencent.mobileqq.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.URLUtil;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.mtt.MttBrowerWrapper;
import com.tencent.mobileqq.utils.Patterns;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.ActionSheet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.NumberActionSheetListener;

public class ChatUtils {

	private static final String TAG = "ChatUtils";
	public static final int FLAG_NO_REPLY = 0;
	public static final int FLAG_AUTO_REPLY = 1;
	public static final int FLAG_AUTO_REPLY_NO_CLICKABLE = 2;
	/**
	 * One sheet shared by all number spans; showDialog reuses it while it is showing in the same
	 * context.
	 */
	public static ActionSheet actionSheet;
	
	private static int linkColor = BaseApplicationImpl.getContext().getResources().getColor(R.color.link_color);
	private static String noAutoReply = BaseApplicationImpl.getContext().getString(R.string.no_auto_reply);
	private static String no_auto_reply_list = null;
	
	/**
	 * chat message to hyperLink (num and weblink)
	 * @param flag if need add no_auto_reply link
	 */
	public static final CharSequence getherHyperLink(CharSequence str, int flag, boolean showAddOptions){
		// Only FLAG_AUTO_REPLY draws the appended suffix as a link. FLAG_AUTO_REPLY_NO_CLICKABLE
		// appends it in grey.
		boolean clickable = (flag == FLAG_AUTO_REPLY );
		SpannableString ss = new SpannableString(str);
		// Runs of five or more digits become NumberSpans, but only runs of 16 digits or fewer. For
		// example, "tel 123456" links "123456", while "1234" and a 17-digit run stay plain.
		Matcher linkmMatcher = Pattern.compile("\\d{5,}").matcher(str);
		while(linkmMatcher.find()){
			int start = linkmMatcher.start();
			int end = linkmMatcher.end();
			if(end - start <= 16){
				String num = str.toString().substring(start,end);
				ss.setSpan(new NumberSpan(num,showAddOptions),start,end,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
		// 网址内的数字不再作为号码链接
		Matcher urlMatcher = Patterns.WEB_URL.matcher(str.toString().toLowerCase());
		// Offsets found in the lower-cased copy are applied to the original text. Any NumberSpan
		// overlapping the address is removed before the URL span is set.
		while (urlMatcher.find())
		{
			int i = urlMatcher.start();
			int j = urlMatcher.end();
			for (Object span:ss.getSpans(i, j, NumberSpan.class))
			{
				ss.removeSpan(span);
			}
			String urlStr = URLUtil.guessUrl(str.toString().substring(i, j));
			ss.setSpan(new TextURLSpan(urlStr), i, j, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		if (flag != FLAG_NO_REPLY)
		{
			// The suffix is added by building a new SpannableString. Its span starts at the old
			// length, so it covers only the appended text.
			int length = ss.length();
			ss = new SpannableString(TextUtils.concat(ss, noAutoReply));
			ss.setSpan(new ReplyURLSpan(noAutoReply,clickable), length, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		} 
	 	return ss;
	}
	
	static class TextURLSpan extends URLSpan
	{
		public TextURLSpan(String url)
		{
			super(url);
		}

		/**
		 * Opens the span's URL in the in-app web view browser.
		 */
		public void onClick(View view)
		{
			QLog.d(TAG,"TextURLSpan");
			new MttBrowerWrapper(view.getContext());
			MttBrowerWrapper.gotoWebViewBrowser(view.getContext(), getURL(), true);


		}

		public void updateDrawState(TextPaint paint)
		{
			paint.setColor(linkColor);
		}
	}
	
	static class NumberSpan extends URLSpan {
		
		private boolean showAddOptions;
		
		public NumberSpan(String url, boolean showAddOptions) {
			super(url);
			this.showAddOptions = showAddOptions;
		}

		public void onClick(View view) {
			QLog.d(TAG,"NumberSpan");
			showDialog(view.getContext(), getURL(),showAddOptions);
		}

		public void updateDrawState(TextPaint paint) {
			paint.setColor(linkColor);
		}
		
	}
	
	/**
	 * Adds dial and copy buttons every time, add friend and join troop only when showAddOptions is
	 * true, then cancel. The title and the listener carry the tapped number.
	 */
	private static void showDialog(final Context ctx, final String num,boolean showAddOptions) {

		// A sheet built for another context is replaced. One that is not showing is rebuilt for
		// the tapped number.
		if(actionSheet == null ||!actionSheet.getContext().equals(ctx) || !actionSheet.isShowing()){
			actionSheet = ActionSheet.create(ctx);
			actionSheet.addButton(R.string.dial_number, 1);
			actionSheet.addButton(R.string.copy_number, 1);
			if(showAddOptions){
				actionSheet.addButton(R.string.add_friend, 1);
				actionSheet.addButton(R.string.join_troop_title, 1);
			}
			actionSheet.addCancelButton(R.string.cancel);
			actionSheet.setMainTitle(String.format(ctx.getString(R.string.number_link_title), num));
			actionSheet.setOnButtonClickListener(new NumberActionSheetListener(num,ctx));
		}

		// If this context's sheet is already showing, a tap on another number leaves it as it is
		// and nothing new is shown.
		if(!actionSheet.isShowing()){
			actionSheet.show();
		}
	}

	static class ReplyURLSpan extends URLSpan {
		boolean clickable = false;
		public ReplyURLSpan(String url,boolean clickable) {
			super(url);
			this.clickable = clickable;
		}

		
		/**
		 * The click is forwarded only when the view's context is a ChatActivity. Afterwards
		 * clickable becomes false and the view redraws, so the suffix turns grey. Later taps still
		 * run onClick, because the flag only picks the color.
		 */
		public void onClick(View view) {
			if(view.getContext() instanceof ChatActivity){
				ChatActivity ac = (ChatActivity) view.getContext();
				ac.noAutoReplyClickListener.onClick(view);
			}
			this.clickable = false;
			view.invalidate();
		}

		public void updateDrawState(TextPaint ds) {
			if(clickable){
				ds.setColor(linkColor);
			}else{
				ds.setColor(Color.GRAY);
			}
		}
	}
}
