/*
 * Launches the help screen and checks its two tabs, the text on each tab's page, and that the home
 * button finishes the activity.
 */
package com.hl.deeniyat.qazaeumri.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.hl.deeniyat.qazaeumri.AppTest;
import com.hl.deeniyat.qazaeumri.R;
import com.hl.deeniyat.qazaeumri.ui.activities.HelpRequestActivity;

import org.junit.Test;

public class HelpRequestTest extends AppTest {

    @Test
    public void twoTabsShowHelpAndRequest() {
        HelpRequestActivity help = launch(HelpRequestActivity.class);
        TabLayout tabs = help.findViewById(R.id.tabs);
        ViewPager pager = help.findViewById(R.id.help_request_view_pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Help", tabs.getTabAt(0).getText().toString());
        // The trailing space is part of the expected label.
        assertEquals("Request ", tabs.getTabAt(1).getText().toString());
        assertEquals(app.getString(R.string.help_text), shownText(pager));
        // Selecting a tab moves the pager; idling lets the new page's fragment be created.
        tabs.getTabAt(1).select();
        idle();
        assertEquals(app.getString(R.string.request_text), shownText(pager));

        shadowOf(help).clickMenuItem(android.R.id.home);
        assertTrue(help.isFinishing());
    }

    private static String shownText(ViewPager pager) {
        // instantiateItem returns the fragment for the current position, and finishUpdate commits
        // any pending transaction so that its view exists. The shown text is the first child of
        // that page's layout.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        pager.getAdapter().finishUpdate(pager);
        return ((TextView) ((android.view.ViewGroup) page.getView()).getChildAt(0)).getText().toString();
    }
}
