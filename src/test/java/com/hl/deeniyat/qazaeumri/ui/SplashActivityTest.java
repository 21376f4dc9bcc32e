/*
 * Robolectric tests of the start-up screen. After its delay, a first run asks for a language, then
 * a date of birth, before opening the main screen. A run with both already stored goes straight to
 * main with the stored language applied. Other tests drive the lifecycle by hand to show that a
 * pause drops the pending start and that the language survives a configuration change.
 */
package com.hl.deeniyat.qazaeumri.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hl.deeniyat.qazaeumri.AppTest;
import com.hl.deeniyat.qazaeumri.R;
import com.hl.deeniyat.qazaeumri.ui.activities.MainActivity;
import com.hl.deeniyat.qazaeumri.ui.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

public class SplashActivityTest extends AppTest {

    private SplashActivity splash() {
        SplashActivity splash = launch(SplashActivity.class);
        // Advancing the main looper by 1500 ms runs the splash delay; without it, no dialog or
        // start would have happened yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        return splash;
    }

    @Test
    public void firstStartAsksLanguageThenDateOfBirthAndOpensMain() {
        SplashActivity splash = splash();
        MaterialDialog language = dialog();
        ((RadioButton) language.getCustomView().findViewById(R.id.langUrduRoman)).setChecked(true);
        click(language, DialogAction.POSITIVE);
        assertEquals("EN", prefs.getString("PERF_LANGUAGE", null));
        assertTrue(prefs.getBoolean("LANGUAGE_SET", false));

        MaterialDialog dob = dialog();
        // Confirming before any date is chosen only shows a toast and starts nothing.
        click(dob, DialogAction.POSITIVE);
        assertEquals("Please provide your date of birth", ShadowToast.getTextOfLatestToast());
        assertNull(started(splash));

        dob.getCustomView().findViewById(R.id.adult_dob_button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // 29 Feb 2000 is a leap day; the expected stored date, 28-Feb-2009, is nine years later
        // and falls on the 28th because 2009 has no 29 February.
        picker.updateDate(2000, Calendar.FEBRUARY, 29);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("29-Feb-2000", ((TextView) dob.getCustomView().findViewById(R.id.dob)).getText().toString());
        assertEquals("28-Feb-2009", prefs.getString("pref_dop", null));

        click(dob, DialogAction.POSITIVE);
        assertEquals(MainActivity.class.getName(), startedClass(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnLanguageDialogClosesApp() {
        SplashActivity splash = splash();
        // The negative button on the first dialog finishes the splash activity.
        click(dialog(), DialogAction.NEGATIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartAppliesLanguageAndOpensMain() {
        prefs.edit().putString("pref_dop", "05-Mar-2009").putBoolean("LANGUAGE_SET", true)
                .putString("PERF_LANGUAGE", "UR").commit();
        SplashActivity splash = splash();
        assertEquals(MainActivity.class.getName(), startedClass(splash));
        assertTrue(splash.isFinishing());
        // The string is read from the application context, so the stored UR choice must reach the
        // app's resources, not only the activity's.
        assertEquals("مسائل", app.getString(R.string.masaael));
    }

    @Test
    public void leavingDuringTheDelayDropsItsPendingStart() {
        prefs.edit().putString("pref_dop", "05-Mar-2009").putBoolean("LANGUAGE_SET", true).commit();
        // setup() brings the activity up and pause() leaves it paused before the delay ends, so
        // the first idle must start nothing.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup().pause();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(started(splash.get()));
        // Resuming brings the delay back; after another 1500 ms main is started, and the later
        // null shows no second start is left.
        splash.resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), startedClass(splash.get()));
        assertNull(started(splash.get()));
    }

    @Test
    public void configurationChangeKeepsStoredLanguage() {
        prefs.edit().putString("PERF_LANGUAGE", "UR").commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Right after launch, app strings are still English; only after the rotated configuration
        // does the stored UR choice show.
        assertEquals("Masaael", app.getString(R.string.masaael));
        Configuration rotated = new Configuration(app.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        main.configurationChange(rotated);
        assertEquals("مسائل", app.getString(R.string.masaael));
    }
}
