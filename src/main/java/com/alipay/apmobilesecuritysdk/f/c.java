package com.alipay.apmobilesecuritysdk.f;

import android.os.Process;

//循环工作线程

final class c implements Runnable {

    final b a;

    c(b serialExecutor) {
        a = serialExecutor;
    }

    @Override
    public final void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            Runnable cur;
            //循环取出任务
            while (true) {
                // Reads the head before removing it, so tasks run in the order added; null entries
                // are skipped. The empty check and clearing b hold the executor's lock, as its add
                // does, so a task added meanwhile runs here or starts a new worker.
                synchronized (a) {
                    if (a.c.isEmpty()) {
                        a.b = null;
                        break;
                    }
                    cur = a.c.get(0);
                    a.c.remove(0);
                }
                if(cur != null) {
                    try {
                        cur.run();
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            // A throwing task is caught inside the loop, so remaining tasks still run on this
            // worker. Clears b only while it is still this worker, not one started after it.
            synchronized (a) {
                if (a.b == Thread.currentThread()) {
                    a.b = null;
                }
            }
        }
    }

}
