/*
 * Shows a layout of text blocks whose font size the user can pinch to change, and the size is kept
 * across visits. onResume reads the stored size and applies it to every child of content_text.
 * ScaleListener gets every touch through dispatchTouchEvent, scales the same value live and clamps
 * it to resource bounds. When the gesture ends it writes the value back, so the next onResume
 * picks it up.
 */
package com.hl.deeniyat.qazaeumri.ui.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.deeniyat.qazaeumri.R;

public class MasaaelActivity extends SuperActivity {

	private ScaleGestureDetector mScaleDetector;
    /**
     * Current body text size in sp; onResume overwrites it from preferences, so 16 only holds
     * until then.
     */
    private float mScaleFactor = 16F;
    /**
     * Every child must be a TextView, since both sizing loops cast each one without a check.
     */
    private LinearLayout content_text;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_masaael);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		content_text = (LinearLayout) findViewById(R.id.content_text);
		
		mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mScaleFactor = sharedPreferences.getInt("pref_font_size", getResources().getInteger(R.integer.font_default_value));
		for(int i=0; i<content_text.getChildCount(); i++){
    		TextView textView = (TextView) content_text.getChildAt(i);
    		// Children tagged "heading" get 10% more, e.g. a stored size of 16 gives 16sp body
    		// text and 17.6sp headings.
    		float sizeMultiplier = (textView.getTag() != null && textView.getTag().equals("heading")) ? 1.100F : 1F;
    		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mScaleFactor*sizeMultiplier);
    	}
    }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the detector first and is then dispatched normally, so pinching
		// works even over child views that consume touches.
		mScaleDetector.onTouchEvent(ev);
    	return super.dispatchTouchEvent(ev);
	}

    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MasaaelActivity.this);

	    @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
        	return super.onScaleBegin(detector);
        }
    	
    	@Override
        public boolean onScale(ScaleGestureDetector detector) {
    		// Scaling multiplies per event, e.g. a factor of 1.25 on size 16 gives 20 before
    		// clamping.
    		mScaleFactor *= detector.getScaleFactor();

          // Don't let the font size get too small or too large.
          mScaleFactor = Math.max(getResources().getInteger(R.integer.font_min_value), 
        		  Math.min(mScaleFactor, getResources().getInteger(R.integer.font_max_value)));

          for(int i=0; i<content_text.getChildCount(); i++){
        	  TextView textView = (TextView) content_text.getChildAt(i);
        	  float sizeMultiplier = (textView.getTag() != null && textView.getTag().equals("heading")) ? 1.100F : 1F;
        	  textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mScaleFactor*sizeMultiplier);
          }

          return true;
        }
    	
    	@Override
    	public void onScaleEnd(ScaleGestureDetector detector) {
    		super.onScaleEnd(detector);
    		// Saved truncated to an int, e.g. 17.9 becomes 17, matching the getInt read in
    		// onResume.
    		sharedPreferences.edit().putInt("pref_font_size", (int) mScaleFactor).commit();
    	}
    }
}
