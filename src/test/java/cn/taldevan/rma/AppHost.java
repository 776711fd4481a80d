package cn.taldevan.rma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.Server;

/**
 * The host's part of a run under Robolectric, as Android would do it and no more: points the app's
 * config setting at the stand-in server, starts the launcher activity, starts each activity the app
 * asks for over the one on top (which pauses and stops), runs the main looper, and when the top
 * activity finishes, resumes the one beneath, handing a result to the activity that asked for it.
 * The application, managers and sockets are the app's own.
 */
public final class AppHost {
    private static Server server;

    /**
     * Points the rma.cfgUrl setting at a stand-in server: the one given, or one started here (then
     * rma.updateUrl too, and rma.desKey to the key the stand-in shares with its client).
     */
    public static synchronized Server standIn() throws IOException {
        if (System.getProperty("rma.cfgUrl") == null) {
            server = Server.start(0, 0, 0);
            System.setProperty("rma.cfgUrl", server.configUrl());
            System.setProperty("rma.updateUrl", "http://127.0.0.1:" + server.httpPort + "/PhoneService/GetUpdateInfo");
            System.setProperty("rma.desKey", String.valueOf(server.store.config().getOrDefault("deskey", "")));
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
    private final Deque<Shown> shown = new ArrayDeque<>();

    /** An activity started here: its state, and who gets its result (a caller of startActivityForResult). */
    private static final class Shown {
        final ActivityController<? extends Activity> controller;
        final Shown caller;
        final int requestCode;
        boolean paused;
        boolean stopped;
        /** Results for this activity, delivered when it next resumes. */
        final List<Runnable> results = new ArrayList<>();

        Shown(ActivityController<? extends Activity> controller, Shown caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /** Starts the app from its launcher activity, as the manifest names it. */
    public AppHost launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
    }

    /**
     * Starts an activity over the one on top, which pauses (and stops, unless the new one is
     * translucent or floating). requestCode >= 0: the one on top asked for its result.
     */
    @SuppressWarnings("unchecked")
    private AppHost start(Intent intent, int requestCode) {
        Shown top = shown.peek();
        if (top != null && !top.paused) {
            top.controller.pause();
            top.paused = true;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            shown.push(new Shown(c, requestCode >= 0 ? top : null, requestCode));
            TypedArray a = c.get().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
            boolean translucent = a.getBoolean(0, false) || c.get().getWindow().isFloating();
            a.recycle();
            if (top != null && !translucent && !top.stopped) {
                top.controller.stop();
                top.stopped = true;
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /**
     * Closes the activities that finished (on top or beneath it; the last one stays): each gives
     * its result to the activity that asked for it, and when the top one finished, the one now on
     * top restarts and resumes, receiving its results first.
     */
    private void closeFinished() {
        Shown top = shown.peek();
        List<Shown> gone = new ArrayList<>();
        for (Iterator<Shown> it = shown.iterator(); it.hasNext() && shown.size() > 1; ) {
            Shown s = it.next();
            if (s.controller.get().isFinishing()) {
                it.remove();
                gone.add(s);
            }
        }
        for (Shown s : gone) {
            if (!s.paused) {
                s.controller.pause();
                s.paused = true;
            }
            if (s.caller != null && shown.contains(s.caller)) {
                ShadowActivity finished = shadowOf(s.controller.get());
                int resultCode = finished.getResultCode();
                Intent data = finished.getResultIntent();
                Activity caller = s.caller.controller.get();
                s.caller.results.add(() -> shadowOf(caller).internalCallDispatchActivityResult(null, s.requestCode, resultCode, data));
            }
        }
        Shown now = shown.peek();
        if (now != top && now.paused) {
            if (now.stopped) now.controller.restart();
            for (Runnable result : now.results) result.run();
            now.results.clear();
            now.controller.resume();
            now.paused = false;
            now.stopped = false;
        }
        for (Shown s : gone) {
            if (!s.stopped) s.controller.stop();
            s.controller.destroy();
        }
    }

    /** The activity on top, after those that finished (on top or beneath it) are gone. */
    public Activity current() {
        closeFinished();
        return shown.peek().controller.get();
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
            // The same start, with its request code (-1 for a plain startActivity).
            ShadowActivity.IntentForResult forResult = next == null ? null : shadowOf(shown.peek().controller.get()).getNextStartedActivityForResult();
            if (next != null && next.getComponent() != null) {
                start(next, forResult != null && forResult.intent == next ? forResult.requestCode : -1);
                quiet = 0;
            } else {
                quiet += 50;
                Thread.sleep(50);
            }
            closeFinished();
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
