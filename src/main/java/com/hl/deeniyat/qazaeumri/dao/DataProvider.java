/*
 * Serves one SQLite table of DbHelper through a content provider. On the rows URI, queries pass
 * the caller's projection, selection and order straight to the table. The year URI runs a fixed
 * grouping query instead. Every call opens the database through the helper made in onCreate.
 * NAMAZ_DATE must be stored as yyyy-MM-dd text for strftime to read it.
 */
package com.hl.deeniyat.qazaeumri.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The QAZAE_UMRI table of DbHelper: its rows through CONTENT_URI_QAZAEUMRI, and the sum of
 * NAMAZ_STATUS per YEAR and MONTH (1-12) through CONTENT_URI_QAZAEUMRI_YEAR.
 */
public class DataProvider extends ContentProvider {

    public static final String AUTHORITY = "com.hl.deeniyat.qazaeumri.provider";
    public static final Uri CONTENT_URI_QAZAEUMRI = Uri.parse("content://" + AUTHORITY + "/QAZAE_UMRI");
    public static final Uri CONTENT_URI_QAZAEUMRI_YEAR = Uri.parse("content://" + AUTHORITY + "/QAZAE_UMRI_YEAR");

    private static final String TABLE = "QAZAE_UMRI";

    private DbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (CONTENT_URI_QAZAEUMRI_YEAR.equals(uri)) {
            // The year URI ignores projection, selection, arguments and order. MONTH is cast, so
            // '03' becomes 3: rows 2021-03-01=63 and 2021-03-31=7 give YEAR 2021, MONTH 3,
            // NAMAZ_STATUS 70.
            return dbHelper.getReadableDatabase().rawQuery("SELECT strftime('%Y', NAMAZ_DATE) AS YEAR,"
                    + " CAST(strftime('%m', NAMAZ_DATE) AS INTEGER) AS MONTH, SUM(NAMAZ_STATUS) AS NAMAZ_STATUS"
                    + " FROM " + TABLE + " GROUP BY YEAR, MONTH", null);
        }
        return dbHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The URI is not checked, so any URI writes to this one table. The result is the caller's
        // URI with the row id appended, which is -1 when SQLite wrote no row.
        long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }
}
