/*
 * Fragment for the Saved Items tab. It inflates its layout, publishes its view and itself through
 * static fields, and asks the downloader fragment to load saved items. It also makes the gallery
 * icon open MediaViewer.
 */
package com.fenrera.instasave;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

@TargetApi(android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
public class SavedItems extends Fragment{
public static View view;

public static SavedItems main;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_saved_items, container,false);
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Stored statically so other classes can reach the current view; replaced each time the
		// view is recreated.
		SavedItems.view = view;
		main = this;
		// The downloader page's static field may still be null, so the refresh is skipped in that
		// case.
		if (com.fenrera.igdownloader.MainActivity.m != null)
			com.fenrera.igdownloader.MainActivity.m.openSavedItems();
		ImageView opn = (ImageView) view.findViewById(R.id.open_galerry);
		opn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the activity kept in MainActivity.Main as the context for starting the
				// viewer.
				MediaViewer.Show(MainActivity.Main);
				
			}
		});
	}
}
