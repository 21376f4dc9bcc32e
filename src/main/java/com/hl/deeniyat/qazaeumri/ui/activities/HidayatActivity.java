/*
 * Shows a page of text that the user can pinch to resize, and keeps the chosen size across visits.
 * onResume reads the integer "pref_font_size" preference and sizes every child of content_text.
 * During a pinch, ScaleListener scales the shared mScaleFactor and resizes the same children, then
 * saves the whole-number value when the pinch ends. The toolbar menu opens NamaazChartActivity.
 */
package com.hl.deeniyat.qazaeumri.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.deeniyat.qazaeumri.R;

public class HidayatActivity extends AppCompatActivity {

    private ScaleGestureDetector mScaleDetector;
    /**
     * Text size in sp, shared by onResume and ScaleListener; children tagged "heading" are drawn
     * 1.1 times larger.
     */
    private float mScaleFactor;
    private LinearLayout content_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidayat);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        content_text = (LinearLayout) findViewById(R.id.content_text);

        // The detector is fed from dispatchTouchEvent rather than from a view's touch listener.
        mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        mScaleFactor = sharedPreferences.getInt("pref_font_size", getResources().getInteger(R.integer.font_default_value));
        // Every child of content_text is cast to TextView, so that layout must hold only
        // TextViews; with a stored 20, body text is 20sp and headings 22sp.
        for (int i = 0; i < content_text.getChildCount(); i++) {
            TextView textView = (TextView) content_text.getChildAt(i);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    mScaleFactor *
                            (textView.getTag() != null && textView.getTag().equals("heading") ? 1.1f : 1f));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Let the ScaleGestureDetector inspect all events.
        mScaleDetector.onTouchEvent(ev);
        // Events still go through normal dispatch, so scrolling and clicks keep working while a
        // pinch is tracked.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();

        if (id == R.id.action_namaz_chart) {
            Intent namazChartIntent = new Intent(this, NamaazChartActivity.class);
            startActivity(namazChartIntent);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        /**
         * Created along with the listener in onCreate, once the activity can serve as a Context.
         */
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences((HidayatActivity.this));

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return super.onScaleBegin(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // getScaleFactor is the span change since the previous event, so multiplying
            // accumulates the pinch: 20 times 1.05 gives 21.
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(getResources().getInteger(R.integer.font_min_value), Math.min(mScaleFactor, getResources().getInteger(R.integer.font_max_value)));
            for (int i = 0; i < content_text.getChildCount(); i++) {
                TextView textView = (TextView) content_text.getChildAt(i);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        mScaleFactor *
                                (textView.getTag() != null && textView.getTag().equals("heading") ? 1.1f : 1f));
            }

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            // The cast drops the fraction, so 21.8 is stored as 21, and onResume reloads 21;
            // commit writes synchronously.
            sharedPreferences.edit().putInt("pref_font_size", (int) mScaleFactor).commit();
        }
    }
}
