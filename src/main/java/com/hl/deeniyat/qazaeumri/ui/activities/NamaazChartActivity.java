/*
 * Reads the stored date of puberty, builds the month pager from it, and opens the pager on a
 * stored page or on its last page. The toolbar shows an up arrow and no title.
 */
package com.hl.deeniyat.qazaeumri.ui.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.hl.deeniyat.qazaeumri.R;
import com.hl.deeniyat.qazaeumri.adapters.NamaazChartPagerAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One page per month from the month of pref_dop to the current month; the pages handle the menu.
 */
public class NamaazChartActivity extends SuperActivity {

    /**
     * Parses pref_dop, e.g. "15-Jan-2020", using the JVM's default locale for the month
     * abbreviation.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_namaaz_chart);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Date dop = new Date();
        try {
            // With no stored date, the empty string fails to parse. dop keeps the current date and
            // the stack trace is printed.
            dop = sdf.parse(preferences.getString("pref_dop", ""));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        NamaazChartPagerAdapter pagerAdapter = new NamaazChartPagerAdapter(getSupportFragmentManager(), dop);
        ViewPager viewPager = (ViewPager) findViewById(R.id.namaaz_chart_view_pager);
        viewPager.setAdapter(pagerAdapter);
        // The year overview stores the tapped month's page; otherwise the current month is shown.
        viewPager.setCurrentItem(preferences.getInt("CURRENT_PAGE", pagerAdapter.getCount() - 1));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated here so it shows on every page; returning true makes it visible.
        getMenuInflater().inflate(R.menu.namaaz_chart_menu, menu);
        return true;
    }
}
