package task;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 后台任务执行
 */
public class TaskRunner {
    /**
     * One worker thread, so tasks run one after another in the order they were handed in.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * All tasks share one worker thread, so a long task delays every later one.
     */
    public static <T> void call(Callable<T> callable) {
        call(callable, executor);
    }

    /**
     * Runs the callable on the given executor; its result is dropped and an exception is only logged.
     */
    public static <T> void call(final Callable<T> callable, Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callable.call();
                } catch (Exception e) {
                    // The exception is logged and swallowed, so the worker goes on with the next
                    // task. Errors are not caught here.
                    Log.e("TaskRunner", "task failed", e);
                }
            }
        });
    }
}
