/*
 * Runnable that, when run, updates the multi-picture viewer of the host's activity.
 */
package unnamed;

import com.welveno.activities.LiteMutiPicViewerActivity;

class PicViewerRunnable implements Runnable{
    final MultiPicViewerHost host;
    
    PicViewerRunnable(MultiPicViewerHost multipicviewerhost) {
        host = multipicviewerhost;
    }

    @Override
    public void run() {
        LiteMutiPicViewerActivity.updateViewer(host.activity);
    }
}
