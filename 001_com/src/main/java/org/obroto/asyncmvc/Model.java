package org.obroto.asyncmvc;

import android.database.Observable;

import java.util.ArrayList;
import java.util.List;

import org.obroto.util.ArrayUtils;

/**
 * Model 클래스의 기본 구현체.
 */
public class Model extends Observable {
	
	/**
	 * LOG TAG.
	 */
	static final String TAG = "Model";
	
	/**
	 * 
	 * @param observer
	 * @see Model#addObserver(Observer)
	 */
	@Override
	public void registerObserver(Object observer) {
		// Both the generic and typed entry points route through addObserver, so subclasses need
		// override only the typed one.
		addObserver((Observer)observer);
	}
	
	@Override
	public void unregisterObserver(Object observer) {
		// A non-Observer argument throws ClassCastException here.
		removeObserver((Observer)observer);
	}
	
	public void addObserver(Observer observer) {
		super.registerObserver(observer);
	}
	
	public void removeObserver(Observer observer) {
		super.unregisterObserver(observer);
	}
	
	@Override
	public void unregisterAll() {
		super.unregisterAll();
	}

	/**
	 * Model 의 상태에 변화가 있음을 Observer 에게 알린다.
	 * 
	 * 이 메소드가 호출되면 event 0 을 받도록 설정된 Observer 들의 
	 * {@link Observer#dispatchEvent(int, Model, Object)} 메소드가 호출된다(호출되는 함수의 파라메터 중
	 * <code>what</code>은 0 일 것이다).
	 * 데이터를 함께 전송해야 하면 {@link #notifyWithData(Object)}를 사용하도록 한다.
	 * 
	 */
	public void notifyObservers() {
		dispatchToObservers(0, null);
	}
	
	/**
	 * what 이벤트를 데이터 없이 Observer 에게 알린다.
	 * 
	 * @param what
	 */
	public void notifyWhat(int what) {
		dispatchToObservers(what, null);
	}
	
	/**
	 * event 0 과 함께 data 를 Observer 에게 전달한다.
	 * 
	 * @param data
	 */
	public void notifyWithData(Object data) {
		dispatchToObservers(0, data);
	}
	
	/**
	 * what 이벤트를 받도록 설정된 Observer 들에게 message 를 전달한다.
	 * 
	 * @param what
	 * @param message
	 * 
	 */
	public void dispatchToObservers(int what, Object message) {

		// Observers are copied under the lock and notified outside it, so an observer can register
		// or unregister during dispatch without a ConcurrentModificationException and the lock is
		// not held while callbacks run.
		List copy = null;
		
		synchronized (this.mObservers) {
			copy = new ArrayList(mObservers);
		}
		
		for (Object item : copy) {
			
			Observer observer = (Observer) item;
			
			if (observer == null) {
				continue;
			}
			
			int[] eventIds = observer.getEventIds();
			
			// An observer with no event ids receives nothing, not every event.
			if (eventIds == null || eventIds.length == 0) {
				continue;
			}
			
			// Example: with eventIds {0, 3}, notifyWhat(3) reaches this observer but notifyWhat(2)
			// does not.
			if (ArrayUtils.containsInt(eventIds, what)) {
				observer.dispatchEvent(what, this, message);
			}
		}
	}
	
}
