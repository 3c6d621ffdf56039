/*
 * Shows the app name and its developer in one padded TextView, built in code without a layout.
 */
package com.fenrera.instasave;

import Config.Config_2;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Handles the intent android.intent.action.ABOUT of the menu's About item.
 */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView about = new TextView(this);
		about.setPadding(24, 24, 24, 24);
		// The text has two lines, the name and then "by " plus Config_2.DevloperName; MenuTest
		// expects "InstaD\nby exampledev".
		about.setText(getString(R.string.app_name) + "\nby " + Config_2.DevloperName);
		setContentView(about);
	}
}
