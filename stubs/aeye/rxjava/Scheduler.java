// Stand-in for the face SDK: its bundled RxJava scheduler type, holding an RxJava 2 scheduler.
package aeye.rxjava;

public final class Scheduler {

    final io.reactivex.Scheduler mScheduler;

    public Scheduler(io.reactivex.Scheduler scheduler) {
        mScheduler = scheduler;
    }
}
