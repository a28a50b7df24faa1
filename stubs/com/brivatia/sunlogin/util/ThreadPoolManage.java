package com.brivatia.sunlogin.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the remote-control host plug-in's thread pools (the host itself is not part of this
 * tree): one pool for short background jobs.
 */
public class ThreadPoolManage {

    private static ExecutorService sShortPool;

    public static synchronized ExecutorService getShortPool() {
        if (sShortPool == null) {
            sShortPool = Executors.newFixedThreadPool(2);
        }
        return sShortPool;
    }
}
