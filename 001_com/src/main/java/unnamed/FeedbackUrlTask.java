/*
 * Background task that sends one HTTP GET to the feedback URL, reads the body as JSON and reports
 * the outcome by posting a runnable to the activity's handler. A result code of "0" posts the
 * dismiss task; any other code, and each caught parse, JSON, protocol or I/O error, posts the show
 * task. The task itself returns null, so the outcome travels only through these posts.
 */
package unnamed;

import android.os.AsyncTask;

import com.tencent.bmqq.activity.FeedbackActivity;
import com.tencent.qphone.base.util.QLog;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackUrlTask extends AsyncTask<String, Integer, Object> {
    final FeedbackActivity activity; //FeedbackActivity.this

    FeedbackUrlTask(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(String[] params) {
        return this.fetchFeedbackResult(params);
    }

    /**
     * Only urls[0] is fetched; a null or empty array skips the request and posts nothing, leaving
     * any progress dialog as it was.
     */
    protected Void fetchFeedbackResult(String... urls) {
        if (urls != null && urls.length >= 1) {
            try {
                HttpClient clientHttp = new DefaultHttpClient();
                HttpGet get = new HttpGet(urls[0]);
                HttpResponse response = clientHttp.execute(get);
                String responseString = EntityUtils.toString(response.getEntity());
                QLog.w("FeedBackActivity", 2, "response-->" + responseString);
                JSONObject jsObj = new JSONObject(responseString);
                // The code is read from "code" first, else from "r"; getString also turns a number
                // into text, so {"code":0} and {"r":"0"} both count as success, while a body with
                // neither key keeps res empty and is treated as failure.
                String res = "";
                if (jsObj.has("code")) {
                    res = jsObj.getString("code");
                } else if (jsObj.has("r")) {
                    res = jsObj.getString("r");
                }

                if (res.equals("0")) {
                    FeedbackActivity.getHandler(activity).post(FeedbackActivity.getDismissTask(activity));
                } else {
                    FeedbackActivity.getHandler(activity).post(FeedbackActivity.getShowTask(activity));
                }
            } catch (ParseException e) {
                FeedbackActivity.getHandler(activity).post(FeedbackActivity.getShowTask(activity));
                QLog.e("FeedBackActivity", 2, "error " + e.toString());
            } catch (JSONException e) {
                FeedbackActivity.getHandler(activity).post(FeedbackActivity.getShowTask(activity));
                QLog.e("FeedBackActivity", 2, "error " + e.toString());
            } catch (ClientProtocolException e) {
                FeedbackActivity.getHandler(activity).post(FeedbackActivity.getShowTask(activity));
                QLog.e("FeedBackActivity", 2, "error " + e.toString());
            } catch (IOException e) {
                FeedbackActivity.getHandler(activity).post(FeedbackActivity.getShowTask(activity));
                QLog.e("FeedBackActivity", 2, "error " + e.toString());
            }
        }
        return null;
    }
}
