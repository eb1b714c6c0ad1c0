/*
 * Advances the run only while it sits at STEP_GETLEBA. The state byte is never read, so any plugin
 * list change counts.
 */
package unnamed;

import com.tencent.mobileqq.app.QQInitHandler;
import com.tencent.mobileqq.config.ResourcePluginListener;

/**
 * Moves the start-up run past its plugin list step once the plugin list changed.
 */
public class QQInitResourcePluginListener extends ResourcePluginListener
{
    private final QQInitHandler handler;

    public QQInitResourcePluginListener(QQInitHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onResourcePluginChanged(byte state)
    {
        if (handler.step == QQInitHandler.STEP_GETLEBA)
        {
            handler.advanceStep();
        }
    }
}
