/*
 * Fetches one image URL on a background thread, decodes it into a Bitmap and hands it to the
 * InstaImage it was built for. Each task adds itself to the static list when constructed. When the
 * result arrives, it stores the bitmap in the item, names the item after the URL's last path
 * segment, refreshes the main adapter and shows a toast.
 */
package com.fenrera.igdownloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.fenrera.instasave.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

	public static List<DownloadImageTask> list = new ArrayList<DownloadImageTask>();
	/**
	 * Makes onPostExecute apply its result at most once per task.
	 */
	boolean isDone = false;

	InstaImage Image;

	public DownloadImageTask(InstaImage Image) {
		this.Image = Image;
		list.add(this);
	}

	String name = "";
	String urll = "";
	int i = 0;

	@Override
	protected Bitmap doInBackground(String... urls) {
		String urldisplay = urls[0];
		urll = urldisplay;
		// name is the part after the last "/", so .../a/pic.jpg gives "pic.jpg".
		name = urldisplay.substring(urldisplay.lastIndexOf("/") + 1,
				urldisplay.length());
		Bitmap mIcon11 = null;

		try {
			InputStream in = new URL(urldisplay).openStream();
			// decodeStream returns null for data it cannot decode; a null bitmap, from that or
			// from a caught exception, still reaches onPostExecute.
			mIcon11 = BitmapFactory.decodeStream(in);
			in.close();

		} catch (Exception e) {
			Log.e(Functions.getS(R.string.Error_s), e.getMessage());
			e.printStackTrace();

		}
		return mIcon11;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (isDone == false) {
			i++;
			isDone = true;
			Image.SetImg(result);
			// The extension is always appended, so .../a/pic.jpg gives the item the name
			// pic.jpg.jpg.
			Image.setName(name + ".jpg");
			MainActivity.m.adapter.notifyDataSetChanged();
			MainActivity.showToast(Functions.getS(R.string.Image_loaded), Toast.LENGTH_LONG);
			Log.println(1, "post excute", "post excute response");
		}

	}
}
