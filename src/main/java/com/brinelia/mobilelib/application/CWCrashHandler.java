/*
 * Installs itself as the process-wide default uncaught-exception handler. Each uncaught stack
 * trace is appended to crash.log under FileUtils.getLogPath, and the exception is then passed to
 * the handler installed before it.
 */
package com.brinelia.mobilelib.application;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import android.content.Context;

import com.brinelia.mobilelib.utils.FileUtils;

/**
 * 未捕获异常的处理: 把异常写入日志文件夹下的 crash.log, 再交给原来的处理者。
 */
public class CWCrashHandler implements Thread.UncaughtExceptionHandler {

	private static CWCrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized CWCrashHandler getInstance() {
		if (instance == null) {
			instance = new CWCrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// A second init would otherwise save this handler as its own predecessor and make it call
		// itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			return;
		}
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// FileWriter opens in append mode, so traces from successive crashes collect in one
			// file.
			PrintWriter writer = new PrintWriter(new FileWriter(new File(FileUtils.getLogPath(), "crash.log"), true));
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The previous handler runs even when writing the log failed.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
