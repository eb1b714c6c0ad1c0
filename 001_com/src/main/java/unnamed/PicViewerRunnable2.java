/*
 * Runnable that calls the viewer activity's static updateView with the host's activity, so a view
 * update can be posted.
 */
package unnamed;

import com.welveno.activities.LiteMutiPicViewerActivity;

class PicViewerRunnable2 implements Runnable {
    final MultiPicViewerHost host;

    PicViewerRunnable2(MultiPicViewerHost host) {
        this.host = host;
    }
    public void run() {
        LiteMutiPicViewerActivity.updateView(host.activity);
    }
}
