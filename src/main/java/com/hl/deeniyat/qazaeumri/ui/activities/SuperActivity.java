/*
 * Base for screens that share menu handling and locale. The up arrow acts as Back, the namaz chart
 * item opens NamaazChartActivity, and any configuration change reapplies the saved language, or
 * "EN" if none is stored.
 */
package com.hl.deeniyat.qazaeumri.ui.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.hl.deeniyat.qazaeumri.R;
import com.hl.deeniyat.qazaeumri.util.Common;

public class SuperActivity extends AppCompatActivity{
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	onBackPressed();
	        return true;
	    case R.id.action_namaz_chart:
	    	Intent namazChartIntent = new Intent(this, NamaazChartActivity.class);
	    	this.startActivity(namazChartIntent);
	    	return true;
	    default:
	        // Items not listed fall through to AppCompatActivity.
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Common.setLocale(PreferenceManager.getDefaultSharedPreferences(this).getString("PERF_LANGUAGE", "EN"));
	}
}
