/*
 * Base for background checks. check() submits this task to one static single-thread executor
 * shared by all checkers, so checks run one at a time off the main thread. run() calls doCheck()
 * and reports through a main-looper Handler, so the listener runs on the UI thread. A doCheck()
 * result of true arrives as a non-null Exception, and false arrives as null.
 */
package com.renvanor.client.security;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 代码层检测任务基类，
 *  执行check()方法时，若之前已有任务且未调用cancel()方法，则自动忽略新任务
 */
public abstract class Checker implements Runnable {

	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	private Handler handler =new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			if(listener != null){
				listener.onCheckComplete(Checker.this.getClass(), (Exception)msg.obj);
			}
		}
		
	};
	private AtomicBoolean running = new AtomicBoolean(false);
	private Future<?> task;
	private OnCheckCompleteListener listener;
	
	public void check(
			OnCheckCompleteListener listener) {
		// running is cleared only by cancel(), not when run() ends, so after one check further
		// check() calls are ignored until cancel() is called.
		if (running.compareAndSet(false, true)) {
			this.listener = listener;
			task = executor.submit(this);
		}
	}

	public void cancel() {
		if (running.compareAndSet(true, false)) {
			task.cancel(true);
			listener = null;
		}
	}

	@Override
	public final void run() {
		if (doCheck()) {
			onComplete(new Exception());
		} else {
			onComplete(null);
		}
	}

	protected void onComplete(Exception result) {
		if (listener != null) {
			handler.obtainMessage(0, result) .sendToTarget();
		}
	}
	/** 执行检测工作 */
	protected abstract boolean doCheck();

	/** 定义检测完成回调函数 */
	public interface OnCheckCompleteListener {

		void onCheckComplete(Class<?> checker, Exception result);

	}

}
