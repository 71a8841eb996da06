package com.weltatra.yizhiliao.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for short background work such as reading the chat database.
 */
public class ThreadUtil {
    public static final ExecutorService instance = Executors.newCachedThreadPool();
}
