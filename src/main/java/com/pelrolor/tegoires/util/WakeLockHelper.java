/*
 * Keeps one partial wake lock in a static field, made on the first acquire, so acquire and release
 * calls from different screens act on the same lock.
 */
package com.pelrolor.tegoires.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one wake lock while a round runs.
 */
public class WakeLockHelper {

    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "tegoires:round");
        }
        wakeLock.acquire();
    }

    public static void release() {
        // isHeld keeps release from being called on a lock that isn't held, which would throw.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
