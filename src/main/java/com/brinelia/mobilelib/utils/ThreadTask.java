/*
 * Lazily created singleton owning two scheduled executors: one thread that runs database tasks one
 * at a time in order of due time, and a pool of three threads for other tasks. A delay of 0 or
 * less runs a task as soon as a thread is free.
 */
package com.brinelia.mobilelib.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务: 数据库任务在一条线程上依次执行, 其他任务在线程池中执行; delay 为毫秒。
 */
public class ThreadTask {

	private static ThreadTask instance;

	private final ScheduledExecutorService dbExecutor = Executors.newSingleThreadScheduledExecutor();
	private final ScheduledExecutorService otherExecutor = Executors.newScheduledThreadPool(3);

	private ThreadTask() {
	}

	public static synchronized ThreadTask getInstance() {
		if (instance == null) {
			instance = new ThreadTask();
		}
		return instance;
	}

	public void executorDBThread(Runnable task, int delay) {
		dbExecutor.schedule(task, delay, TimeUnit.MILLISECONDS);
	}

	public void executorOtherThread(Runnable task, int delay) {
		otherExecutor.schedule(task, delay, TimeUnit.MILLISECONDS);
	}
}
