/*
 * Turns a list of InstaImage items into rows, inflating the image or the video row layout for each
 * item. getView builds a new row on every call and passes it to the item's SetView, which fills in
 * the text, image and button handlers.
 */
package com.fenrera.igdownloader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenrera.instasave.R;

import java.util.List;

public class InstaListAdapter extends ArrayAdapter<InstaImage> {
	/**
	 * The same List given to ArrayAdapter, read here by position.
	 */
	List<InstaImage> list;

	public InstaListAdapter(Context context, int textViewResourceId,
			List<InstaImage> objects) {
		super(context, textViewResourceId, objects);
		list = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		// convertView is never reused, so every call inflates a fresh row and rebinds the item to
		// it.
		if (!list.get(position).isVideo) {
			v = MainActivity.m
					.getActivity()
					.getLayoutInflater()
					.inflate(R.layout.insta_image_list_item, parent, false);

		} else {
			v = MainActivity.m
					.getActivity()
					.getLayoutInflater()
					.inflate(R.layout.insta_video_list_item, parent, false);
		}
		this.list.get(position).SetView(v);
		return v;
	}
}
