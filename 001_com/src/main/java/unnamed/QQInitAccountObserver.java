/*
 * Stores a successfully reported vkey on the handler as UTF-8 bytes, then advances the run if it
 * is waiting at STEP_GETVKEY.
 */
package unnamed;

import com.tencent.mobileqq.app.QQInitHandler;

import java.nio.charset.StandardCharsets;

import mqq.observer.AccountObserver;

/**
 * Keeps the vkey the account manager hands the start-up run, and moves the run on when its vkey
 * step asked for it.
 */
public class QQInitAccountObserver extends AccountObserver
{
    private final QQInitHandler handler;

    public QQInitAccountObserver(QQInitHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onUpdateVKey(boolean isSuccess, String vkey)
    {
        if (isSuccess && vkey != null)
        {
            handler.vKey = vkey.getBytes(StandardCharsets.UTF_8);
        }
        // The step advances even when the update failed or the vkey was null, so a failed fetch
        // does not stall the run; the earlier vKey is kept.
        if (handler.step == QQInitHandler.STEP_GETVKEY)
        {
            handler.advanceStep();
        }
    }
}
