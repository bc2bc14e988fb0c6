/*
 * Receives one outcome per request; the Result passed to onError is null when no reply could be
 * parsed.
 */
package com.dorleren.baseandroiddevlibrary.http;

public interface ResultCallback {
    void onSuccess(Result result);

    void onError(Result result, String errorMessage);
}
