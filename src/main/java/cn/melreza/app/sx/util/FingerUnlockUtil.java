/*
 * Runs one fingerprint session at a time and maps the system callbacks onto six abstract outcomes.
 * startFinger checks API level, hardware and enrolled fingerprints before listening, reports each
 * missing condition through unEnabled and any exception from those checks through initFail.
 */
package cn.melreza.app.sx.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Fingerprint check through the system FingerprintManager. Subclasses get one callback per
 * outcome; stopFinger ends listening without a callback.
 */
public abstract class FingerUnlockUtil {
    /**
     * Signal of the session in progress, or null when none is; stopFinger cancels through it.
     */
    private CancellationSignal mFingerCancel;
    /**
     * Failed matches in the current session, reset on each start; it is passed to notMatch and
     * separates a lockout on the first try from one after failures.
     */
    private int mFingerFailTimes;

    public void startFinger(Activity activity) {
        // Ending any earlier session first keeps a single session per instance.
        stopFinger();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            unEnabled("当前系统版本不支持指纹识别");
            return;
        }
        FingerprintManager manager;
        try {
            manager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
            if (manager == null || !manager.isHardwareDetected()) {
                unEnabled("您的设备不支持指纹识别");
                return;
            }
            if (!manager.hasEnrolledFingerprints()) {
                unEnabled("您还未录入指纹，请先在系统设置中添加指纹");
                return;
            }
        } catch (Exception e) {
            initFail(e);
            return;
        }
        mFingerFailTimes = 0;
        // The callback checks this local signal, not the field, so it still recognises its own
        // cancellation after a newer session has replaced mFingerCancel.
        final CancellationSignal cancel = new CancellationSignal();
        mFingerCancel = cancel;
        manager.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                mFingerCancel = null;
                success();
            }

            @Override
            public void onAuthenticationFailed() {
                mFingerFailTimes++;
                notMatch(mFingerFailTimes, "指纹不匹配，请重试");
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                // Help messages also go to notMatch, with the system help code where failures pass
                // the running count.
                notMatch(helpCode, String.valueOf(helpString));
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Errors caused by stopFinger or any other cancel produce no callback, which keeps
                // stopFinger silent.
                if (cancel.isCanceled() || errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    return;
                }
                mFingerCancel = null;
                boolean locked = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
                // A lockout with no failed match in this session means the device was already
                // locked, reported through startFailedByDeviceLocked; after five failures, say, a
                // lockout goes to failed with isFinalFail true, and other errors go with false.
                if (locked && mFingerFailTimes == 0) {
                    startFailedByDeviceLocked("指纹识别已被锁定，请稍后再试");
                } else {
                    failed(locked, String.valueOf(errString));
                }
            }
        }, null);
    }

    public void stopFinger() {
        if (mFingerCancel != null) {
            mFingerCancel.cancel();
            mFingerCancel = null;
        }
    }

    protected abstract void initFail(Throwable e);

    protected abstract void unEnabled(String errorMsg);

    protected abstract void success();

    protected abstract void notMatch(int errorCode, String errorMsg);

    protected abstract void failed(boolean isFinalFail, String errorMsg);

    protected abstract void startFailedByDeviceLocked(String errorMsg);
}
