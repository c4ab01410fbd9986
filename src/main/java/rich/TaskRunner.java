/*
 * Runs gateway tasks on background threads, off the main thread.
 */
package rich;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "RichAuth-task");
        t.setDaemon(true);
        return t;
    });

    public static void execute(Task task) {
        EXECUTOR.execute(task);
    }
}
