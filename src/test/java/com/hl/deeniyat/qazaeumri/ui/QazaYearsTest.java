/*
 * Robolectric tests of the screen that shows one column per year, from the year of the stored date
 * up to the current year, with one cell per month. The first test checks which month cells are
 * visible and what colour each gets from the days marked beforehand. The second checks that
 * tapping a month opens the chart at the matching page and that the menu opens a legend dialog.
 * Each test writes preferences and marks days first, then launches the activity.
 */
package com.hl.deeniyat.qazaeumri.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hl.deeniyat.qazaeumri.AppTest;
import com.hl.deeniyat.qazaeumri.R;
import com.hl.deeniyat.qazaeumri.ui.activities.NamaazChartActivity;
import com.hl.deeniyat.qazaeumri.ui.activities.QazaYearsActivity;

import org.junit.Test;

import java.util.Calendar;

public class QazaYearsTest extends AppTest {

    /**
     * Month cell ids in calendar order, so index 0 is January, the same zero-based numbering as
     * the Calendar.MONTH value compared against at the end of the first test.
     */
    private static final int[] MONTHS = {R.id.jan, R.id.feb, R.id.mar, R.id.apr, R.id.may, R.id.jun,
            R.id.jul, R.id.aug, R.id.sep, R.id.oct, R.id.nov, R.id.dec};

    private QazaYearsActivity years;

    private View column(int position) {
        return row((RecyclerView) years.findViewById(R.id.qaza_years_recycler_view), position);
    }

    /**
     * The background is cast to ColorDrawable, so a month cell with any other kind of background
     * would throw ClassCastException instead of returning a colour.
     */
    private int colour(View column, int month) {
        return ((ColorDrawable) column.findViewById(MONTHS[month]).getBackground()).getColor();
    }

    /**
     * The month is given as yyyy-MM, and single-digit days are zero-padded, so day 5 of "2020-02"
     * becomes "2020-02-05"; every day from 1 to days gets the same value 63.
     */
    private void markMonth(String month, int days) {
        for (int day = 1; day <= days; day++) {
            mark(month + (day < 10 ? "-0" : "-") + day, 63);
        }
    }

    @Test
    public void monthsAreColouredByTheirSums() {
        prefs.edit().putString("pref_dop", "10-Feb-2020").putString("PERF_LANGUAGE", "UR").commit();
        // Feb 2020 (29 days), Feb 2021 (28) and Apr 2022 (30) are marked in full, while Mar 2021
        // gets 30 of 31 days and Feb 2022 27 of 28. Apr 2021 stays unmarked, which gives the
        // complete, partial and none cases asserted below.
        markMonth("2020-02", 29);
        markMonth("2021-02", 28);
        markMonth("2021-03", 30);
        markMonth("2022-02", 27);
        markMonth("2022-04", 30);
        years = launch(QazaYearsActivity.class);
        int complete = app.getColor(R.color.month_complete);
        int partial = app.getColor(R.color.month_partial);
        int none = app.getColor(R.color.month_incomplete);

        View year2020 = column(0);
        assertEquals("۲۰۲۰", ((TextView) year2020.findViewById(R.id.year)).getText().toString());
        // January lies before the stored 10-Feb-2020, so its cell is hidden, while February, the
        // month of that date, is visible and complete.
        assertEquals(View.INVISIBLE, year2020.findViewById(R.id.jan).getVisibility());
        assertEquals(View.VISIBLE, year2020.findViewById(R.id.feb).getVisibility());
        assertEquals(complete, colour(year2020, 1));
        View year2021 = column(1);
        assertEquals(complete, colour(year2021, 1));
        assertEquals(partial, colour(year2021, 2));
        assertEquals(none, colour(year2021, 3));
        View year2022 = column(2);
        assertEquals(partial, colour(year2022, 1));
        assertEquals(complete, colour(year2022, 3));

        // The last column is the current year, where months after today's month are hidden; in
        // June (Calendar.MONTH 5), indices 6 to 11 must be INVISIBLE.
        int current = Calendar.getInstance().get(Calendar.MONTH);
        RecyclerView list = years.findViewById(R.id.qaza_years_recycler_view);
        View now = column(list.getAdapter().getItemCount() - 1);
        for (int month = 0; month < 12; month++) {
            assertEquals(month > current ? View.INVISIBLE : View.VISIBLE, now.findViewById(MONTHS[month]).getVisibility());
        }
    }

    @Test
    public void tapOpensChartOnThatMonthAndMenuShowsLegend() {
        prefs.edit().putString("pref_dop", "10-Mar-2020").commit();
        years = launch(QazaYearsActivity.class);
        // With the date in March 2020, column 1 is 2021, and February 2021 must become page 11
        // when March 2020 is counted as page 0.
        column(1).findViewById(R.id.feb).performClick();
        assertEquals(11, prefs.getInt("CURRENT_PAGE", -1));
        assertEquals(NamaazChartActivity.class.getName(), startedClass(years));

        shadowOf(years).clickMenuItem(R.id.action_qaza_color_indicator);
        MaterialDialog legend = dialog();
        assertEquals("Qaza Color Indicator", legend.getTitleView().getText().toString());
        click(legend, DialogAction.POSITIVE);
        assertFalse(legend.isShowing());
    }
}
