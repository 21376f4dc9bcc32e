/*
 * Static helpers for the app language, Urdu digits, the Nastaleeq font, and intents that open
 * store pages, the website or a share sheet. The language and font calls use the context stored by
 * init, which QazaeUmriApplication sets in onCreate, so they fail if reached before that. The link
 * calls take the caller's context because they start activities.
 */
package com.hl.deeniyat.qazaeumri.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.hl.deeniyat.qazaeumri.R;

import java.util.Locale;

/**
 * Language, font and outside links shared by the screens; the application context comes from
 * QazaeUmriApplication at start-up.
 */
public final class Common {

    private static final String STORE_URL = "https://play.google.com/store/apps/";
    /** Placeholder for the developer's name on the store. */
    private static final String DEVELOPER_ID = "HL Deeniyat";
    /**
     * Indexed by digit value: character c maps to the char at c - '0'.
     */
    private static final String URDU_DIGITS = "۰۱۲۳۴۵۶۷۸۹";

    private static Context context;
    private static Typeface jameelNooriNastaleeq;

    public static void init(Context applicationContext) {
        context = applicationContext;
    }

    /**
     * The stored PERF_LANGUAGE, "EN" when none is stored.
     */
    public static String getLanguage() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(Constants.PERF_LANGUAGE, Constants.PERF_LANGUAGE_EN);
    }

    /**
     * Replaces each ASCII digit 0-9 with its Urdu digit and keeps every other character. So
     * "2021-03" becomes four Urdu digits, the dash, then two more.
     */
    public static String convertNumberToUrdu(String number) {
        StringBuilder urdu = new StringBuilder(number.length());
        for (char c : number.toCharArray()) {
            urdu.append(c >= '0' && c <= '9' ? URDU_DIGITS.charAt(c - '0') : c);
        }
        return urdu.toString();
    }

    /**
     * Applies "UR" (Urdu) or the default texts to the application's resources; the JVM's default
     * locale stays, so dates keep parsing as "dd-MMM-yyyy".
     */
    public static void setLocale(String language) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        // Any value other than UR, including EN or null, selects English.
        configuration.setLocale(Constants.PERF_LANGUAGE_UR.equals(language) ? new Locale("ur") : Locale.ENGLISH);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static Typeface getJameelNooriNastaleeqTypeFace() {
        // The font is loaded from the assets on the first call and reused after that.
        if (jameelNooriNastaleeq == null) {
            jameelNooriNastaleeq = Typeface.createFromAsset(context.getAssets(), "fonts/JameelNooriNastaleeq.ttf");
        }
        return jameelNooriNastaleeq;
    }

    public static void openRateUs(Context context) {
        openUrl(context, appStorePage(context));
    }

    public static void openOurApps(Context context) {
        // Uri.encode percent-escapes the id, so a space becomes %20.
        openUrl(context, STORE_URL + "developer?id=" + Uri.encode(DEVELOPER_ID));
    }

    public static void openWebsite(Context context) {
        openUrl(context, context.getString(R.string.depeloper_web_url));
    }

    public static void openShareIt(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, appStorePage(context));
        // The send intent is wrapped in a chooser titled action_shareIt, so the user picks the
        // target app.
        context.startActivity(Intent.createChooser(share, context.getString(R.string.action_shareIt)));
    }

    private static String appStorePage(Context context) {
        // The store details page for this app's own package name, used both by rating and by
        // sharing.
        return STORE_URL + "details?id=" + context.getPackageName();
    }

    private static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
