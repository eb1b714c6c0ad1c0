/*
 * When run, calls the static OpenSdkForPtt.startRecord on the held object, on whichever thread
 * runs it.
 */
package unnamed;

import com.tencent.bmqq.util.OpenSdkForPtt;

public class RecordStarter implements Runnable {
    final OpenSdkForPtt ptt;

    public RecordStarter(OpenSdkForPtt ptt) {
        this.ptt = ptt;
    }

    @Override
    public void run() {
        OpenSdkForPtt.startRecord(ptt);
    }
}
