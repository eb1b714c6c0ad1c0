/*
 * Shows a short toast, with duration 0, on the held activity saying that recording has started.
 */
package unnamed;

import com.tencent.bmqq.util.OpenSdkForPtt;
import com.tencent.mobileqq.widget.QQToast;

public class RecordStartToast implements Runnable {
    final OpenSdkForPtt ptt;

    public RecordStartToast(OpenSdkForPtt ptt) {
        this.ptt = ptt;
    }

    @Override
    public void run() {
        QQToast.makeText(ptt.activity, "开始录音了", 0).show();
    }

}
