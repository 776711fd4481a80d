package cn.taldevan.rma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Server;

/**
 * The host's part of a run under Robolectric, as Android would do it and no more: points the app's
 * config setting at the stand-in server, starts the launcher activity, starts each activity the app
 * asks for, and runs the main looper. The application, managers and sockets are the app's own.
 */
public final class AppHost {
    private static Server server;

    /** Points the rma.cfgUrl setting at a stand-in server: the one given, or one started here. */
    public static synchronized Server standIn() throws IOException {
        if (System.getProperty("rma.cfgUrl") == null) {
            server = Server.start(0, 0, 0);
            System.setProperty("rma.cfgUrl", server.configUrl());
            System.setProperty("rma.updateUrl", "http://127.0.0.1:" + server.httpPort + "/PhoneService/GetUpdateInfo");
        }
        return server;
    }

    /** Runs the main looper, as settle does, until done says so or maxMs have passed. */
    public static boolean await(java.util.function.BooleanSupplier done, long maxMs) throws InterruptedException {
        for (long t = 0; t < maxMs; t += 50) {
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    public final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> shown = new ArrayDeque<>();

    /** Starts the app from its launcher activity, as the manifest names it. */
    public AppHost launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    private AppHost start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            shown.push(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** The activity on top, after those that finished (on top or beneath it) are gone. */
    public Activity current() {
        for (java.util.Iterator<ActivityController<? extends Activity>> it = shown.iterator(); it.hasNext() && shown.size() > 1; ) {
            ActivityController<? extends Activity> c = it.next();
            if (c.get().isFinishing()) {
                it.remove();
                c.pause().stop().destroy();
            }
        }
        return shown.peek().get();
    }

    /**
     * Runs the main looper, in steps of 50 ms of app and wall time, starting the activities the app
     * starts, until nothing new has started for quietMs or maxMs have passed; returns the activity shown.
     */
    public Activity settle(long quietMs, long maxMs) throws InterruptedException {
        long quiet = 0;
        for (long t = 0; t < maxMs && quiet < quietMs; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                quiet = 0;
            } else {
                quiet += 50;
                Thread.sleep(50);
            }
        }
        return current();
    }

    /** Saves what the current activity shows as a PNG. */
    public File savePng(File file) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
