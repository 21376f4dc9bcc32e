/*
 * Backs a two-page pager with HelpRequestFragment instances: position 0 is built from the help
 * layout and titled "Help", position 1 from the request layout and titled "Request ". getCount
 * fixes the page count at 2, which keeps getItem and getPageTitle to the two positions their
 * switches cover.
 */
package com.hl.deeniyat.qazaeumri.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.hl.deeniyat.qazaeumri.R;
import com.hl.deeniyat.qazaeumri.ui.fragments.HelpRequestFragment;

public class HelpRequestViewPagerAdapter extends FragmentStatePagerAdapter {

    public HelpRequestViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 and 1 fall through the switch and return null, so raising getCount
        // needs a new case here and in getPageTitle.
        HelpRequestFragment helpRequestFragment = null;
        switch (position) {
            case 0:
                helpRequestFragment = HelpRequestFragment.newInstance(R.layout.layout_help);
                break;
            case 1:
                helpRequestFragment = HelpRequestFragment.newInstance(R.layout.layout_request);
                break;
        }

        return helpRequestFragment;
    }

    @Override
    public CharSequence getPageTitle(int position){
        String title = null;
        switch (position) {
            case 0:
                title = "Help";
                break;
            case 1:
                title = "Request ";
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        return 2;
    }


}
