// Stand-in for the face SDK: its bundled RxJava Schedulers, handed on to RxJava 2.
package aeye.rxjava.schedulers;

import aeye.rxjava.Scheduler;

public final class Schedulers {

    public static Scheduler io() {
        return new Scheduler(io.reactivex.schedulers.Schedulers.io());
    }
}
