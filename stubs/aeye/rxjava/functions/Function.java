// Stand-in for the face SDK: its bundled RxJava Function, handed on to RxJava 2.
package aeye.rxjava.functions;

public interface Function<T, R> {

    R apply(T t) throws Exception;
}
