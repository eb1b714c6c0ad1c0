/*
 * Forwards every message that reaches the given looper to the controller, so the controller's
 * handleMessage always runs on that looper's thread and never on the sender's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.obroto.asyncmvc.Controller;

/**
 * The controller's inbox: hands each message to the controller on the inbox thread.
 */
public class ControllerHandler extends Handler {
    final Controller controller;

    public ControllerHandler(Looper looper, Controller controller) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        controller.handleMessage(msg);
    }
}
