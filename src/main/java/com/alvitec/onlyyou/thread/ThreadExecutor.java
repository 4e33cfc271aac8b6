/*
 * One shared fixed pool of five threads: at most five tasks run at once, and the rest wait in its
 * queue.
 */
package com.alvitec.onlyyou.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The pool that the app's AsyncTasks run on.
 */
public class ThreadExecutor {
	public static final Executor THREAD_EXECUTOR = Executors.newFixedThreadPool(5);

}
