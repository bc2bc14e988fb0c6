package com.syrirex.ro.utils;

import aeye.rxjava.Observable;
import aeye.rxjava.ObservableEmitter;
import aeye.rxjava.ObservableOnSubscribe;
import aeye.rxjava.schedulers.Schedulers;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class AdvancedLubanUtils {

    /**
     * Compresses the picture at path on the io scheduler (LubanUtils defaults: about 100 KB, at most
     * 3 passes) and emits the compressed file; a failed compression is an error.
     */
    public static Observable<File> compress(final String path) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                String compressed = LubanUtils.build().compressImageForPath(path);
                if (TextUtils.isEmpty(compressed)) {
                    throw new IOException("compress failed: " + path);
                }
                emitter.onNext(new File(compressed));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }
}
