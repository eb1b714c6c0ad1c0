/*
 * Advances the start-up run only while it sits at STEP_GET_ABOUT. A config change heard at any
 * other step is ignored, so this listener can stay registered for the whole run without moving it
 * wrongly.
 */
package unnamed;

import com.tencent.mobileqq.app.QQInitHandler;
import com.tencent.mobileqq.config.ResourcePluginListener;

/**
 * Moves the start-up run past its about-page config step once that config changed.
 */
public class QQInitAboutConfigListener extends ResourcePluginListener
{
    private final QQInitHandler handler;

    public QQInitAboutConfigListener(QQInitHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onResourcePluginChanged(byte state)
    {
        if (handler.step == QQInitHandler.STEP_GET_ABOUT)
        {
            handler.advanceStep();
        }
    }
}
