/*
 * Runs added Runnables one after another on a single background worker, started by a(Runnable)
 * only when none is running, shared through the singleton a().
 */
package com.alipay.apmobilesecuritysdk.f;

import java.util.LinkedList;

//串行执行器

public final class b {
    Thread b;//当前循环工作线程（同一时间只能有一个工作线程存在）
    LinkedList<Runnable> c;
    private static b a = new b();

    public static b a() {
        return a;
    }

    public b() {
        b = null;
        c = new LinkedList<>();
    }

    //加入任务，没有工作线程时启动一个

    public final synchronized void a(Runnable newTask) {
        c.add(newTask);
        if (b == null) {
            b = new Thread(new c(this));
            b.start();
        }
    }
}
