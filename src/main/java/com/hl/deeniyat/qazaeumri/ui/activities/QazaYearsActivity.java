/*
 * Shows a horizontal list of years with a status for each month, from the year of the stored
 * puberty date to the current year. onResume rebuilds the data each time. It seeds every year with
 * twelve months at status 0, overlays rows from the content provider, and hands the map plus the
 * start year and month to a new QazaYearsRecyclerAdapter. The options menu adds a dialog that
 * explains the status colours.
 */
package com.hl.deeniyat.qazaeumri.ui.activities;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hl.deeniyat.qazaeumri.R;
import com.hl.deeniyat.qazaeumri.adapters.QazaYearsRecyclerAdapter;
import com.hl.deeniyat.qazaeumri.dao.DataProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QazaYearsActivity extends AppCompatActivity {

	private RecyclerView recyclerView;
	private QazaYearsRecyclerAdapter recyclerAdapter;
	/**
	 * Must match the format SplashActivity writes to pref_dop, or parsing fails.
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("dd-MMM-yyyy");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qaza_years);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		recyclerView = (RecyclerView) findViewById(R.id.qaza_years_recycler_view);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		mLayoutManager.setSmoothScrollbarEnabled(true);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemViewCacheSize(20);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, mLayoutManager.getOrientation());
		Drawable verticalDivider = ContextCompat.getDrawable(this, R.drawable.qaza_year_vertical_divider);
		dividerItemDecoration.setDrawable(verticalDivider);
		recyclerView.addItemDecoration(dividerItemDecoration);
	}
	
	  
	  @Override
	protected void onResume() {
		super.onResume();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		String dop = preferences.getString("pref_dop", "");
		Calendar dopCalendar = Calendar.getInstance();
		  // If pref_dop is empty or unparsable, the exception is only logged and dopCalendar keeps
		  // the current time, so the list covers just the current year.
		  try {
			dopCalendar.setTime(sdf.parse(dop));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		int year_dop = dopCalendar.get(Calendar.YEAR);
		int month_dop = dopCalendar.get(Calendar.MONTH);
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		
		Map<Integer, Map<Integer,Integer>> yearData = new ConcurrentHashMap<>();
		// E.g. a puberty date in 2012 and a current year of 2015 give four entries, 2012 through
		// 2015.
		for(int year=year_dop; year<=currentYear; year++){
			// Keys 0 to 11 follow Calendar.MONTH numbering, January being 0, and each month stays
			// at status 0 unless a row overrides it.
			Map<Integer,Integer> monthsData = new ConcurrentHashMap<>(12);
			monthsData.put(0,0);
			monthsData.put(1,0);
			monthsData.put(2,0);
			monthsData.put(3,0);
			monthsData.put(4,0);
			monthsData.put(5,0);
			monthsData.put(6,0);
			monthsData.put(7,0);
			monthsData.put(8,0);
			monthsData.put(9,0);
			monthsData.put(10,0);
			monthsData.put(11,0);
			yearData.put(year,monthsData);
		}
		
		Cursor cursor = getContentResolver().query(DataProvider.CONTENT_URI_QAZAEUMRI_YEAR, null, null, null, null);
		while(cursor.moveToNext()){
			// YEAR and MONTH are read as strings and parsed, so a non-numeric value throws
			// NumberFormatException here.
			int year = Integer.parseInt(cursor.getString(cursor.getColumnIndex("YEAR")));
			int dbmonth = Integer.parseInt(cursor.getString(cursor.getColumnIndex("MONTH")));
			int namazStatus = cursor.getInt(cursor.getColumnIndex("NAMAZ_STATUS"));
			Map<Integer,Integer> monthsData = yearData.get(year);
			// Rows for years outside the seeded range are skipped, and a later row for the same
			// month overwrites an earlier one.
			if(monthsData != null){
				// Stored months are 1-based, so a row with YEAR "2014" and MONTH "3" lands on key
				// 2 of 2014.
				monthsData.put(dbmonth-1, namazStatus);
			}
		}
		cursor.close();
		// A fresh adapter is built on every resume, so data changed while the screen was away
		// shows on return.
		recyclerAdapter = new QazaYearsRecyclerAdapter(this, yearData, year_dop, month_dop);
		recyclerView.setAdapter(recyclerAdapter);
	}


	 
	   @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		   super.onCreateOptionsMenu(menu);
		   
	        getMenuInflater().inflate(R.menu.qaza_years_menu, menu);
	        return true;
	    }
	 
	    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	 
	        if (item.getItemId() == R.id.action_qaza_color_indicator) {
	        	
	        	View colorIndicatorView = LayoutInflater.from(this).inflate(R.layout.qaza_color_indicator, null);
	        	
	        	// Closes only through Ok, since it is neither cancelable nor auto-dismissed.
	        	new MaterialDialog.Builder(this)
				.title("Qaza Color Indicator")
				.customView(colorIndicatorView, false)
				.positiveText("Ok")
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						dialog.dismiss();
					}
				})
				.cancelable(false)
				.autoDismiss(false)
				.show();
	        }
	        
	 
	        // Every item, the dialog one included, is also passed to the superclass.
	        return super.onOptionsItemSelected(item);
	    }
}
