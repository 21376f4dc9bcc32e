/*
 * Drives MainActivity through its quick access panel, index buttons, language and date dialogs,
 * drawer links and back handling. It checks toasts, stored preferences, provider rows and the
 * intents started. Each test calls main() first, because the helpers act on the activity it
 * stores. The prayer bits used here are fajr 1 and zohar 2, and a fully marked day is 63.
 */
package com.hl.deeniyat.qazaeumri.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hl.deeniyat.qazaeumri.AppTest;
import com.hl.deeniyat.qazaeumri.R;
import com.hl.deeniyat.qazaeumri.ui.activities.HelpRequestActivity;
import com.hl.deeniyat.qazaeumri.ui.activities.HidayatActivity;
import com.hl.deeniyat.qazaeumri.ui.activities.MainActivity;
import com.hl.deeniyat.qazaeumri.ui.activities.MasaaelActivity;
import com.hl.deeniyat.qazaeumri.ui.activities.NamaazChartActivity;
import com.hl.deeniyat.qazaeumri.ui.activities.QazaYearsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

public class MainActivityTest extends AppTest {

    private MainActivity main;

    /**
     * Stores the launched activity in main so drawerItem and quickAccess act on it.
     */
    private MainActivity main() {
        return main = launch(MainActivity.class);
    }

    private void drawerItem(int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /**
     * Opens the panel and taps one prayer. It then checks that the panel has closed and the toggle
     * has gone from x back to +.
     */
    private void quickAccess(int id) {
        TextView toggle = main.findViewById(R.id.quick_access_manu);
        toggle.performClick();
        assertEquals("x", toggle.getText().toString());
        main.findViewById(id).performClick();
        idle();
        assertEquals("+", toggle.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.quick_access_layout).getVisibility());
    }

    @Test
    public void quickAccessMarksEarliestPendingDayByInsertOrUpdate() {
        // AsyncTasks now run at once on the calling thread, so marking is finished before the
        // toast and rows are read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Calendar day = daysAgo(3);
        setDop(day);
        String first = DB.format(day.getTime());
        day.add(Calendar.DATE, 1);
        String second = DB.format(day.getTime());
        String secondShown = DOP.format(day.getTime());
        day.add(Calendar.DATE, 1);
        String third = DB.format(day.getTime());
        // Day one is full (63), while day two has 5, which lacks zohar's bit 2.
        mark(first, 63);
        mark(second, 5);
        main();

        quickAccess(R.id.quick_access_zohar);
        // Zohar goes to day two, the earliest day without it, shown in pref_dop's format: 5 + 2 =
        // 7.
        assertEquals("Zohar is marked completed on " + secondShown, ShadowToast.getTextOfLatestToast());
        assertEquals(7, (int) rows().get(second));
        // Days one and two both have fajr, so the first day without it is day three. Day three has
        // no row and is inserted with 1, and day one stays 63.
        quickAccess(R.id.quick_access_fajr);
        assertEquals(1, (int) rows().get(third));
        assertEquals(3, rows().size());
        assertEquals(63, (int) rows().get(first));
    }

    @Test
    public void quickAccessWithoutDateOfPubertyTellsNothingWasMarked() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main();
        quickAccess(R.id.quick_access_fajr);
        assertEquals("Fajr could not be marked completed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows().size());
    }

    @Test
    public void indexItemsOpenTheirScreens() {
        main();
        // items[i] must start screens[i]. started() consumes each intent, so every check sees only
        // the latest click.
        int[] items = {R.id.month_wise, R.id.introduction, R.id.year_wise, R.id.masaael, R.id.help};
        Class<?>[] screens = {NamaazChartActivity.class, HidayatActivity.class, QazaYearsActivity.class,
                MasaaelActivity.class, HelpRequestActivity.class};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), startedClass(main));
        }
    }

    @Test
    public void changeLanguageToUrduShowsUrduTexts() {
        main();
        main.findViewById(R.id.change_language).performClick();
        MaterialDialog language = dialog();
        // langUrduRoman is the checked option while no language is stored.
        assertTrue(((RadioButton) language.getCustomView().findViewById(R.id.langUrduRoman)).isChecked());
        ((RadioButton) language.getCustomView().findViewById(R.id.langUrdu)).setChecked(true);
        click(language, DialogAction.POSITIVE);
        assertEquals("UR", prefs.getString("PERF_LANGUAGE", null));
        // A fresh launch reads the stored UR and shows the Urdu text for masaael.
        MainActivity recreated = launch(MainActivity.class);
        assertEquals("مسائل", ((TextView) recreated.findViewById(R.id.masaael)).getText().toString());
    }

    @Test
    public void changeDateOfBirthShowsStoredDateAndStoresNewOne() {
        main();
        drawerItem(R.id.nav_change_dob);
        // Confirming with no stored date only shows a toast asking for the date of birth.
        click(dialog(), DialogAction.POSITIVE);
        assertEquals("Please provide your date of birth", ShadowToast.getTextOfLatestToast());

        prefs.edit().putString("pref_dop", "05-Mar-2009").commit();
        drawerItem(R.id.nav_change_dob);
        MaterialDialog dob = dialog();
        // The dialog shows the birth date, nine years before the stored puberty date, so 2009
        // becomes 2000.
        assertEquals("05-Mar-2000", ((TextView) dob.getCustomView().findViewById(R.id.dob)).getText().toString());
        dob.getCustomView().findViewById(R.id.adult_dob_button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2001, Calendar.JUNE, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Picking 10 Jun 2001 as the birth date stores puberty nine years later: 10-Jun-2010.
        assertEquals("10-Jun-2010", prefs.getString("pref_dop", null));
    }

    @Test
    public void drawerLinksStartTheirIntents() {
        main();
        drawerItem(R.id.nav_namaaz_chart);
        assertEquals(NamaazChartActivity.class.getName(), startedClass(main));
        drawerItem(R.id.action_rateUs);
        assertEquals("https://play.google.com/store/apps/details?id=com.hl.deeniyat.qazaeumri", started(main).getDataString());
        drawerItem(R.id.action_our_apps);
        assertTrue(started(main).getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
        drawerItem(R.id.action_visit_website);
        assertEquals(app.getString(R.string.depeloper_web_url), started(main).getDataString());
        drawerItem(R.id.action_shareIt);
        // Sharing starts a chooser whose EXTRA_INTENT carries the ACTION_SEND intent with the
        // store link.
        Intent share = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.hl.deeniyat.qazaeumri"));
    }

    @Test
    public void contactUsAndAbout() {
        main();
        drawerItem(R.id.action_contact_us);
        View contact = dialog().getCustomView();
        contact.findViewById(R.id.email).performClick();
        // With no app able to handle a mailto intent, the email link opens a mail app's store page
        // instead.
        assertEquals("https://play.google.com/store/apps/details?id=com.google.android.gm", started(main).getDataString());
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        // Registering a resolver for the mailto intent makes the same click start a chooser.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", app.getString(R.string.emailAddress), null)), mailApp);
        contact.findViewById(R.id.email).performClick();
        assertEquals(Intent.ACTION_CHOOSER, started(main).getAction());
        contact.findViewById(R.id.tel).performClick();
        assertEquals(Intent.ACTION_DIAL, started(main).getAction());

        drawerItem(R.id.action_about_app);
        View about = dialog().getCustomView();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.emailAddress).performClick();
        // The about dialog's email also goes through a chooser. The wrapped intent is addressed to
        // emailAddress, with the app name and version as the subject.
        Intent email = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.emailAddress), email.getData().getSchemeSpecificPart());
        assertEquals("Qaza-e-Umri v1.0", email.getStringExtra(Intent.EXTRA_SUBJECT));
        about.findViewById(R.id.dev_icon).performClick();
        assertEquals(app.getString(R.string.depeloper_web_url), started(main).getDataString());
    }

    @Test
    public void backClosesDrawerThenAsksForSecondPress() {
        main();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // One second lets the closing slide run. This back only closed the drawer, so no toast
        // exists yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // a frame drawn once the closing slide has had its time
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        // The first back with the drawer closed only warns; the next back finishes the activity.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
