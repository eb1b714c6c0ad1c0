/*
 * Keeps no reference to the handler it is given, so it adds nothing to the callbacks it inherits
 * from GameCenterObserver.
 */
package unnamed;

import com.tencent.mobileqq.app.QQInitHandler;
import com.tencent.mobileqq.observer.GameCenterObserver;

/**
 * The start-up run's ear for the game center, which serves no one here (see GameCenterObserver).
 */
public class QQInitGameCenterObserver extends GameCenterObserver
{
    public QQInitGameCenterObserver(QQInitHandler handler)
    {
    }
}
