// Stand-in for cocos2d-x plugin-x's PluginWrapper (the engine is not rebuilt): the main thread is the
// activity's, and the GL thread is one engine thread apart from it.
package org.cocos2dx.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PluginWrapper {

	private static Context sContext = null;
	private static final ExecutorService sGLThread = Executors
			.newSingleThreadExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "GLThread");
					thread.setDaemon(true);
					return thread;
				}
			});

	public static void init(Context context) {
		sContext = context;
	}

	public static void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void runOnGLThread(Runnable r) {
		sGLThread.execute(r);
	}
}
