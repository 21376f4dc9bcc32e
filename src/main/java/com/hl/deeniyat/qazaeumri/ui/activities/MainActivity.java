/*
 * Runs the home screen, which holds a navigation drawer, tiles that open the app's other screens,
 * and a quick-access panel that marks one prayer done on the earliest pending day. The "pref_dop"
 * preference links these parts. The drawer's date dialog writes it as the picked date plus nine
 * years. markNamazComplete walks every day from that date up to today, merges in the rows read
 * through DataProvider, and writes one bit back. A second preference, "PERF_LANGUAGE", is set from
 * the language dialog, and then the activity recreates itself.
 */
package com.hl.deeniyat.qazaeumri.ui.activities;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hl.deeniyat.qazaeumri.R;
import com.hl.deeniyat.qazaeumri.dao.DataProvider;
import com.hl.deeniyat.qazaeumri.util.Common;
import com.hl.deeniyat.qazaeumri.util.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Extends SuperActivity and also serves as the NavigationView's item listener, which is registered
 * in onCreate.
 */
public class MainActivity extends SuperActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Display format for "pref_dop" and for toasts, parsed with the default locale, e.g.
     * "05-Mar-1999".
     */
    private SimpleDateFormat dop_sdf = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * Key format for NAMAZ_DATE; a row read from the provider only matches a generated day when it
     * is stored as e.g. "1999-03-05".
     */
    private SimpleDateFormat db_sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * never exits.
     */
    private long lastBackPressedTime;
    private LinearLayout quick_access_layout;
    private TextView quick_access_manu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        quick_access_manu = (TextView) findViewById(R.id.quick_access_manu);
        quick_access_layout = (LinearLayout) findViewById(R.id.quick_access_layout);
        final TextView quick_access_fajr = (TextView) findViewById(R.id.quick_access_fajr);
        final TextView quick_access_zohar = (TextView) findViewById(R.id.quick_access_zohar);
        final TextView quick_access_asr = (TextView) findViewById(R.id.quick_access_asr);
        final TextView quick_access_maghrib = (TextView) findViewById(R.id.quick_access_maghrib);
        final TextView quick_access_isha = (TextView) findViewById(R.id.quick_access_isha);
        final TextView quick_access_witr = (TextView) findViewById(R.id.quick_access_witr);
        quick_access_manu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeQuickAccessLayout();
            }
        });
        // Each namaz is one bit of NAMAZ_STATUS
        quick_access_fajr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler passes its own mask, plus a title used only in the toasts; the
                // panel was open when tapped, so the next call hides it.
                markNamazComplete(Constants.FAJR_HEX, "Fajr");
                closeQuickAccessLayout();
            }
        });
        quick_access_zohar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markNamazComplete(Constants.DHUHR_HEX, "Zohar");
                closeQuickAccessLayout();
            }
        });
        quick_access_asr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markNamazComplete(Constants.ASR_HEX, "Asr");
                closeQuickAccessLayout();
            }
        });
        quick_access_maghrib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markNamazComplete(Constants.MAGHRIB_HEX, "Maghrib");
                closeQuickAccessLayout();
            }
        });
        quick_access_isha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markNamazComplete(Constants.ISHA_HEX, "Isha");
                closeQuickAccessLayout();
            }
        });
        quick_access_witr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markNamazComplete(Constants.WITR_HEX, "Witr");
                closeQuickAccessLayout();
            }
        });

        // The toggle ties the toolbar's drawer icon to the drawer, and syncState sets the icon to
        // match the drawer's current state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        setupIndexItems();
    }

    /**
     * Toggles rather than only closing: a visible panel becomes GONE with label "+", and any other
     * state becomes VISIBLE with label "x".
     */
    private void closeQuickAccessLayout() {
        if (quick_access_layout.getVisibility() == View.VISIBLE) {
            quick_access_layout.setVisibility(View.GONE);
            quick_access_manu.setText("+");
        } else {
            quick_access_manu.setText("x");
            quick_access_layout.setVisibility(View.VISIBLE);
        }
    }

    private void markNamazComplete(final int namazHex, final String namazTitle) {
        // Provider queries and writes run off the main thread; the result is the display date that
        // was marked, or null when no day was pending.
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    // An empty or malformed value makes parse throw, which lands in the catch
                    // block and cancels the task.
                    String dop = preferences.getString("pref_dop", "");
                    Calendar dopCalendar = Calendar.getInstance();
                    dopCalendar.setTime(dop_sdf.parse(dop));
                    Calendar now = Calendar.getInstance();
                    Map<String, Integer> namazStatuses = new ConcurrentHashMap<String, Integer>();

                    // Prefills 0 for each day from pref_dop whose midnight is before now, so today
                    // is included: a pref_dop of today gives one entry, and a future one gives
                    // none, so the method returns null.
                    while (now.after(dopCalendar)) {
                        namazStatuses.put(db_sdf.format(dopCalendar.getTime()), 0);
                        dopCalendar.add(Calendar.DATE, 1);
                    }
                    // The prefill loop moved the calendar past now, so it is reset to the start
                    // for the walk below.
                    dopCalendar.setTime(dop_sdf.parse(dop));

                    // Reads all rows and all columns in any order; matching is done through the
                    // map, so row order does not matter.
                    Cursor namazStatusCursor = getContentResolver().query(DataProvider.CONTENT_URI_QAZAEUMRI, null,
                            null, null, null);
                    // Stored rows overwrite the prefilled zeros; rows dated outside the range add
                    // keys that the walk never visits.
                    while (namazStatusCursor.moveToNext()) {
                        String namazDate = namazStatusCursor.getString(namazStatusCursor.getColumnIndex("NAMAZ_DATE"));
                        int namazStatus = namazStatusCursor.getInt(namazStatusCursor.getColumnIndex("NAMAZ_STATUS"));
                        namazStatuses.put(namazDate, namazStatus);
                    }
                    namazStatusCursor.close();

                    // Mark the first day on which this namaz is still pending
                    while (now.after(dopCalendar)) {

                        // The walk repeats the prefill's start, step and end, so each date it
                        // visits has a map entry and the unboxing always gets a value.
                        int namazStatus = namazStatuses.get(db_sdf.format(dopCalendar.getTime()));
                        // A day is pending when its status lacks the mask bit: with mask 4 and
                        // status 1, 4 & 1 is 0, so the status becomes 5; with status 5 the day is
                        // skipped.
                        if ((namazHex & namazStatus) != namazHex) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("NAMAZ_STATUS", namazHex | namazStatus);

                            // A zero status is treated as a day with no row yet, so a row is
                            // inserted with its date; any other status updates the row that has
                            // that date key.
                            if (namazStatus == 0) {
                                contentValues.put("NAMAZ_DATE", db_sdf.format(dopCalendar.getTime()));
                                getContentResolver().insert(DataProvider.CONTENT_URI_QAZAEUMRI, contentValues);
                            } else {
                                getContentResolver().update(DataProvider.CONTENT_URI_QAZAEUMRI, contentValues,
                                        "NAMAZ_DATE = ?",
                                        new String[]{db_sdf.format(dopCalendar.getTime())});
                            }

                            // Returning here means each tap marks at most one day, the earliest
                            // pending one.
                            return dop_sdf.format(dopCalendar.getTime());
                        }
                        dopCalendar.add(Calendar.DATE, 1);
                    }

                } catch (Exception e) {
                    Log.e("MainActivity", " Some error", e);
                    // pref_dop empty or unparsable, or a provider error: onCancelled tells the user.
                    cancel(false);
                }
                // Reached when every day already has this bit, or after an exception.
                return null;
            }

            @Override
            protected void onPostExecute(String markedDate) {
                // Null means the walk found no pending day, either because every day had the bit
                // or because the range was empty.
                if (markedDate == null) {
                    Toast.makeText(MainActivity.this, namazTitle + " has no pending day left", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainActivity.this, namazTitle + " is marked completed on " + markedDate, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onCancelled() {
                // Runs instead of onPostExecute after cancel(false) in the catch block, so
                // failures get their own toast.
                Toast.makeText(MainActivity.this, namazTitle + " could not be marked completed", Toast.LENGTH_LONG).show();
            }
        };
        // Nothing is passed in; every input comes from the preferences and the provider.
        asyncTask.execute(null, null, null);
    }

    /**
     * Wires the home screen's index tiles; every tile except the language tile only starts another
     * activity.
     */
    private void setupIndexItems() {
        findViewById(R.id.month_wise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent namaazChartIntent = new Intent(MainActivity.this, NamaazChartActivity.class);
                MainActivity.this.startActivity(namaazChartIntent);

            }
        });
        findViewById(R.id.introduction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent hidaayatIntent = new Intent(MainActivity.this, HidayatActivity.class);
                MainActivity.this.startActivity(hidaayatIntent);
            }
        });
        findViewById(R.id.year_wise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent qazaYearsIntent = new Intent(MainActivity.this, QazaYearsActivity.class);
                MainActivity.this.startActivity(qazaYearsIntent);
            }
        });
        findViewById(R.id.masaael).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent masaaelIntent = new Intent(MainActivity.this, MasaaelActivity.class);
                MainActivity.this.startActivity(masaaelIntent);
            }
        });

        findViewById(R.id.change_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated without a parent because MaterialDialog attaches it as the custom view.
                final View selectLangView = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_select_language, null);

                TextView langUrdu = (TextView) selectLangView.findViewById(R.id.langUrdu);
                langUrdu.setTypeface(Common.getJameelNooriNastaleeqTypeFace());

                final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                // Any stored value other than "UR", including the default "EN", preselects the
                // Roman Urdu button.
                if(sp.getString("PERF_LANGUAGE", "EN").equals("UR")) {
                    ((RadioButton) selectLangView.findViewById(R.id.langUrdu)).setChecked(true);
                }
                else {
                    ((RadioButton) selectLangView.findViewById(R.id.langUrduRoman)).setChecked(true);
                }

                (new MaterialDialog.Builder(MainActivity.this))
                        .customView(selectLangView, true)
                        .positiveText("OK")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                RadioGroup selectedLang = (RadioGroup) selectLangView.findViewById(R.id.radioLanguage);
                                int selectedId = selectedLang.getCheckedRadioButtonId();
                                RadioButton buttonId = (RadioButton) selectLangView.findViewById(selectedId);
                                // The choice is read from the checked button's text: text equal to
                                // languageUrduRoman stores "EN", and any other checked button
                                // stores "UR".
                                if (buttonId.getText().equals(getString(R.string.languageUrduRoman))){
                                    sp.edit().putString("PERF_LANGUAGE", "EN").commit();
                                }
                                else{
                                    sp.edit().putString("PERF_LANGUAGE", "UR").commit();
                                }
                                // After the stored code is passed to Common.setLocale, recreate
                                // rebuilds the activity so its layouts and strings load again.
                                Common.setLocale(sp.getString("PERF_LANGUAGE", "EN"));
                                MainActivity.this.recreate();

                            }
                        })
                        .negativeText("Back")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .cancelable(false)
                        .show();
            }
        });

        findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent helpRequestIntent = new Intent(MainActivity.this, HelpRequestActivity.class);
                MainActivity.this.startActivity(helpRequestIntent);

            }
        });

    }

    /**
     * Handles drawer items; every branch falls through to closing the drawer, and returning true
     * shows the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_change_dob) {

            // Final so the date listener below can write to it.
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            String pref_dop = preferences.getString("pref_dop", "");
            Calendar c = Calendar.getInstance();
            try {
                // The shown birth date is pref_dop minus nine years, so "05-Mar-1999" displays as
                // "05-Mar-1990"; an empty value fails to parse and is caught here.
                c.setTime(dop_sdf.parse(pref_dop));
                c.add(Calendar.YEAR, -9);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            final View dobView = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_select_dob, null);
            final TextView dob = (TextView) dobView.findViewById(R.id.dob);
            // The field is filled only when a date is stored; with none, c still holds now and is
            // not shown.
            if (!TextUtils.isEmpty(pref_dop)) {
                dob.setText(dop_sdf.format(c.getTime()));
            }

            dobView.findViewById(R.id.adult_dob_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The picker opens on today's date, not on the date already shown in the
                    // field.
                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            Calendar c = Calendar.getInstance();
                            c.set(Calendar.YEAR, year);
                            c.set(Calendar.MONTH, month);
                            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            TextView dob = (TextView) dobView.findViewById(R.id.dob);
                            dob.setText(dop_sdf.format(c.getTime()));
                            try {
                                Calendar dopCalender = Calendar.getInstance();
                                dopCalender.setTime(dop_sdf.parse(dob.getText().toString()));
                                // The preference is written as soon as a date is picked, before OK
                                // and even if Back follows; picking 05-Mar-1990 stores
                                // "05-Mar-1999".
                                dopCalender.add(Calendar.YEAR, 9);
                                preferences.edit().putString("pref_dop", dop_sdf.format(dopCalender.getTime())).commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // Calendar and DatePickerDialog both use zero-based months, so the values pass
                    // through unchanged.
                    DatePickerDialog dialog = new DatePickerDialog(MainActivity.this, onDateSetListener, year, month, day);
                    dialog.show();
                }
            });

            (new MaterialDialog.Builder(MainActivity.this))
                    .customView(dobView, true)
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            // OK only warns when no date is set; this callback saves nothing
                            // itself.
                            if (TextUtils.isEmpty(dob.getText()))
                                Toast.makeText(MainActivity.this, "Please provide your date of birth", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .negativeText("Back")
                    .cancelable(false)
                    .show();
        } else if (id == R.id.nav_namaaz_chart) {
            Intent namaazchartIntent = new Intent(MainActivity.this, NamaazChartActivity.class);
            MainActivity.this.startActivity(namaazchartIntent);

        } else if (id == R.id.action_rateUs) {
            Common.openRateUs(MainActivity.this);

        } else if (id == R.id.action_our_apps) {
            Common.openOurApps(MainActivity.this);

        } else if (id == R.id.action_visit_website) {
            Common.openWebsite(MainActivity.this);

        } else if (id == R.id.action_contact_us) {
            View contactView = LayoutInflater.from(MainActivity.this).inflate(R.layout.fragment_contact_us, null);
            contactView.findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri
                            .fromParts("mailto", getString(R.string.emailAddress), null));
                    // resolveActivity returns null when no app handles mailto, and then a web page
                    // is opened through ACTION_VIEW instead.
                    if (emailIntent.resolveActivity(getPackageManager()) != null) {
                        MainActivity.this
                                .startActivity(Intent.createChooser(emailIntent, "Send Email..."));
                    } else {
                        MainActivity.this
                                .startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gm")));
                    }
                }
            });
            contactView.findViewById(R.id.tel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // starts without the user.
                    Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+00 00 0000 0000"));
                    MainActivity.this.startActivity(tel);
                }
            });
            (new MaterialDialog.Builder(MainActivity.this))
                    .customView(contactView, true)
                    .positiveText("Back")
                    .show();
        } else if (id == R.id.action_shareIt) {
            Common.openShareIt(this);
        } else if (id == R.id.action_about_app) {
            View aboutView = LayoutInflater.from(MainActivity.this).inflate(R.layout.fragment_about_app, null);
            aboutView.findViewById(R.id.emailAddress).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri
                            .fromParts("mailto", getString(R.string.emailAddress), null));
                    try {
                        // The subject joins the app name and the installed versionName, separated
                        // by " v".
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " v" + MainActivity.this.getPackageManager()
                                .getPackageInfo(MainActivity.this.getPackageName(), 0).versionName);
                        MainActivity.this
                                .startActivity(Intent.createChooser(emailIntent, "Send Email..."));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MainActivity.this, "There are no Email clients installed.", Toast.LENGTH_SHORT).show();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            aboutView.findViewById(R.id.dev_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the developer page, read from a string resource, in whichever app
                    // handles that URI.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(MainActivity.this.getString(R.string.depeloper_web_url)));
                    MainActivity.this
                            .startActivity(intent);
                }
            });

            // If the package lookup throws, the version view keeps the text it was inflated with.
            try {
                ((TextView) aboutView.findViewById(R.id.version)).setText("Version " + MainActivity.this.getPackageManager()
                        .getPackageInfo(MainActivity.this.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            (new MaterialDialog.Builder(MainActivity.this))
                    .customView(aboutView, false)
                    .positiveText("Back")
                    .show();
        }


        // Reached after every branch, including unmatched ids, so the drawer always closes.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer absorbs the press and leaves the exit timer untouched.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Exiting needs two presses within 2000 ms: a press at t shows the hint, one at t+1500
            // exits, and one at t+2500 shows the hint again and restarts the window.
            if (lastBackPressedTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
                lastBackPressedTime = System.currentTimeMillis();
            }
        }
    }
}
