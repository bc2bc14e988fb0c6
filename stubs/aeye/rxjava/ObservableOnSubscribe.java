// Stand-in for the face SDK: its bundled RxJava source interface, handed on to RxJava 2.
package aeye.rxjava;

public interface ObservableOnSubscribe<T> {

    void subscribe(ObservableEmitter<T> emitter) throws Exception;
}
