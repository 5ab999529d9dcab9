/*
 * Runs tasks on one shared cached thread pool, which starts threads as needed and reuses idle
 * ones, so tasks may run at the same time.
 */
package cn.com.chinatelecom.account.lib.base.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background executor of the module's managers.
 */
public class BaseManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
