/*
 * Opens the month chart with a puberty date in January two years back. It checks the page count,
 * the start page and the Urdu digits. It also checks how the day checkboxes and the month menu
 * write NAMAZ_STATUS bit masks through DataProvider. From the ticks: fajr is 1, dhuhr 2, asr 4,
 * isha and witr together 48, and a full day 63.
 */
package com.hl.deeniyat.qazaeumri.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.hl.deeniyat.qazaeumri.AppTest;
import com.hl.deeniyat.qazaeumri.R;
import com.hl.deeniyat.qazaeumri.ui.activities.NamaazChartActivity;

import org.junit.Test;

import java.util.Calendar;

public class NamaazChartTest extends AppTest {

    private final int year = Calendar.getInstance().get(Calendar.YEAR);
    private NamaazChartActivity chart;

    /** Opens the chart with pref_dop in January two years ago; the shown page's view. */
    private View open() {
        // Dates are relative to the current year, so the page math holds whenever the test runs:
        // page 0 is January of year - 2 and page 12 is January of year - 1.
        prefs.edit().putString("pref_dop", "15-Jan-" + (year - 2)).commit();
        chart = launch(NamaazChartActivity.class);
        for (Fragment page : chart.getSupportFragmentManager().getFragments()) {
            // The fragment whose menu is visible is taken as the page on screen.
            if (page.isMenuVisible()) {
                return page.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static CheckBox box(View page, int day, int id) {
        // Rows are zero-based, so day 3 is row 2.
        return row((RecyclerView) page.findViewById(R.id.month_recycler_view), day - 1).findViewById(id);
    }

    @Test
    public void opensOnCurrentMonthWithAPagePerMonthSinceDop() {
        prefs.edit().putString("PERF_LANGUAGE", "UR").commit();
        View page = open();
        Calendar now = Calendar.getInstance();
        ViewPager pager = chart.findViewById(R.id.namaaz_chart_view_pager);
        // Pages run from January two years back up to now. In April, MONTH is 3, so there are 24 +
        // 3 + 1 = 28 pages.
        assertEquals(24 + now.get(Calendar.MONTH) + 1, pager.getAdapter().getCount());
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        // With UR stored, the year and day numbers show in Urdu digits; row 2 is day 3.
        assertTrue(text(page, R.id.year).matches("[۰-۹]{4}"));
        assertEquals("۳", text(row((RecyclerView) page.findViewById(R.id.month_recycler_view), 2), R.id.day));
    }

    @Test
    public void ticksStoreTheDaysMask() {
        mark((year - 1) + "-02-03", 5);
        // Page 13 is February of last year, one past January at page 12.
        prefs.edit().putInt("CURRENT_PAGE", 13).commit();
        View page = open();
        assertEquals(String.valueOf(year - 1), text(page, R.id.year));
        assertEquals("February", text(page, R.id.month));
        // 5 = 1 + 4: fajr and asr are ticked, dhuhr is not.
        assertTrue(box(page, 3, R.id.fajr_checkbox).isChecked());
        assertFalse(box(page, 3, R.id.dhuhr_checkbox).isChecked());
        assertTrue(box(page, 3, R.id.asr_checkbox).isChecked());

        // Ticking dhuhr adds 2, giving 7; unticking fajr then takes away 1, giving 6.
        box(page, 3, R.id.dhuhr_checkbox).performClick();
        assertEquals(7, (int) rows().get((year - 1) + "-02-03"));
        box(page, 3, R.id.fajr_checkbox).performClick();
        assertEquals(6, (int) rows().get((year - 1) + "-02-03"));
        box(page, 9, R.id.witr_checkbox).performClick();
        box(page, 9, R.id.isha_checkbox).performClick();
        assertEquals(48, (int) rows().get((year - 1) + "-02-09"));
        box(page, 9, R.id.witr_checkbox).performClick();
        box(page, 9, R.id.isha_checkbox).performClick();
        // Clearing the last ticks removes the row instead of storing 0.
        assertFalse(rows().containsKey((year - 1) + "-02-09"));
    }

    @Test
    public void menuMarksTheWholeMonthDoneOrClear() {
        mark((year - 1) + "-03-03", 5);
        mark((year - 1) + "-04-01", 1);
        // Page 14 is March of last year.
        prefs.edit().putInt("CURRENT_PAGE", 14).commit();
        View page = open();
        shadowOf(chart).clickMenuItem(R.id.action_mark_all_done);
        click(dialog(), DialogAction.POSITIVE);
        // All 31 March days are written as 63, with the 3rd overwritten from 5, and April's row is
        // left alone. That gives 32 rows summing to 31 × 63 + 1.
        assertEquals(32, rows().size());
        assertEquals(31 * 63, rows().values().stream().mapToInt(Integer::intValue).sum() - 1);
        assertTrue(box(page, 31, R.id.witr_checkbox).isChecked());

        shadowOf(chart).clickMenuItem(R.id.action_mark_all_clear);
        click(dialog(), DialogAction.POSITIVE);
        // Clearing deletes only March's rows, leaving April's.
        assertEquals(1, rows().size());
        assertFalse(box(page, 3, R.id.fajr_checkbox).isChecked());
    }
}
