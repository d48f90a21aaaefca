/*
 * Stand-in for ArchTaskExecutor of android.arch.core:runtime, which is not served here, with only
 * the members that Room's runtime calls: the main-thread check and a disk IO thread.
 */
package android.arch.core.executor;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Has no setDelegate or postToMainThread, unlike the library's class.
 */
public class ArchTaskExecutor {

    private static final ArchTaskExecutor sInstance = new ArchTaskExecutor();

    private final Executor mDiskIO = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "arch_disk_io");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ArchTaskExecutor getInstance() {
        return sInstance;
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public void executeOnDiskIO(Runnable runnable) {
        mDiskIO.execute(runnable);
    }
}
