/*
 * Shows one month's prayer record as a grid of day cards and writes status changes for single days
 * or the whole month back through the content provider. The year and zero-based month arrive as
 * fragment arguments, read in onCreate, and they drive the header text, the date range queried in
 * setupRecyclerView and the date strings built by the two mark methods. setupRecyclerView builds a
 * map from day of month to stored status and hands it, with this fragment, to a new adapter. The
 * two menu actions each ask for confirmation, rewrite every day of the month in the database, then
 * call setupRecyclerView again so the grid is rebuilt from the stored rows.
 */
package com.hl.deeniyat.qazaeumri.ui.fragments;

import android.content.ContentValues;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hl.deeniyat.qazaeumri.R;
import com.hl.deeniyat.qazaeumri.adapters.NamaazChartRecyclerAdapter;
import com.hl.deeniyat.qazaeumri.dao.DataProvider;
import com.hl.deeniyat.qazaeumri.util.Common;
import com.hl.deeniyat.qazaeumri.util.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NamaazChartFragment extends Fragment {

    //the fragment initialization parameters
    private static final String ARG_PARAM1 = "selectedYear";
    /**
     * Bundle keys under which newInstance stores the year and month and onCreate reads them back.
     */
    private static final String ARG_PARAM2 = "selectedMonth";

    int selectedYear;
    /**
     * Zero-based month as used by Calendar.MONTH, so one is added wherever a date string is built;
     * March is 2.
     */
    int selectedMonth;

    //views
    TextView year_tv;
    TextView month_tv;
    /**
     * Month labels indexed by the zero-based selectedMonth, filled in onCreate.
     */
    TypedArray monthNames;

    //utility SimpleDateFormat object
    SimpleDateFormat sdf_day = new SimpleDateFormat("d");
    /**
     * Used as a pair to turn a stored date into a day number: the "yyyy-MM-dd" text is parsed,
     * then formatted as "d", so "2016-03-07" gives "7" with no leading zero.
     */
    SimpleDateFormat sdf_date_db = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf_dop = new SimpleDateFormat("dd-MMM-yyyy");

    private RecyclerView monthRecyclerView;
    /**
     * Holds the status map that the mark-all action reads to choose between insert and update for
     * each day.
     */
    private NamaazChartRecyclerAdapter recyclerAdapter;

    public NamaazChartFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment NamaazChartFragment.
     */
    public static NamaazChartFragment newInstance(int selectedYear, int selectedMonth) {
        NamaazChartFragment fragment = new NamaazChartFragment();
        // Only the year and month are stored, and the month must be zero-based.
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, selectedYear);
        args.putInt(ARG_PARAM2, selectedMonth);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both fields stay 0.
        if (getArguments() != null) {
            selectedYear = getArguments().getInt(ARG_PARAM1);
            selectedMonth = getArguments().getInt(ARG_PARAM2);
        }
        monthNames = getResources().obtainTypedArray(R.array.month_names);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_namaaz_chart, container, false);
        year_tv = (TextView) root.findViewById(R.id.year);
        month_tv = (TextView) root.findViewById(R.id.month);

        // When the language setting is "UR" the year is shown in Urdu digits; otherwise it is
        // shown as plain digits.
        String yearText = Common.getLanguage().equalsIgnoreCase("UR") ? Common.convertNumberToUrdu(String.valueOf(selectedYear)) : String.valueOf(selectedYear);
        year_tv.setText(yearText);
        month_tv.setText(monthNames.getText(selectedMonth));

        monthRecyclerView = (RecyclerView) root.findViewById(R.id.month_recycler_view);

        //set layout manager
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.cards_per_row));
        ((LinearLayoutManager) mLayoutManager).setSmoothScrollbarEnabled(true);
        // GridLayoutManager extends LinearLayoutManager, which is why the cast above succeeds; the
        // column count comes from the cards_per_row resource.
        monthRecyclerView.setLayoutManager(mLayoutManager);
        // 31 is the longest month, so every day card of any month can stay in the view cache.
        monthRecyclerView.setItemViewCacheSize(31);

        // With no item animator, changes to the day cards are shown without animation.
        monthRecyclerView.setItemAnimator(null);
        setupRecyclerView();
        return root;
    }

    /**
     * Reloads the whole month from the database and replaces the adapter; it runs from
     * onCreateView and again after each mark-all action.
     */
    private void setupRecyclerView() {
        Map<Integer, Integer> namazStatus = new ConcurrentHashMap<>();

        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 before the month, so a current day such as the 31st cannot push a
        // shorter selected month into the next month. The year is also set before getActualMaximum
        // reads the fields, so February 2016 gives 29.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, selectedMonth);
        calendar.set(Calendar.YEAR, selectedYear);
        int lastday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int month = selectedMonth;
        try {
            // For year 2016 and month 2 this yields "2016-03-01" to "2016-03-31". Every part has a
            // fixed width, because lastday is always 28 to 31. That lets BETWEEN compare the
            // stored text dates in order.
            String startDate = selectedYear + "-" + ((month + 1) < 10 ? "0" : "") + (month + 1) + "-" + "01";
            String endDate = selectedYear + "-" + ((month + 1) < 10 ? "0" : "") + (month + 1) + "-" + lastday;
            Cursor namazStatusCursor = getActivity().getContentResolver().query(DataProvider.CONTENT_URI_QAZAEUMRI, null,
                    "NAMAZ_DATE BETWEEN ? AND ?", new String[]{startDate, endDate}, null);

            for (int i = 1; i <= lastday; i++) {
                // Every day starts at 0, so days with no stored row still get a card; a stored row
                // replaces the 0 below.
                namazStatus.put(i, 0);
            }

            // The grid is made VISIBLE and given an adapter only when the query returns a cursor,
            // and both menu actions check that visibility before doing anything.
            if (namazStatusCursor != null) {
                while (namazStatusCursor.moveToNext()) {
                    String date = namazStatusCursor.getString(namazStatusCursor.getColumnIndex("NAMAZ_DATE"));
                    int status = namazStatusCursor.getInt(namazStatusCursor.getColumnIndex("NAMAZ_STATUS"));
                    int day = Integer.valueOf(sdf_day.format(sdf_date_db.parse(date)));
                    namazStatus.put(day, status);
                }
                namazStatusCursor.close();
                monthRecyclerView.setVisibility(View.VISIBLE);
                recyclerAdapter = new NamaazChartRecyclerAdapter(this, namazStatus);
                monthRecyclerView.setAdapter(recyclerAdapter);
            }
        } catch (Exception e) {
            // Any failure, such as a date that does not parse, is only printed, and the grid keeps
            // its previous adapter and visibility.
            e.printStackTrace();
        }
    }

    /**
     * Builds a zero-padded date that matches the stored format, so 2016, month 2, day 7 gives
     * "2016-03-07" and the equality match in update finds the row. namazHex is a prayer bitmask
     * from Constants. With insert true a new row with that date and status is added; otherwise the
     * status of the existing row for that date is replaced.
     */
    public void markNamazComplete(int day, long namazHex, boolean insert) {
        int month = selectedMonth;
        String date = selectedYear + "-" + ((month + 1) < 10 ? "0" : "") + (month + 1) + "-" + (day < 10 ? "0" : "") + day;
        ContentValues contentValues = new ContentValues();
        contentValues.put("NAMAZ_STATUS", namazHex);
        if (insert) {
            contentValues.put("NAMAZ_DATE", date);
            getActivity().getContentResolver().insert(DataProvider.CONTENT_URI_QAZAEUMRI, contentValues);
        } else {
            getActivity().getContentResolver().update(DataProvider.CONTENT_URI_QAZAEUMRI, contentValues, "NAMAZ_DATE = ?", new String[]{date});
        }
    }

    /**
     * Builds the same zero-padded date as markNamazComplete. With delete true the day's row is
     * removed and namazHex is ignored; otherwise the row's status is overwritten with namazHex.
     */
    public void markNamazInComplete(int day, long namazHex, boolean delete) {
        int month = selectedMonth;
        String date = selectedYear + "-" + ((month + 1) < 10 ? "0" : "") + (month + 1) + "-" + (day < 10 ? "0" : "") + day;
        if (delete) {
            getActivity().getContentResolver().delete(DataProvider.CONTENT_URI_QAZAEUMRI, "NAMAZ_DATE = ?", new String[]{date});
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("NAMAZ_STATUS", namazHex);
            getActivity().getContentResolver().update(DataProvider.CONTENT_URI_QAZAEUMRI, contentValues, "NAMAZ_DATE = ?", new String[]{date});
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_mark_all_done) {
            // Visibility shows that setupRecyclerView loaded a month, so the recyclerAdapter used
            // below exists.
            if (monthRecyclerView.getVisibility() == View.VISIBLE) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_mark_all_completed, null);
                new MaterialDialog.Builder(getActivity())
                        .customView(view, false)
                        .positiveText(R.string.action_mark_all_done_positive_btn_text)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.DAY_OF_MONTH, 1);
                                calendar.set(Calendar.MONTH, selectedMonth);
                                calendar.set(Calendar.YEAR, selectedYear);
                                int lastday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                                // The map is the one last loaded from the database, so its 0
                                // entries mark the days that still need an insert.
                                Map<Integer, Integer> namazStatus = recyclerAdapter.getNamazStatus();
                                for (int i = 1; i <= lastday; i++) {
                                    //days without a stored status get a new row, the rest are updated
                                    markNamazComplete(i, Constants.ALL_HEX, namazStatus.get(i) == 0);
                                }
                                // Rebuilds the adapter from the rows just written, so the grid
                                // shows every day as complete.
                                setupRecyclerView();
                            }
                        })
                        .negativeText(R.string.action_mark_all_done_negative_btn_text)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .cancelable(false)
                        .show();

            } else {
                Toast.makeText(getActivity(), R.string.toast_select_month_year, Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == R.id.action_mark_all_clear) {
            if (monthRecyclerView.getVisibility() == View.VISIBLE) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_mark_all_incomeplete, null);
                new MaterialDialog.Builder(getActivity())
                        .customView(view, false)
                        .positiveText(R.string.action_action_mark_all_clear_positive_btn_text)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.DAY_OF_MONTH, 1);
                                calendar.set(Calendar.MONTH, selectedMonth);
                                calendar.set(Calendar.YEAR, selectedYear);
                                int lastday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                                for (int i = 1; i <= lastday; i++) {
                                    // Removes each day's row; the 0 passed as the mask is not used
                                    // when delete is true.
                                    markNamazInComplete(i, 0, true);
                                }
                                setupRecyclerView();
                            }
                        })
                        .negativeText(R.string.action_action_mark_all_clear_negative_btn_text)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .cancelable(false)
                        .show();
            } else {
                Toast.makeText(getActivity(), R.string.toast_select_month_year, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        // Items other than the two mark-all actions are passed on to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
