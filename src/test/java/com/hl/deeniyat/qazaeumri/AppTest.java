/*
 * Base class for the Robolectric tests. It gives them the application, its default preferences,
 * and helpers that launch activities, drain the main looper, read dialogs and started intents, and
 * write or read rows through DataProvider. DOP and DB are the formats of pref_dop and NAMAZ_DATE,
 * so a test can build matching strings from the same Calendar.
 */
package com.hl.deeniyat.qazaeumri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hl.deeniyat.qazaeumri.dao.DataProvider;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * What the tests share: the app, its preferences and provider, and driving screens and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final SimpleDateFormat DOP = new SimpleDateFormat("dd-MMM-yyyy");
    protected static final SimpleDateFormat DB = new SimpleDateFormat("yyyy-MM-dd");

    protected final Application app = RuntimeEnvironment.getApplication();
    protected final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    protected static <T extends Activity> T launch(Class<T> type) {
        // setup() takes the activity through create, start, resume and visible; idling then lets
        // posted work finish.
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position of a list, scrolled to and laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        // findViewHolderForAdapterPosition returns null until the row is laid out, which is why
        // the scroll and idle come first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static MaterialDialog dialog() {
        // Casts the most recent dialog, so it fails when that dialog is not a MaterialDialog, such
        // as a date picker.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected static void click(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        idle();
    }

    protected static Intent started(Activity activity) {
        // Removes the intent from the queue of started activities, so each call returns the next
        // one, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String startedClass(Activity activity) {
        return started(activity).getComponent().getClassName();
    }

    protected void setDop(Calendar dop) {
        // commit writes synchronously, so an activity launched right after reads the new date.
        prefs.edit().putString("pref_dop", DOP.format(dop.getTime())).commit();
    }

    protected static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return day;
    }

    protected void mark(String date, int status) {
        ContentValues values = new ContentValues();
        values.put("NAMAZ_DATE", date);
        values.put("NAMAZ_STATUS", status);
        app.getContentResolver().insert(DataProvider.CONTENT_URI_QAZAEUMRI, values);
    }

    /** NAMAZ_DATE to NAMAZ_STATUS of every stored row. */
    protected Map<String, Integer> rows() {
        Map<String, Integer> rows = new HashMap<>();
        Cursor cursor = app.getContentResolver().query(DataProvider.CONTENT_URI_QAZAEUMRI, null, null, null, null);
        while (cursor.moveToNext()) {
            // A date seen twice keeps the last row read.
            rows.put(cursor.getString(cursor.getColumnIndex("NAMAZ_DATE")), cursor.getInt(cursor.getColumnIndex("NAMAZ_STATUS")));
        }
        cursor.close();
        return rows;
    }
}
