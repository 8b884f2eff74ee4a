/*
 * One shared PublishSubject that any code can post to and any subscriber can filter by event
 * class. toSerialized makes posts from several threads reach subscribers one at a time.
 */
package com.raldalin.jdbusiness.base;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus. Subscribers only get events posted after they subscribe.
 */
public class RxBus2 {
    private static volatile RxBus2 instance;
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    /**
     * Double-checked locking: the volatile field lets other threads see the fully built instance
     * without taking the lock.
     */
    public static RxBus2 getInstance() {
        if (instance == null) {
            synchronized (RxBus2.class) {
                if (instance == null) {
                    instance = new RxBus2();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        // With no subscriber at that moment the event is simply dropped; nothing is stored for
        // later.
        bus.onNext(event);
    }

    /**
     * Only events of the given type pass, so other posts (such as the Integer after each response)
     * never reach these subscribers.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
