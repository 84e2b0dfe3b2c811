/*
 * main copies its arguments into the taps system property and runs start through JUnitCore, which
 * hosts the activity under the Robolectric runner. start resolves each name to a view id, clicks
 * that view, lets the main looper catch up and prints the screen again. printScreen and print walk
 * the view trees of the showing dialog, the activity and the latest toast, printing each leaf text
 * or image view that has an id.
 */
package com.quatavex.bzayslots;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The app's start under Robolectric, its host here (surefire does not run it as a test):
 * mvn -q test-compile exec:exec@start -Dtaps="spinButton plusButton"
 * launches MainActivity (create, start, resume), taps each named view (in the dialog on top, else in the
 * activity), idling the main looper after each tap, and prints each shown text and image view by its id
 * (and a toast's).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // JUnitCore passes no arguments to a test, so the names travel to start through this
        // system property.
        System.setProperty("taps", String.join(" ", args));
        // Prints the first failure's trace and exits with status 1 at once; any further failures
        // are not printed.
        for (Failure failure : JUnitCore.runClasses(Start.class).getFailures()) {
            System.out.println(failure.getTrace());
            System.exit(1);
        }
        System.exit(0);
    }

    @Test
    public void start() {
        // an hour: at each loop's end Robolectric's looping media player floods the main looper
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        printScreen(controller.get());
        // Splitting on single spaces yields empty names for doubled spaces or an empty property,
        // and those are skipped.
        for (String name : System.getProperty("taps", "").split(" ")) {
            if (name.isEmpty()) continue;
            Activity activity = controller.get();
            // An unknown name gives 0 here.
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A showing dialog is searched first, so a tap goes to the dialog on top when both it
            // and the activity hold the id.
            View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view == null) view = activity.findViewById(id);
            if (view == null) throw new IllegalArgumentException("no view shows the id " + name);
            System.out.println("> tap " + name);
            view.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            printScreen(controller.get());
        }
    }

    private static void printScreen(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialog lines come first, marked with a dialog prefix, followed by the activity's lines.
        if (dialog != null && dialog.isShowing()) print(dialog.getWindow().getDecorView(), "dialog ");
        print(activity.getWindow().getDecorView(), "");
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            // A toast with a custom view is printed view by view, and a plain toast by its text.
            if (toast.getView() != null) print(toast.getView(), "toast ");
            else System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Resetting keeps the same toast from being printed again after the next tap.
        ShadowToast.reset();
        System.out.println();
    }

    private static void print(View view, String where) {
        // RecyclerViews and views that are not visible are skipped with all their children, so the
        // reel rows are never printed.
        if (view instanceof RecyclerView || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), where);
        } else if (view.getId() != View.NO_ID && (view instanceof TextView || view instanceof ImageView)) {
            String name = view.getResources().getResourceEntryName(view.getId());
            System.out.println(where + name + (view instanceof TextView ? ": " + ((TextView) view).getText() : ""));
        }
    }
}
