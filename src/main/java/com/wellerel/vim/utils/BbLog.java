/*
 * Logging facade whose v, i, d, w and e methods ignore their arguments, so these calls log
 * nothing.
 */
package com.wellerel.vim.utils;

public class BbLog {
	public static void v(String tag, String msg) {
	}
	public static void i(String tag, String msg) {
	}	
	public static void d(String tag, String msg) {
	}
	public static void w(String tag, String msg) {
	}
	public static void e(String tag, String msg) {
	}
}
