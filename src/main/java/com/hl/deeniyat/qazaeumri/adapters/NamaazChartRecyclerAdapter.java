/*
 * Binds one row per day of a month, each with six prayer checkboxes driven by a bitmask per day
 * held in namazStatus. Binding reads the mask to set the boxes. Each toggle goes through
 * setNamazStatusInDB, which computes the new mask, reports it to the owning NamaazChartFragment
 * through markNamazComplete or markNamazInComplete, and then writes it back into the same map.
 * getNamazStatus hands out that map instance, so its callers see every toggle.
 */
package com.hl.deeniyat.qazaeumri.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hl.deeniyat.qazaeumri.R;
import com.hl.deeniyat.qazaeumri.ui.fragments.NamaazChartFragment;
import com.hl.deeniyat.qazaeumri.util.Common;
import com.hl.deeniyat.qazaeumri.util.Constants;

import java.util.Map;

public class NamaazChartRecyclerAdapter extends RecyclerView.Adapter<NamaazChartRecyclerAdapter.NamaazChartViewHolder> {

    /**
     * Owning fragment, told of each change before the map is updated.
     */
    NamaazChartFragment fragment;
    /**
     * Keys are day numbers starting at 1 and values are prayer bitmasks. Row p reads key p + 1 and
     * the row count is the map size, so keys must run from 1 to size without gaps, or the lookup
     * returns null and unboxing throws.
     */
    private Map<Integer, Integer> namazStatus;

    /**
     * Read once at construction, so a language change shows only in a newly built adapter.
     */
    private String language;

    public NamaazChartRecyclerAdapter(NamaazChartFragment fragment, Map<Integer, Integer> namazStatus) {
        this.fragment = fragment;
        this.namazStatus = namazStatus;
        language = Common.getLanguage();
    }

    @Override
    public NamaazChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.namaaz_chart_cardview, parent, false);

        NamaazChartViewHolder namaazChartViewHolder = new NamaazChartViewHolder(rowView);
        return namaazChartViewHolder;
    }

    @Override
    public void onBindViewHolder(final NamaazChartViewHolder holder, final int position) {
        String day;
        // Compared case-sensitively, so only the exact "UR" sends the day number through
        // Common.convertNumberToUrdu.
        if (language.equals("UR")) {
            day = Common.convertNumberToUrdu(String.valueOf(position+1));
        }
        else {
            day = String.valueOf(position+1);
        }
        holder.day.setText(day);

        // Drop listeners of a recycled row so setChecked does not update the previous position
        holder.fajr_checkbox.setOnCheckedChangeListener(null);
        holder.dhuhr_checkbox.setOnCheckedChangeListener(null);
        holder.asr_checkbox.setOnCheckedChangeListener(null);
        holder.maghrib_checkbox.setOnCheckedChangeListener(null);
        holder.isha_checkbox.setOnCheckedChangeListener(null);
        holder.witr_checkbox.setOnCheckedChangeListener(null);

        // Each box is checked when its bit is set in the day's mask; for example, a mask holding
        // only the Fajr and Asr bits checks just those two boxes.
        int status = namazStatus.get(position + 1);
        holder.fajr_checkbox.setChecked((status & Constants.FAJR_HEX) == Constants.FAJR_HEX);
        holder.dhuhr_checkbox.setChecked((status & Constants.DHUHR_HEX) == Constants.DHUHR_HEX);
        holder.asr_checkbox.setChecked((status & Constants.ASR_HEX) == Constants.ASR_HEX);
        holder.maghrib_checkbox.setChecked((status & Constants.MAGHRIB_HEX) == Constants.MAGHRIB_HEX);
        holder.isha_checkbox.setChecked((status & Constants.ISHA_HEX) == Constants.ISHA_HEX);
        holder.witr_checkbox.setChecked((status & Constants.WITR_HEX) == Constants.WITR_HEX);

        // Listeners are attached only after setChecked, so restoring state from the mask never
        // fires a write. Each listener captures this bind's position.
        holder.fajr_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setNamazStatusInDB(position, isChecked, Constants.FAJR_HEX);
            }
        });
        holder.dhuhr_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setNamazStatusInDB(position, isChecked, Constants.DHUHR_HEX);
            }
        });
        holder.asr_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setNamazStatusInDB(position, isChecked, Constants.ASR_HEX);
            }
        });
        holder.maghrib_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setNamazStatusInDB(position, isChecked, Constants.MAGHRIB_HEX);
            }
        });
        holder.isha_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setNamazStatusInDB(position, isChecked, Constants.ISHA_HEX);
            }
        });
        holder.witr_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setNamazStatusInDB(position, isChecked, Constants.WITR_HEX);
            }
        });
    }

    /**
     * Checking ORs the prayer's bit into the mask and passes oldStatus == 0, which is true when
     * this is the day's first prayer. Unchecking XORs the bit away, which clears it because the
     * box was checked and so the bit was set. It passes newStatus == 0, which is true when the day
     * is left with no prayers. For a day holding Fajr and Asr, unchecking Asr leaves Fajr set and
     * the flag false.
     */
    private void setNamazStatusInDB(int position, boolean isChecked, int namazHex) {
        int oldStatus = namazStatus.get(position + 1);
        int newStatus;
        if (isChecked) {
            newStatus = oldStatus | namazHex;
            fragment.markNamazComplete(
                    position + 1,
                    newStatus,
                    oldStatus==0
            );
        }
        else {
            newStatus = oldStatus ^ namazHex;
            fragment.markNamazInComplete(
                    position + 1,
                    newStatus,
                    newStatus==0
            );
        }
        // The map is updated after the fragment call, so a later rebind of this row shows the new
        // mask.
        namazStatus.put(position + 1, newStatus);
    }

    /**
     * Returns the live map rather than a copy, holding every toggle made so far.
     */
    public Map<Integer, Integer> getNamazStatus() {
        return this.namazStatus;
    }

    @Override
    public int getItemCount() {
        return namazStatus.size();
    }

    /**
     * Looks up the day label and the six checkboxes once per inflated row, so binding does not
     * repeat findViewById.
     */
    public static class NamaazChartViewHolder extends RecyclerView.ViewHolder {
        public TextView day;
        public CheckBox fajr_checkbox, dhuhr_checkbox, asr_checkbox, maghrib_checkbox, isha_checkbox, witr_checkbox;
        public View rowView;

        public NamaazChartViewHolder(View rowView) {
            super(rowView);
            day = (TextView) rowView.findViewById(R.id.day);
            fajr_checkbox = (CheckBox) rowView.findViewById(R.id.fajr_checkbox);
            dhuhr_checkbox = (CheckBox) rowView.findViewById(R.id.dhuhr_checkbox);
            asr_checkbox = (CheckBox) rowView.findViewById(R.id.asr_checkbox);
            maghrib_checkbox = (CheckBox) rowView.findViewById(R.id.maghrib_checkbox);
            isha_checkbox = (CheckBox) rowView.findViewById(R.id.isha_checkbox);
            witr_checkbox = (CheckBox) rowView.findViewById(R.id.witr_checkbox);
            this.rowView = rowView;
        }
    }
}
