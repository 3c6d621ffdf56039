/*
 * Shows the how_to_use_steps text in a padded TextView; UserDataAdapter.StartFirstUse opens it on
 * the first start only.
 */
package com.fenrera.instasave;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HowToUseSlider extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView steps = new TextView(this);
		steps.setPadding(24, 24, 24, 24);
		steps.setText(R.string.how_to_use_steps);
		setContentView(steps);
	}
}
