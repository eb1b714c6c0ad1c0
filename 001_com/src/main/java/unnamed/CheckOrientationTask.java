/*
 * Runs the network request on AsyncTask's background thread. It stores the answer under
 * PREF_NEEDLANDSCAPE and PREF_LASTCHECKORIENTATION in the PREF_KEY preferences, which
 * ScanerActivity reads.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.tencent.common.config.AppSetting;
import com.tencent.extension.qrcode.activity.ScanerActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import org.apache.commons.io.IOUtils;

/**
 * Asks the web server whether this device's camera needs the scanner in landscape, and keeps the
 * answer with the time of the check in the "qrcode" preferences (the next scanner opens in it); a
 * failed check is made again next time.
 */
public class CheckOrientationTask extends AsyncTask<Void, Void, Void>
{
    private final Context context;

    public CheckOrientationTask(ScanerActivity activity)
    {
        // Only the application context is kept. It outlives the scanner screen, so the task does
        // not hold the activity while the request is running.
        this.context = activity.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        try
        {
            // The device's Build.PRODUCT is URL-encoded as UTF-8, so spaces or symbols in it
            // cannot break the query string.
            URL url = new URL(AppSetting.localUrl(ScanerActivity.CHECK_ORIENTATION_CGI + "?product="
                    + URLEncoder.encode(Build.PRODUCT, "UTF-8")));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            String answer;
            try (InputStream in = connection.getInputStream())
            {
                // The whole body is read and trimmed, so an answer of "1" followed by a newline
                // still counts. Only exactly "1" gives true, and any other text gives false.
                answer = IOUtils.toString(in, "UTF-8").trim();
            } finally
            {
                // The connection is disconnected in finally, whether or not reading succeeded.
                connection.disconnect();
            }
            // commit writes synchronously, which is acceptable on this background thread. The time
            // is stored only after a successful answer.
            context.getSharedPreferences(ScanerActivity.PREF_KEY, 0).edit()
                    .putBoolean(ScanerActivity.PREF_NEEDLANDSCAPE, "1".equals(answer))
                    .putLong(ScanerActivity.PREF_LASTCHECKORIENTATION, System.currentTimeMillis()).commit();
        } catch (IOException e)
        {
            // no answer: the check is made again when the scanner opens next
        }
        return null;
    }
}
