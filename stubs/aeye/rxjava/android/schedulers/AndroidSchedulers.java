// Stand-in for the face SDK: its bundled main-thread scheduler, an RxJava 2 scheduler posting to the main Looper.
package aeye.rxjava.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import aeye.rxjava.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class AndroidSchedulers {

    public static Scheduler mainThread() {
        return new Scheduler(Schedulers.from(r -> new Handler(Looper.getMainLooper()).post(r)));
    }
}
