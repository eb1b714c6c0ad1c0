/*
 * When a clickable colored span is tapped, opens a fixed help page in the in-app browser activity.
 * The activity held by the given object is used both to build the intent and to start it.
 */
package unnamed;

import android.content.Intent;

import com.tencent.bmqq.util.OpenSdkForPtt;
import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.mobileqq.widget.ClickableColorSpanTextView;
import com.tencent.mobileqq.widget.ClickableColorSpanTextView$SpanClickListener;
import com.tencent.mobileqq.widget.StatableSpanTextView$StatableForegroundColorSpan;

public class FaqSpanClickOpener implements ClickableColorSpanTextView$SpanClickListener {
    final OpenSdkForPtt ptt;

    public FaqSpanClickOpener(OpenSdkForPtt ptt) {
        this.ptt = ptt;
    }

    @Override
    public void onSpanClick(ClickableColorSpanTextView view, StatableSpanTextView$StatableForegroundColorSpan span) {
        Intent i = new Intent(ptt.activity, QQBrowserActivity.class);
        // The page address is fixed; which span was tapped does not change it.
        i.putExtra("url", "http://help.example/touch/apifaq/1211147RVfAV140904mA3QjU.html?platform=14");
        ptt.activity.startActivity(i);
    }
}
