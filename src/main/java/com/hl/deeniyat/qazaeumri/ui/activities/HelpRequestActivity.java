/*
 * Makes the toolbar the action bar with an up arrow and no title, then hands a fragment pager to
 * the tab strip.
 */
package com.hl.deeniyat.qazaeumri.ui.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.hl.deeniyat.qazaeumri.R;
import com.hl.deeniyat.qazaeumri.adapters.HelpRequestViewPagerAdapter;

/**
 * The help and request pages under two tabs.
 */
public class HelpRequestActivity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_request);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ViewPager viewPager = (ViewPager) findViewById(R.id.help_request_view_pager);
        // setupWithViewPager takes the tab labels from the adapter's page titles and keeps the tab
        // and the page in step, so it must follow setAdapter.
        viewPager.setAdapter(new HelpRequestViewPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
