/*
 * A single PublishSubject, serialized so that posts from several threads are safe, carries every
 * event. register filters it by class, and post pushes non-null events into it. Subscribers see
 * only what is posted after they register.
 */
package com.belravel.common.android.util;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Process-wide event bus: post an object, every registration for its class (or a superclass)
 * receives it on the posting thread.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public <T> Subscription register(final Class<T> eventClass, final Action1<T> onNext) {
        // When a subscriber throws, the error is logged here and ends only that subscriber's
        // Subscription.
        return bus.ofType(eventClass).subscribe(onNext, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                DLog.e("RxBus: subscriber of " + eventClass.getSimpleName() + " failed", throwable);
            }
        });
    }

    public void post(Object event) {
        if (event != null) {
            bus.onNext(event);
        }
    }

    public boolean hasObservers() {
        return bus.hasObservers();
    }
}
