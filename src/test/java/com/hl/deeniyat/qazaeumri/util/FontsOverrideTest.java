/*
 * Checks that FontsOverride replaces the static Typeface field named by a string, here SERIF, with
 * the given typeface, and that an unknown field name does not throw. The finally block puts the
 * original SERIF back so later tests see the platform default.
 */
package com.hl.deeniyat.qazaeumri.util;

import static org.junit.Assert.assertSame;

import android.graphics.Typeface;

import com.hl.deeniyat.qazaeumri.AppTest;

import org.junit.Test;

public class FontsOverrideTest extends AppTest {

    @Test
    public void replacesTypefaceFieldByNameAndOnlyLogsAMissingOne() {
        Typeface serif = Typeface.SERIF;
        Typeface nastaleeq = Common.getJameelNooriNastaleeqTypeFace();
        try {
            FontsOverride.setDefaultFont("SERIF", nastaleeq);
            assertSame(nastaleeq, Typeface.SERIF);
            FontsOverride.setDefaultFont("NO_SUCH_FIELD", nastaleeq);
        } finally {
            FontsOverride.setDefaultFont("SERIF", serif);
        }
    }
}
