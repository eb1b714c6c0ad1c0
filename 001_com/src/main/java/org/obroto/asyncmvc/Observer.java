package org.obroto.asyncmvc;

import android.os.Handler;
import android.os.Looper;

import unnamed.ObserverRunnable;

/**
 * Receives model events filtered by event id and runs onEvent either on its handler's thread or
 * directly on the caller's.
 */
public abstract class Observer {
	
	private Handler handler;
	
    private int[] eventIds;
    
    /**
     * LOG TAG.
     */
    static final String TAG = "Observer";
	
	/**
	 * Observer 생성자. 이 생성자를 사용하면 메인스레드의 Handler 를 사용한다. 
	 * 
	 */
	public Observer() {
		// The default constructor delivers events on the main thread.
		this(new Handler(Looper.getMainLooper()));
	}
	
	/**
	 * Observer 생성자.
	 * Model 클래스가 이 Observer 에게 데이터를 전송 할 때 {@link #onEvent(int, Model, Object)} 를 
	 * 실행하는 주체로 handler 를 사용한다.
	 * 
	 * @param handler null 을 전송할 경우(<code>new Observer(null)</code>혹은 <code>super(null)</code>)
	 * {@link #dispatchEvent(int, Model, Object)} 를 호출한 스레드에서 바로 {@link #onEvent(int, Model, Object)} 가 호출된다.
	 * 이 경우 Observer 가 dead lock 에 걸리면 이 Observer 로 데이터를 전송하는 Model 클래스 역시 멈추게 된다.
	 * 
	 */
	public Observer(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * Set the event Ids.
	 * 
	 * Observer 가 받고자 하는 event 를 설정한다. Model 은 <code>eventIds</code>에 포함된 event 만 
	 * 이 Observer 에게 전달한다.
	 * 
	 * @param eventIds eventIds
	 */
	public void setEventIds(int[] eventIds) {
		// The array is kept by reference; changing it later changes which events are delivered.
		this.eventIds = eventIds;
	}
	
	/**
	 * Get the event Ids.
	 * 
	 * @return eventIds
	 */
	public int[] getEventIds() {
		return this.eventIds;
	}
	
	/**
	 * Model 로부터 전달된 event 를 처리한다. 기본 구현은 아무것도 하지 않는다.
	 * 
	 * @param what
	 * @param model
	 * @param data
	 */
	public void onEvent(int what, Model model, Object data) {
		
	}
	
	/**
	 * Model 로부터 event 를 전달받는다. handler 가 없으면 바로 {@link #onEvent(int, Model, Object)} 를
	 * 호출하고, 있으면 handler 에 post 한다.
	 * 
	 * @param what
	 * @param model
	 * @param data
	 */
	public final void dispatchEvent(int what, Model model, Object data) {
		
		// With no handler, onEvent runs synchronously inside the model's dispatch loop.
		if (handler == null) {
			onEvent(what, model, data);
		} else {
			// With a handler, delivery is asynchronous and dispatchEvent returns before onEvent
			// runs.
			handler.post(new ObserverRunnable(this, what, model, data));
		}
	}
	
}
