package com.calmeria.shuodi.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Named single-thread executors, one per name, so tasks under one name run in order.
 */
public class ThreadFactory {
    /**
     * Reached only through the synchronized getter.
     */
    private static final Map<String, ExecutorService> executors = new HashMap<String, ExecutorService>();

    public static synchronized ExecutorService getSingleExecutor(String name) {
        ExecutorService executor = executors.get(name);
        if (executor == null) {
            // Made once per name and kept in the map for the rest of the process.
            executor = Executors.newSingleThreadExecutor();
            executors.put(name, executor);
        }
        return executor;
    }
}
