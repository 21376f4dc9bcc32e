/*
 * Uses reflection to replace a named static field of Typeface with another typeface, so later code
 * that reads that field gets the new one; any failure is printed and nothing changes.
 */
package com.hl.deeniyat.qazaeumri.util;

import android.graphics.Typeface;

import java.lang.reflect.Field;

public final class FontsOverride {

    public static void setDefaultFont(String staticTypefaceFieldName, Typeface replacingTypeface) {
        try {
            Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, replacingTypeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
