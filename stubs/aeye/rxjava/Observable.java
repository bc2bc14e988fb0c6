// Stand-in for the face SDK: its bundled RxJava Observable, wrapping an RxJava 2 Observable.
package aeye.rxjava;

import aeye.rxjava.functions.Consumer;
import aeye.rxjava.functions.Function;

public final class Observable<T> {

    private final io.reactivex.Observable<T> mSource;

    private Observable(io.reactivex.Observable<T> source) {
        mSource = source;
    }

    public static <T> Observable<T> create(final ObservableOnSubscribe<T> source) {
        // The emitter passed to source forwards only onNext and onComplete, unlike RxJava's, which
        // also offers onError. An exception thrown from subscribe still reaches RxJava 2 as an
        // error.
        return new Observable<>(io.reactivex.Observable.create(e -> source.subscribe(new ObservableEmitter<T>() {
            @Override
            public void onNext(T value) {
                e.onNext(value);
            }

            @Override
            public void onComplete() {
                e.onComplete();
            }
        })));
    }

    public Observable<T> subscribeOn(Scheduler scheduler) {
        return new Observable<>(mSource.subscribeOn(scheduler.mScheduler));
    }

    public Observable<T> observeOn(Scheduler scheduler) {
        return new Observable<>(mSource.observeOn(scheduler.mScheduler));
    }

    public <R> Observable<R> map(Function<? super T, ? extends R> mapper) {
        return new Observable<>(mSource.map(mapper::apply));
    }

    public Observable<T> doOnNext(Consumer<? super T> consumer) {
        return new Observable<>(mSource.doOnNext(consumer::accept));
    }

    public Observable<T> doOnError(Consumer<? super Throwable> consumer) {
        return new Observable<>(mSource.doOnError(consumer::accept));
    }

    public void subscribe() {
        mSource.subscribe();
    }

    public void subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        mSource.subscribe(onNext::accept, onError::accept);
    }
}
