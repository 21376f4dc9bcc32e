/*
 * Works as a runnable check rather than an assertion test. It resolves the launcher activity from
 * the package manager, builds it with its launch intent and advances the main looper. It then
 * prints the visible texts of whichever followed: another activity or a showing dialog. When
 * neither followed, nothing is printed.
 */
package com.hl.deeniyat.qazaeumri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app in Robolectric, its host: launches the manifest's launcher activity, lets its
 * 1.5 s delay pass and prints the texts of what then shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(activity).getNextStartedActivity();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A started activity wins over a dialog. It is built with the intent it was started with,
        // so its extras reach it.
        if (next != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            print(activity.getWindow().getDecorView(), activity.getClass().getSimpleName() + ":");
        } else if (dialog != null && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView(), "Dialog over " + activity.getClass().getSimpleName() + ":");
        }
    }

    private static void print(View view, String title) {
        System.out.println(title);
        printTexts(view);
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with its whole subtree, and an empty TextView
        // prints nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited depth-first in child order, so texts print in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
