/*
 * Shows the enterprise mailbox page for the current account in a web view. onCreate builds a login
 * address from the account uin and sid, sets the account's skey, p_skey and uin values as cookies
 * for that address, and then loads it. The view and chrome clients receive this activity and reach
 * its progress bar through getProgressBar. onResume marks the stored mail messages read.
 */
package com.tencent.bmqq.plugin.exmail;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import com.tencent.bmqq.util.BmqqConstants;
import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.ProtectedWebView;

import mqq.manager.TicketManager;

import unnamed.ExmailLayoutListener;
import unnamed.ExmailWebChromeClient;
import unnamed.ExmailWebViewClient;

public class ExmailNotifyActivity extends IphoneTitleBarActivity {
	static final String TAG = "ExmailNotifyActivity";
	
	ProtectedWebView webView;
	ProgressBar progressBar;
	private View placeholderView;

	/** The page's loading progress, which its web clients show. */
	public static ProgressBar getProgressBar(ExmailNotifyActivity activity) {
		return activity.progressBar;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		((BmqqBusinessHandler)app.getBusinessHandler(43)).notifyUI(285514, false, null);
		
		setContentView(2130903278);
		
		setTitle(2131427351);

		webView = (ProtectedWebView) findViewById(2131363006);
		// Runs before the clients are set. On any API level other than 16 it changes nothing.
		removeWebViewLayerType();
		webView.setWebViewClient(new ExmailWebViewClient(this, null));
		webView.setWebChromeClient(new ExmailWebChromeClient(this, null));	
			
		String url="https://m.exmail.qq.com/cgi-bin/login?fwd=mq";
		StringBuilder urlBuilder = new StringBuilder();		
		urlBuilder.append(url).append("&uin=").append(app.getCurrentAccountUin());
		urlBuilder.append("&3g_sid=");
		urlBuilder.append(app.getSid());
		urlBuilder.append("&fun=from3g");
		// The built address, base plus "&uin=<uin>&3g_sid=<sid>&fun=from3g", goes through
		// AppSetting.localUrl. The cookies below are keyed to the address it returns.
		url = AppSetting.localUrl(urlBuilder.toString());
		String pskey = null;
		String skey = null;
		TicketManager ticketManager = (TicketManager) app
				.getManager(2);
		skey = ticketManager.getSkey(app.getCurrentAccountUin());
		pskey = ticketManager.getPskey(app.getCurrentAccountUin(), "exmail.qq.com");
		// Cookies are set and synced before loadUrl so the first request for the page can carry
		// them. If any step throws, the failure is only logged and the page still loads, without
		// them.
		try{
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setCookie(url, "p_skey = " + pskey);
			cookieManager.setCookie(url, "skey = " + skey);
			cookieManager.setCookie(url, "p_uin = " + app.getCurrentAccountUin());
			cookieManager.setCookie(url, "uin = " + app.getCurrentAccountUin());

			CookieSyncManager.getInstance().sync();
		}catch(Exception e){
			QLog.d(TAG, 4, "qyemail cookie sync wrror");
		}
		webView.loadUrl(url);
		
		placeholderView = findViewById(2131363007);
		placeholderView.setVisibility(View.GONE);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 可用JS
		webSettings.setGeolocationEnabled(true);// 启用地理定位
		// -1 is WebSettings.LOAD_DEFAULT.
		webSettings.setCacheMode(-1);		

		progressBar = (ProgressBar) findViewById(2131363009);	
		webView.getViewTreeObserver().addOnGlobalLayoutListener(new ExmailLayoutListener(this));
	}
	@Override
    protected void onResume() {
    	super.onResume();
    	// Runs on every return to the screen, so mail messages stored while it was hidden are
    	// marked read too. Type 235504 is the one BmqqPluginManager.createPlugin maps to
    	// ExmailNotifyPlugin.
    	app.getMessageFacade().markMessagesRead(BmqqConstants.BMQQ_EXMAIL_UIN, 235504);
    }
	@Override
    protected void onDestroy() {
	    super.onDestroy();
    }
	
	/**
	 * Acts only on API 16, and on the activity's content view rather than the web view. The test
	 * is ==, so later versions keep their layer type.
	 */
	@Override
	@TargetApi(11)
	public void removeWebViewLayerType(){
	    //如果是在4.1 上禁用3d 加速功能
	    if(Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN){
	        contentView.setLayerType(View.LAYER_TYPE_NONE,null);
	    }
	}	
}
