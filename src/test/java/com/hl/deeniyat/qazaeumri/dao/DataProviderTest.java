/*
 * Tests DataProvider through the application's ContentResolver. It inserts four rows, updates one
 * and deletes one, then checks a filtered query and the monthly sums.
 */
package com.hl.deeniyat.qazaeumri.dao;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.hl.deeniyat.qazaeumri.AppTest;

import org.junit.Test;

public class DataProviderTest extends AppTest {

    @Test
    public void rowsAndMonthSums() {
        ContentResolver resolver = app.getContentResolver();
        mark("2021-03-01", 63);
        mark("2021-03-31", 5);
        mark("2021-12-02", 1);
        mark("2022-01-15", 2);
        ContentValues values = new ContentValues();
        values.put("NAMAZ_STATUS", 7);
        // Each call matches exactly one date, so each reports one row changed; 2021-03-31 goes
        // from 5 to 7.
        assertEquals(1, resolver.update(DataProvider.CONTENT_URI_QAZAEUMRI, values, "NAMAZ_DATE = ?", new String[]{"2021-03-31"}));
        assertEquals(1, resolver.delete(DataProvider.CONTENT_URI_QAZAEUMRI, "NAMAZ_DATE = ?", new String[]{"2022-01-15"}));

        Cursor march = resolver.query(DataProvider.CONTENT_URI_QAZAEUMRI, new String[]{"NAMAZ_STATUS"},
                "NAMAZ_DATE BETWEEN ? AND ?", new String[]{"2021-03-01", "2021-03-31"}, "NAMAZ_DATE DESC");
        // Only the two March rows match. Sorted newest first, the first row is 2021-03-31 with its
        // updated 7.
        assertEquals(2, march.getCount());
        march.moveToFirst();
        assertEquals(7, march.getInt(0));
        march.close();

        Cursor sums = resolver.query(DataProvider.CONTENT_URI_QAZAEUMRI_YEAR, null, null, null, null);
        StringBuilder rows = new StringBuilder();
        while (sums.moveToNext()) {
            rows.append(sums.getString(sums.getColumnIndex("YEAR"))).append('/')
                    .append(sums.getString(sums.getColumnIndex("MONTH"))).append('=')
                    .append(sums.getInt(sums.getColumnIndex("NAMAZ_STATUS"))).append(' ');
        }
        sums.close();
        // March sums 63 + 7 = 70 and December has its single row, while 2022 is gone after the
        // delete. MONTH reads as 3, not 03.
        assertEquals("2021/3=70 2021/12=1 ", rows.toString());
    }
}
