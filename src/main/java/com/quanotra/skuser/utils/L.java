/*
 * Thin static wrappers over android.util.Log, one per level, each with and without a Throwable.
 * Every wrapper prefixes the message with an empty string, so a null msg reaches Log as the text
 * "null" instead of null. Tags and throwables are passed through unchanged.
 */
package com.quanotra.skuser.utils;

import android.util.Log;

public class L {
	public static void e(String tag, String msg) {
		Log.e(tag, "" + msg);
	}

	public static void d(String tag, String msg) {
			Log.d(tag, "" + msg);
	}

	public static void i(String tag, String msg) {
			Log.i(tag, "" + msg);
	}

	public static void v(String tag, String msg) {
			Log.v(tag, "" + msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, "" + msg);
}

	public static void wtf(String tag, String msg) {
			Log.wtf(tag, "" + msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
			Log.e(tag, "" + msg, tr);
	}

	public static void d(String tag, String msg, Throwable tr) {
			Log.d(tag, "" + msg, tr);
	}

	public static void i(String tag, String msg, Throwable tr) {
			Log.i(tag, "" + msg, tr);
	}

	public static void v(String tag, String msg, Throwable tr) {
			Log.v(tag, "" + msg, tr);
	}

	public static void w(String tag, String msg, Throwable tr) {
		Log.w(tag, "" + msg, tr);
	}

	public static void wtf(String tag, String msg, Throwable tr) {
			Log.wtf(tag, "" + msg, tr);
	}

}
