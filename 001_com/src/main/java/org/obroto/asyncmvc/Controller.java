package org.obroto.asyncmvc;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;

import unnamed.ControllerHandler;

/**
 * Controller 의 기본 구현체.
 */
public class Controller {
	
	static final String TAG = "Controller";

	/**
	 * Raw list of Handler objects; sendToHandlers casts each element back to Handler.
	 */
	private final ArrayList handlers = new ArrayList();
	
	private final HandlerThread inboxThread;
	
	private final Handler inbox;
	
	protected Model model;
	
	/**
	 * Each controller starts its own inbox thread, so every instance must eventually be shut down
	 * to stop that thread.
	 */
	private Controller() {
		// getClass() gives the runtime subclass, so the thread name shows which controller owns
		// it.
		inboxThread = new HandlerThread("Controller Inbox: " + getClass().getSimpleName());
		inboxThread.start();
		
		// The inbox handler runs on the inbox thread's looper, not on the caller's thread.
		inbox = new ControllerHandler(inboxThread.getLooper(), this);
	}
	
	public Controller(Model model) {
		this();
		
		this.model = model;
	}
	
	/**
	 * Set the model to this.
	 * 
	 * @param model
	 */
	public void setModel(Model model) {
		this.model = model;
	}
	
	/**
	 * Get the model.
	 * 
	 * @return
	 */
	public Model getModel() {
		return model;
	}
	
	/**
	 * 전송받은 메시지를 처리한다.
	 * 
	 * @param msg
	 */
	public void handleMessage(Message msg) {
		
	}
	
	/*//////////////////////////////////////////////////////////////////////
	 * 
	 * Model 과 관련된 메소드들.
	 * 
	 *///////////////////////////////////////////////////////////////////////
	/**
	 * Model 에 Observer 를 등록한다.
	 * 
	 * @param observer
	 */
	public void addObserver(Observer observer) {
		// All observer operations are silently ignored while no model is set.
		if (model != null) {
			model.addObserver(observer);
		}
	}
	
	/**
	 * Model 에서 Observer 를 제거한다.
	 * 
	 * @param observer
	 */
	public void removeObserver(Observer observer) {
		if (model != null) {
			model.removeObserver(observer);
		}
	}
	
	/**
	 * 등록된 모든 Observer 를 해제한다.
	 */
	public void unregisterAllObservers() {
		if (model != null) {
			model.unregisterAll();
		}
	}
	

	/*//////////////////////////////////////////////////////////////////////
	 * 
	 * Controller Handler 와 관련된 메소드.
	 * 
	 *///////////////////////////////////////////////////////////////////////
	public void addHandler(Handler handler) {
		// Null handlers are rejected here so sendToHandlers never has to check for them.
		if (handler == null) {
			throw new IllegalArgumentException("The handler is null.");
		}
		
		handlers.add(handler);
	}
	
	public void removeHandler(Handler handler) {
		if (handler == null) {
			throw new IllegalArgumentException("The handler is null.");
		}
		
		// Removing a handler that was never added does nothing.
		handlers.remove(handler);
	}
	
	public void clearHandlers() {
		handlers.clear();
	}

	/**
	 * inbox 스레드를 종료하고 등록된 Handler 를 모두 제거한다.
	 */
	public final void shutdown() {
		// Pending messages are dropped before the looper quits, so nothing queued is processed
		// after shutdown.
		inbox.removeCallbacksAndMessages(null);
		inboxThread.getLooper().quit();
		
		// The handler list is cleared after the thread stops; the controller cannot restart its
		// inbox afterwards.
		handlers.clear();
	}


	/**
	 * 이 컨트롤러와 관련 있는 Handler 를 Get 한다.
	 * 
	 * @return
	 */
	public final Handler getInbox() {
		return inbox;
	}
	
	/**
	 * 등록된 모든 Handler 에 메시지를 전송한다.
	 */
	public final void sendToHandlers(int what, int arg1, int arg2, Object obj) {
		
		// Each handler gets its own obtained Message, since one Message cannot be sent to several
		// targets.
		for (Object item : handlers) {
			Handler handler = (Handler) item;
			Message.obtain(handler, what, arg1, arg2, obj).sendToTarget();
		}
	}


}
