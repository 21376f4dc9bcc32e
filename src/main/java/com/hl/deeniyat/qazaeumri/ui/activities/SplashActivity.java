/*
 * Decides at startup whether the user still has to set up the app. On each resume a message posted
 * 1.5 seconds later checks the stored language flag and puberty date. If both are present it
 * applies the saved locale and opens MainActivity. Otherwise it chains a language dialog into a
 * date-of-birth dialog that stores pref_dop before MainActivity opens, and Back in the language
 * dialog closes the splash instead.
 */
package com.hl.deeniyat.qazaeumri.ui.activities;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hl.deeniyat.qazaeumri.R;
import com.hl.deeniyat.qazaeumri.util.Common;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SplashActivity extends Activity {

	private SimpleDateFormat sdf=new SimpleDateFormat("dd-MMM-yyyy");
	/**
	 * Reassigned on each resume, and onPause clears its pending message so the check cannot fire
	 * while the screen is hidden.
	 */
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on the main thread once the delay ends; each resume posts a new message, so
		// returning here repeats the check, and onPause removes one still pending.
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				
				final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
				boolean languageSet = sp.getBoolean("LANGUAGE_SET", false);
				String dop = sp.getString("pref_dop", "");
				// Both values are required, so a stored date without the language flag, or the
				// reverse, sends the user through both dialogs again.
				if(!TextUtils.isEmpty(dop) && languageSet){
					Common.setLocale(sp.getString("PERF_LANGUAGE", "EN"));
					enterMain();
				} else {
					final View selectLangView = LayoutInflater.from(SplashActivity.this).inflate(R.layout.layout_select_language, null);
					TextView langUrdu = (TextView) selectLangView.findViewById(R.id.langUrdu);
					langUrdu.setTypeface(Common.getJameelNooriNastaleeqTypeFace());
					
					new MaterialDialog.Builder(SplashActivity.this)
					.customView(selectLangView, true)
	            	.positiveText("OK")
	            	.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							RadioGroup selectedLang = (RadioGroup) selectLangView.findViewById(R.id.radioLanguage);
							int selectedId = selectedLang.getCheckedRadioButtonId();
							// Choosing the Roman Urdu option stores locale "EN" and any other
							// choice stores "UR". The button text is compared with the string
							// resource, so the layout label must match it.
							if(((RadioButton)selectLangView.findViewById(selectedId)).getText().equals(getString(R.string.languageUrduRoman))){
								sp.edit().putString("PERF_LANGUAGE", "EN").commit();
							} else {
								sp.edit().putString("PERF_LANGUAGE", "UR").commit();
							}
							Common.setLocale(sp.getString("PERF_LANGUAGE", "EN"));
							sp.edit().putBoolean("LANGUAGE_SET", true).commit();
							
							final View dopView = LayoutInflater.from(SplashActivity.this).inflate(R.layout.layout_select_dob, null);
							dopView.findViewById(R.id.adult_dob_button).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
									// The picker opens on today's date.
									Calendar c = Calendar.getInstance();
									int year = c.get(Calendar.YEAR) ;
									int month = c.get(Calendar.MONTH) ;
									int day = c.get(Calendar.DAY_OF_MONTH) ;
									DatePickerDialog.OnDateSetListener onDateSetListener=new DatePickerDialog.OnDateSetListener()
									{

										@Override
										public void onDateSet(DatePicker datePicker, int year, int month,
															  int dayOfMonth) {

											Calendar c = Calendar.getInstance() ;
											c.set(Calendar.YEAR, year);
											c.set(Calendar.MONTH, month);
											c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

											TextView dob = (TextView) dopView.findViewById(R.id.dob);
											// The chosen date is shown, then parsed back from that
											// text, so the stored value uses the same dd-MMM-yyyy
											// format QazaYearsActivity parses, e.g. a birth date
											// of 05-Mar-2000 is stored as 05-Mar-2009.
											dob.setText(sdf.format(c.getTime()));
											try {
												// Date of puberty is taken as nine years after the date of birth
												Calendar dopCalender = Calendar.getInstance();
												dopCalender.setTime(sdf.parse(dob.getText().toString()));
												dopCalender.add(Calendar.YEAR, 9);
												// Written as soon as a date is picked, before OK is
												// pressed.
												sp.edit().putString("pref_dop", sdf.format(dopCalender.getTime())).commit();
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									};
									DatePickerDialog alertDateDialog=new DatePickerDialog(SplashActivity.this,onDateSetListener,
													year, month, day);
									alertDateDialog.show();

								}
							});
							new MaterialDialog.Builder(SplashActivity.this)
							.customView(dopView, true)
			            	.positiveText("OK")
			            	.onPositive(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
									TextView dob = (TextView) dopView.findViewById(R.id.dob);
									// Until a date is picked, OK only shows a warning, and with
									// autoDismiss off the dialog stays open.
									if(TextUtils.isEmpty(dob.getText())){
										Toast.makeText(SplashActivity.this, "Please provide your date of birth", Toast.LENGTH_SHORT).show();
									} else {
										enterMain();
									}
								}
							}).cancelable(false)
			            	.autoDismiss(false)
			            	.show();
						}
					}).negativeText("Back")
	            	.onNegative(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							// Ends setup here without storing a date.
							finish();
						}
					}).cancelable(false)
	            	.show();
				}
				return true;
			}
		});
		// The 1500 ms delay is how long the splash shows before the check runs.
		handler.sendEmptyMessageDelayed(0, 1500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacksAndMessages(null);
	}

	private void enterMain() {
		Intent mainIntent = new Intent(this, MainActivity.class);
		// Fades MainActivity in while sliding the splash out upward.
		Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), android.R.anim.fade_in,
				R.anim.abc_slide_out_top).toBundle();
		try {
		    startActivity(mainIntent, bndlanimation);
		} catch (Exception e) {
		    startActivity(mainIntent);
		}
		// Removes the splash so Back from MainActivity does not return to it.
		finish();
	}
}
