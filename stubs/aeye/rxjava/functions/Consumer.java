// Stand-in for the face SDK: its bundled RxJava Consumer, handed on to RxJava 2.
package aeye.rxjava.functions;

public interface Consumer<T> {

    void accept(T t) throws Exception;
}
