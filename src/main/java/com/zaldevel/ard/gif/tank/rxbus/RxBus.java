package com.zaldevel.ard.gif.tank.rxbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's one event bus: login, pay, share, VIP, update and list-change events.
 */
public class RxBus {

    /**
     * Serialized, so posts from several threads reach subscribers one at a time. A PublishSubject
     * keeps nothing, so only current subscribers get an event.
     */
    public static final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Filters by instance, so an event of a subclass also reaches listeners of its parent type.
     */
    public static <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public enum ErrorCode {
        LOGIN, NET, UNKNOW
    }
}
