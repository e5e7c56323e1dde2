package com.cyvafen.pesa.mfsapp;

import android.os.Looper;

/**
 * Thread checks of the legacy storage code.
 */
public final class Utils {

	private Utils() {
	}

	public static boolean isUIThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
