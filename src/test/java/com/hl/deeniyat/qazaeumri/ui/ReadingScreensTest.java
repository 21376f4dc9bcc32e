/*
 * Robolectric tests of the two reading screens. The stored font size sets the text size, and a
 * two-finger pinch scales it, stores it back and is held within limits. The toolbar menu items
 * open the chart or go up. The pinch is built from raw MotionEvents whose finger spread changes by
 * a factor, and sizes are read from the heading and the text below it.
 */
package com.hl.deeniyat.qazaeumri.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hl.deeniyat.qazaeumri.AppTest;
import com.hl.deeniyat.qazaeumri.R;
import com.hl.deeniyat.qazaeumri.ui.activities.HidayatActivity;
import com.hl.deeniyat.qazaeumri.ui.activities.MainActivity;
import com.hl.deeniyat.qazaeumri.ui.activities.MasaaelActivity;
import com.hl.deeniyat.qazaeumri.ui.activities.NamaazChartActivity;

import org.junit.Test;

public class ReadingScreensTest extends AppTest {

    /** Two fingers at 200 px apart, then at 800 px (the pinch begins), then at 800 * factor px. */
    private static void pinch(Activity screen, float factor) {
        // Every event uses the same down time, so they form one gesture, and each later event
        // moves forward 10 ms.
        long time = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, 1, 200));
        // Pointer index 1 is shifted into the action's index bits, so the second finger is the one
        // going down; the same is done for ACTION_POINTER_UP.
        screen.dispatchTouchEvent(touch(time, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 200));
        // The jump from 200 to 800 px starts the pinch, so only the last move carries the factor;
        // with factor 4 the spread goes from 800 to 3200 px.
        screen.dispatchTouchEvent(touch(time + 10, MotionEvent.ACTION_MOVE, 2, 800));
        screen.dispatchTouchEvent(touch(time + 20, MotionEvent.ACTION_MOVE, 2, 800 * factor));
        screen.dispatchTouchEvent(touch(time + 30, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 800 * factor));
        screen.dispatchTouchEvent(touch(time + 40, MotionEvent.ACTION_UP, 1, 800 * factor));
    }

    private static MotionEvent touch(long time, int action, int fingers, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger i sits at x = 10 + i * span on a shared y, so two fingers are exactly span
            // pixels apart; a single finger stays at x = 10.
            coords[i].x = 10 + i * span;
            coords[i].y = 200;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments give meta state 0, button state 0, x and y precision 1, device 0,
        // edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(time, time, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Sizes of the first heading and the text below it. */
    private static float[] sizes(Activity screen) {
        ViewGroup content = screen.findViewById(R.id.content_text);
        return new float[]{((TextView) content.getChildAt(0)).getTextSize(), ((TextView) content.getChildAt(1)).getTextSize()};
    }

    @Test
    public void hidayatTextFollowsStoredSizeAndPinchStaysWithinLimits() {
        prefs.edit().putInt("pref_font_size", 20).commit();
        HidayatActivity hidayat = launch(HidayatActivity.class);
        // The heading is 1.1 times the stored size, so 20 gives a 22 px heading over 20 px body
        // text.
        assertEquals(22f, sizes(hidayat)[0], 0.01f);
        assertEquals(20f, sizes(hidayat)[1], 0.01f);
        // A factor of 4 on 20 would give 80, but the stored size stops at 40 and the heading
        // follows at 44. Shrinking 40 by 0.25 would give 10 and is held at 12.
        pinch(hidayat, 4);
        assertEquals(40, prefs.getInt("pref_font_size", 0));
        assertEquals(44f, sizes(hidayat)[0], 0.01f);
        pinch(hidayat, 0.25f);
        assertEquals(12, prefs.getInt("pref_font_size", 0));
        assertEquals(12f, sizes(hidayat)[1], 0.01f);

        shadowOf(hidayat).clickMenuItem(R.id.action_namaz_chart);
        assertEquals(NamaazChartActivity.class.getName(), startedClass(hidayat));
        // Up is AppCompat's, to the parent that the manifest names; Robolectric does not carry
        // out navigateUpTo itself.
        assertEquals(MainActivity.class.getName(), hidayat.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void masaaelPinchScalesFromDefaultSizeAndMenuOpensChart() {
        MasaaelActivity masaael = launch(MasaaelActivity.class);
        // With no stored size, the body text starts at 18.
        assertEquals(18f, sizes(masaael)[1], 0.01f);
        // 18 times 1.5 is 27, which is inside the limits, and the heading becomes 27 * 1.1 = 29.7.
        pinch(masaael, 1.5f);
        assertEquals(27, prefs.getInt("pref_font_size", 0));
        assertEquals(29.7f, sizes(masaael)[0], 0.01f);

        assertEquals(app.getString(R.string.action_namaz_chart),
                ((Toolbar) masaael.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_namaz_chart).getTitle().toString());
        shadowOf(masaael).clickMenuItem(R.id.action_namaz_chart);
        assertEquals(NamaazChartActivity.class.getName(), startedClass(masaael));
        // Unlike the up check on the other screen, the home item here is checked by the activity
        // finishing.
        shadowOf(masaael).clickMenuItem(android.R.id.home);
        assertTrue(masaael.isFinishing());
    }
}
