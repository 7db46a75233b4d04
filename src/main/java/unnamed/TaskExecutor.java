/*
 * Picks one shared TaskExecutor when the class loads. Where android.os.Build exists and reports a
 * nonzero SDK_INT, tasks are posted to the main thread's Handler; otherwise each execute hands the
 * task to a new cached thread pool.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static final TaskExecutor INSTANCE = createInstance();

    private static TaskExecutor createInstance() {
        try {
            Class.forName("android.os.Build");
            if (Build.VERSION.SDK_INT != 0) {
                return new MainThreadExecutor();
            }
        } catch (ClassNotFoundException e2) {
        }
        // A missing Build class falls through to the plain thread-pool executor.
        return new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        TaskExecutor executor = INSTANCE;
        DebugLog.log(executor.getClass().toString());
        return executor;
    }

    public Executor getExecutor() {
        // A new pool is created on every call, so separately submitted tasks never share a pool.
        return Executors.newCachedThreadPool();
    }

    public void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    static class MainThreadExecutor extends TaskExecutor {

        static class HandlerExecutor implements Executor {
            private final Handler handler = new Handler(Looper.getMainLooper());

            HandlerExecutor() {
            }

            @Override
            public void execute(Runnable runnable) {
                // Runs on the main thread in posting order, whatever thread called execute.
                this.handler.post(runnable);
            }
        }


        @Override
        public Executor getExecutor() {
            return new HandlerExecutor();
        }
    }
}
