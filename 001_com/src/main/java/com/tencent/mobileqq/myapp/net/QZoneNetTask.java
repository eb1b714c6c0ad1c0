/*
 * Runs one form-encoded POST on its own thread and reports progress to a QZoneNetListener. Callers
 * set the listener, request body and extras before start(); without a listener run returns at
 * once. Each attempt calls onStart, then either onResponse with the response bytes or onError.
 * NullPointerException and UnknownHostException are retried up to three times; other failures end
 * the task at once. onEnd and onFinish(extras) fire once, after the last attempt.
 */
package com.tencent.mobileqq.myapp.net;

import android.content.Context;
import android.os.Bundle;

import com.tencent.eim.R;
import com.tencent.qphone.base.util.BaseApplication;

import java.net.UnknownHostException;

import org.apache.http.client.HttpResponseException;
import org.apache.http.message.BasicHeader;

public class QZoneNetTask extends Thread{
	public static final String QZONE_SERVER_URL = "http://dloader-backup.example/webapp_dloader/api";
	private QZoneNetListener listener;
	private byte[] requestBody;
	private Bundle extras = null;
	
	@Override
	public void run() {
		
		if(listener == null)
			return;
		
		boolean retry;  
        // Counts retries taken. With the count < 3 checks below, a request runs at most four
        // times: the first try plus three retries.
        int count  = 0; //重试次数
        
        do {
        retry = false;
		try{
			listener.onStart();
	        final BasicHeader[] header = new BasicHeader[]{
				new BasicHeader("Content-Type","application/x-www-form-urlencoded"),
			};
			
			byte[] responseBody = Http.sendRequest("http://dloader.example/webapp_dloader/api",requestBody,"POST",header);
			// A null response makes responseBody.length throw NullPointerException, which the
			// retry branch below handles.
			listener.onResponse(responseBody, responseBody.length);
        	retry = false;
        }catch(HttpResponseException e){
        	e.getStatusCode();
        	Context context = BaseApplication.getContext();
        	context.getString(R.string.timeout_try_again);
        	listener.onError();
		
        	retry = false;
        	
        } catch(NullPointerException e) {
        	if(count < 3) {
        		count++;
        		retry = true;
        	} else {
            	Context context = BaseApplication.getContext();
            	context.getString(R.string.net_disabled);
        		listener.onError();
            	retry = false;
        	}
		
        } catch(UnknownHostException e) {
        	if(count < 3) {
        		count++;
        		retry = true;
        	} else {
            	Context context = BaseApplication.getContext();
            	context.getString(R.string.timeout_try_again);
        		listener.onError();
            	retry = false;
        	}
		
        } catch (Exception e) {
        	Context context = BaseApplication.getContext();
        	context.getString(R.string.timeout_try_again);
        	listener.onError();
        	retry = false;
        }
        finally{
        	//重试时不回调结束
        	if(!retry) {
        		listener.onEnd();
        		listener.onFinish(extras);
        	}
        }
        }while(retry);
	}
	
	public final void setListener(QZoneNetListener listener) {
		this.listener = listener;
	}

	public final void setRequestBody(byte[] requestBody) {
		this.requestBody = requestBody;
	}
	
	public final void setExtras(Bundle extras) {
		this.extras = extras;
	}
}
