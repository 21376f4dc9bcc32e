/*
 * Pages through one NamaazChartFragment per month, starting at the month of dop. getCount and
 * getItem both read dop through a fresh Calendar, so a page position is the number of months after
 * dop's month.
 */
package com.hl.deeniyat.qazaeumri.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.hl.deeniyat.qazaeumri.ui.fragments.NamaazChartFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class NamaazChartPagerAdapter extends FragmentStatePagerAdapter {

    private Date dop;

    public NamaazChartPagerAdapter(FragmentManager fm, Date dop) {
        super(fm);
        this.dop = dop;
    }

    @Override
    public Fragment getItem(int position) {
        Calendar dopCaledar = Calendar.getInstance();
        dopCaledar.setTime(dop);

        // Calendar.add carries past December: from March 2020, position 10 gives January 2021,
        // which is passed on with its zero-based month.
        dopCaledar.add(GregorianCalendar.MONTH, position);

        return NamaazChartFragment.newInstance(
                dopCaledar.get(GregorianCalendar.YEAR), dopCaledar.get(GregorianCalendar.MONTH));
    }

    @Override
    public int getCount() {
        Calendar dopCaledar = Calendar.getInstance();
        dopCaledar.setTime(dop);

        // Example: dop in March 2020 (month 2) and today in January 2021 (month 0) give (1 + 1) *
        // 12 - 2 - (11 - 0) = 11 pages.
        Calendar calendar = Calendar.getInstance();
        // Months from the start month up to and including the current month
        return (((calendar.get(GregorianCalendar.YEAR)
                - dopCaledar.get(GregorianCalendar.YEAR)) + 1) * 12)
                - dopCaledar.get(GregorianCalendar.MONTH)
                - (11 - calendar.get(GregorianCalendar.MONTH));
    }
}
