// Stand-in for the face SDK: its bundled RxJava emitter, handed on to RxJava 2.
package aeye.rxjava;

public interface ObservableEmitter<T> {

    void onNext(T value);

    void onComplete();
}
