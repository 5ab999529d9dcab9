/*
 * Static logging front end whose debug, error and info overloads all funnel into log. The short
 * forms fill in the "bobotv" tag and a null throwable.
 */
package cn.syterix.bobotv.utils;

import java.io.Serializable;

/**
 * 日志类，对外分为debug、error和info三种类型。
 * 
 */
public class Logger implements Serializable {

	/**
	 * Each type-and-message overload passes a null throwable to log.
	 */
	public static final void debug(String type, String msg) {
		log(DEBUG, type, msg, null);
	}

	public static final void error(String type, String msg) {
		log(ERROR, type, msg, null);
	}

	public static final void info(String type, String msg) {
		log(INFO, type, msg, null);
	}

	public static final void debug(String type, String msg, Throwable t) {
		log(DEBUG, type, msg, t);
	}

	public static final void error(String type, String msg, Throwable t) {
		log(ERROR, type, msg, t);
	}

	public static final void info(String type, String msg, Throwable t) {
		log(INFO, type, msg, t);
	}

	public static final void debug(String msg) {
		debug(SYSTEMTYPE, msg, null);
	}

	public static final void error(String msg) {
		error(SYSTEMTYPE, msg, null);
	}

	public static final void info(String msg) {
		info(SYSTEMTYPE, msg, null);
	}
	
	public static final void error(String msg, Throwable t) {
		error(SYSTEMTYPE, msg, t);
	}
	

	// 只查询开关状态，不输出任何日志
	private static final void log(int level, String type, String msg, Throwable t) {

		// Level, tag, message and throwable are all ignored; the only effect is what getInstance
		// and isLogEnabled do.
		AppContext appContext = AppContext.getInstance();
		appContext.isLogEnabled();
	}

	/**
	 * These values match the android.util.Log priorities for DEBUG, INFO and ERROR.
	 */
	public static final int DEBUG = 3, INFO = 4, ERROR = 6;

	private static final String SYSTEMTYPE = "bobotv";


}
