/*
 * Lists one row per year from year_dop onward, each with twelve month cells colored from yearData.
 * A cell is complete when the month's status sum equals the full-month constant for its length,
 * partial when positive, and incomplete otherwise. Cells before the start month or after the
 * current month are hidden. Tapping a cell saves the months elapsed since the start month under
 * "CURRENT_PAGE" in the default SharedPreferences, then starts NamaazChartActivity. That count is
 * computed the same way as the page position in NamaazChartPagerAdapter.
 */
package com.hl.deeniyat.qazaeumri.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hl.deeniyat.qazaeumri.R;
import com.hl.deeniyat.qazaeumri.ui.activities.NamaazChartActivity;
import com.hl.deeniyat.qazaeumri.util.Common;
import com.hl.deeniyat.qazaeumri.util.Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

public class QazaYearsRecyclerAdapter extends RecyclerView.Adapter<QazaYearsRecyclerAdapter.QazaYearsViewHolder> {

    /**
     * Used for the month colors, the default SharedPreferences and starting NamaazChartActivity.
     */
    private Context context;
    /**
     * Maps each year to a map from zero-based month to that month's status sum. Rows read year_dop
     * + position, so years must be consecutive from year_dop and each year needs all twelve
     * months, or get returns null and unboxing throws.
     */
    private Map<Integer, Map<Integer, Integer>> yearData;
    /**
     * Start year; together with month_dop (zero-based), it bounds the hidden cells and the page
     * index saved on tap.
     */
    private int year_dop;
    int month_dop;

    /**
     * Colors are resolved once here instead of on every bind.
     */
    private int month_complete, month_incomplete, month_partial;
    /**
     * Captured at construction, so an adapter kept alive into a new month can still hide the month
     * that has since begun.
     */
    int currentYear, currentMonth;

    public QazaYearsRecyclerAdapter(Context context, Map<Integer, Map<Integer, Integer>> yearData, int year_dop, int month_dop) {
        this.context = context;
        this.yearData = yearData;
        this.year_dop = year_dop;
        this.month_dop = month_dop;

        month_complete = context.getResources().getColor(R.color.month_complete);
        month_incomplete = context.getResources().getColor(R.color.month_incomplete);
        month_partial = context.getResources().getColor(R.color.month_partial);

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(GregorianCalendar.YEAR);
        currentMonth = calendar.get(GregorianCalendar.MONTH);
    }

    @Override
    public QazaYearsRecyclerAdapter.QazaYearsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.qaza_year_rowview, parent, false);

        QazaYearsViewHolder qazaYearsViewHolder = new QazaYearsViewHolder(rowView);
        return qazaYearsViewHolder;
    }

    /**
     * Example: with a start in March 2020 (year_dop 2020, month_dop 2), tapping January 2021 gives
     * (2021 - 2020) * 12 - 2 + 0 = 10, the same value NamaazChartPagerAdapter uses as the position
     * of January 2021.
     */
    private void setNamaazChartOpenListener(TextView monthTV, final int year, final int month) {
        monthTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences =
                        PreferenceManager.getDefaultSharedPreferences(context);

                int monthsCount = ((year - year_dop) * 12) - month_dop + month;
                // commit writes synchronously, so the page index is saved before the chart
                // activity is started.
                preferences.edit().putInt("CURRENT_PAGE",  monthsCount).commit();

                Intent namaazchartIntent = new Intent(context, NamaazChartActivity.class);
                context.startActivity(namaazchartIntent);
            }
        });
    }

    /**
     * INVISIBLE keeps the cell's space in the layout. Both branches set visibility because a
     * recycled row may still carry the state of another year. Example: with a March 2020 start,
     * January and February 2020 are hidden.
     */
    private void setVisibility(TextView monthTV, int year, int month) {
        if ((year == currentYear && month > currentMonth) ||
                (year == year_dop && month < month_dop)) {
            monthTV.setVisibility(View.INVISIBLE);
        }
        else {
            monthTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(final QazaYearsRecyclerAdapter.QazaYearsViewHolder viewHolder, int position) {
        // Row position counts years after the start year, so position 0 is year_dop.
        final int year = year_dop + position;

        String displayYear;
        // Unlike the day labels in NamaazChartRecyclerAdapter, the language check here ignores
        // case.
        if (Common.getLanguage().equalsIgnoreCase("UR")) {
            displayYear = Common.convertNumberToUrdu(String.valueOf(year));
        } else {
            displayYear = String.valueOf(year);
        }
        viewHolder.year.setText(displayYear);

        // One Calendar is reused, and only the February branch changes it.
        Calendar calender = Calendar.getInstance();
        for (int month = 0; month < 12; month++) {
            // Each month is compared with the STATUS_SUM_ constant for its number of days. The
            // twelve branches differ only in that constant and in the cell they paint.
            int statusSum = yearData.get(year).get(month);
            if (month == 0) {
                // January has 31 days. A sum above zero that is not the full value counts as
                // partial, and zero or below counts as incomplete.
                if (statusSum == Constants.STATUS_SUM_31) {
                    viewHolder.jan.setBackgroundColor(month_complete);
                } else if (statusSum > 0) {
                    viewHolder.jan.setBackgroundColor(month_partial);
                } else {
                    viewHolder.jan.setBackgroundColor(month_incomplete);
                }
                // The click listener is replaced on every bind, so a recycled cell opens the year
                // and month it now shows.
                setNamaazChartOpenListener(viewHolder.jan, year, month);
                setVisibility(viewHolder.jan, year, month);
            } else if (month == 1) {
                // The day is set to 1 first so a current day of 29 to 31 cannot roll the Calendar
                // into March.
                calender.set(GregorianCalendar.DAY_OF_MONTH, 1);
                calender.set(GregorianCalendar.YEAR, year);
                calender.set(GregorianCalendar.MONTH, month);
                // Gives 29 for a leap year such as 2020 and 28 for 2021, which decides which
                // full-month constant applies.
                int lastday = calender.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
                // Only the constant for this year's length counts as complete; in a 28-day year
                // even the 29-day sum is painted partial.
                if ((lastday == 28 && statusSum == Constants.STATUS_SUM_28) ||
                        (lastday == 29 && statusSum == Constants.STATUS_SUM_29)) {
                    viewHolder.feb.setBackgroundColor(month_complete);
                } else if (statusSum > 0) {
                    viewHolder.feb.setBackgroundColor(month_partial);
                } else {
                    viewHolder.feb.setBackgroundColor(month_incomplete);
                }
                setNamaazChartOpenListener(viewHolder.feb, year, month);
                setVisibility(viewHolder.feb, year, month);
            } else if (month == 2) {
                // March, like the other 31-day months, uses STATUS_SUM_31.
                if (statusSum == Constants.STATUS_SUM_31) {
                    viewHolder.mar.setBackgroundColor(month_complete);
                } else if (statusSum > 0) {
                    viewHolder.mar.setBackgroundColor(month_partial);
                } else {
                    viewHolder.mar.setBackgroundColor(month_incomplete);
                }
                setNamaazChartOpenListener(viewHolder.mar, year, month);
                setVisibility(viewHolder.mar, year, month);
            } else if (month == 3) {
                // April, June, September and November use the 30-day constant.
                if (statusSum == Constants.STATUS_SUM_30) {
                    viewHolder.apr.setBackgroundColor(month_complete);
                } else if (statusSum > 0) {
                    viewHolder.apr.setBackgroundColor(month_partial);
                } else {
                    viewHolder.apr.setBackgroundColor(month_incomplete);
                }
                setNamaazChartOpenListener(viewHolder.apr, year, month);
                setVisibility(viewHolder.apr, year, month);
            } else if (month == 4) {
                if (statusSum == Constants.STATUS_SUM_31) {
                    viewHolder.may.setBackgroundColor(month_complete);
                } else if (statusSum > 0) {
                    viewHolder.may.setBackgroundColor(month_partial);
                } else {
                    viewHolder.may.setBackgroundColor(month_incomplete);
                }
                setNamaazChartOpenListener(viewHolder.may, year, month);
                setVisibility(viewHolder.may, year, month);
            } else if (month == 5) {
                if (statusSum == Constants.STATUS_SUM_30) {
                    viewHolder.jun.setBackgroundColor(month_complete);
                } else if (statusSum > 0) {
                    viewHolder.jun.setBackgroundColor(month_partial);
                } else {
                    viewHolder.jun.setBackgroundColor(month_incomplete);
                }
                setNamaazChartOpenListener(viewHolder.jun, year, month);
                setVisibility(viewHolder.jun, year, month);
            } else if (month == 6) {
                if (statusSum == Constants.STATUS_SUM_31) {
                    viewHolder.jul.setBackgroundColor(month_complete);
                } else if (statusSum > 0) {
                    viewHolder.jul.setBackgroundColor(month_partial);
                } else {
                    viewHolder.jul.setBackgroundColor(month_incomplete);
                }
                setNamaazChartOpenListener(viewHolder.jul, year, month);
                setVisibility(viewHolder.jul, year, month);
            } else if (month == 7) {
                if (statusSum == Constants.STATUS_SUM_31) {
                    viewHolder.aug.setBackgroundColor(month_complete);
                } else if (statusSum > 0) {
                    viewHolder.aug.setBackgroundColor(month_partial);
                } else {
                    viewHolder.aug.setBackgroundColor(month_incomplete);
                }
                setNamaazChartOpenListener(viewHolder.aug, year, month);
                setVisibility(viewHolder.aug, year, month);
            } else if (month == 8) {
                // As in the other 30-day branches, only exactly STATUS_SUM_30 paints September
                // complete.
                if (statusSum == Constants.STATUS_SUM_30) {
                    viewHolder.sep.setBackgroundColor(month_complete);
                } else if (statusSum > 0) {
                    viewHolder.sep.setBackgroundColor(month_partial);
                } else {
                    viewHolder.sep.setBackgroundColor(month_incomplete);
                }
                setNamaazChartOpenListener(viewHolder.sep, year, month);
                setVisibility(viewHolder.sep, year, month);
            } else if (month == 9) {
                if (statusSum == Constants.STATUS_SUM_31) {
                    viewHolder.oct.setBackgroundColor(month_complete);
                } else if (statusSum > 0) {
                    viewHolder.oct.setBackgroundColor(month_partial);
                } else {
                    viewHolder.oct.setBackgroundColor(month_incomplete);
                }
                setNamaazChartOpenListener(viewHolder.oct, year, month);
                setVisibility(viewHolder.oct, year, month);
            } else if (month == 10) {
                if (statusSum == Constants.STATUS_SUM_30) {
                    viewHolder.nov.setBackgroundColor(month_complete);
                } else if (statusSum > 0) {
                    viewHolder.nov.setBackgroundColor(month_partial);
                } else {
                    viewHolder.nov.setBackgroundColor(month_incomplete);
                }
                setNamaazChartOpenListener(viewHolder.nov, year, month);
                setVisibility(viewHolder.nov, year, month);
            } else if (month == 11) {
                // December is the last branch; after it, all twelve cells have been painted, given
                // a listener and shown or hidden.
                if (statusSum == Constants.STATUS_SUM_31) {
                    viewHolder.dec.setBackgroundColor(month_complete);
                } else if (statusSum > 0) {
                    viewHolder.dec.setBackgroundColor(month_partial);
                } else {
                    viewHolder.dec.setBackgroundColor(month_incomplete);
                }
                setNamaazChartOpenListener(viewHolder.dec, year, month);
                setVisibility(viewHolder.dec, year, month);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per year key, so the row count and the consecutive years read in binding both
        // depend on yearData's keys.
        return yearData.size();
    }

    /**
     * Holds the year label and the twelve month cells, looked up once per inflated row.
     */
    public static class QazaYearsViewHolder extends RecyclerView.ViewHolder{
        public TextView year, jan, feb, mar, apr, may, jun, jul, aug, sep, oct, nov, dec;
        public View rowView;

        public QazaYearsViewHolder(View rowView) {
            super(rowView);
            year = (TextView) rowView.findViewById(R.id.year);
            jan = (TextView) rowView.findViewById(R.id.jan);
            feb = (TextView) rowView.findViewById(R.id.feb);
            mar = (TextView) rowView.findViewById(R.id.mar);
            apr = (TextView) rowView.findViewById(R.id.apr);
            may = (TextView) rowView.findViewById(R.id.may);
            jun = (TextView) rowView.findViewById(R.id.jun);
            jul = (TextView) rowView.findViewById(R.id.jul);
            aug= (TextView) rowView.findViewById(R.id.aug);
            sep = (TextView) rowView.findViewById(R.id.sep);
            oct = (TextView) rowView.findViewById(R.id.oct);
            nov = (TextView) rowView.findViewById(R.id.nov);
            dec = (TextView) rowView.findViewById(R.id.dec);
            this.rowView = rowView;
        }
    }

}
