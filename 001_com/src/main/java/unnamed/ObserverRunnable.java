/*
 * Freezes the four arguments of one event so the observer's onEvent call can be posted as a
 * Runnable and made later, on whichever thread runs it.
 */
package unnamed;

import org.obroto.asyncmvc.Model;
import org.obroto.asyncmvc.Observer;

/**
 * Delivers one model event to an observer on the observer's handler thread.
 */
public class ObserverRunnable implements Runnable {
    final Observer observer;
    final int what;
    final Model model;
    final Object data;

    public ObserverRunnable(Observer observer, int what, Model model, Object data) {
        this.observer = observer;
        this.what = what;
        this.model = model;
        this.data = data;
    }

    @Override
    public void run() {
        observer.onEvent(what, model, data);
    }
}
