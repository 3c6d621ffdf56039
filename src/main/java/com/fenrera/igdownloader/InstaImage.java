package com.fenrera.igdownloader;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrera.instasave.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents one media item held in a static list that the list adapter displays. The
 * three-argument constructor adds the item to the list and starts a DownloadImageTask, whose
 * bitmap arrives through SetImg; the View constructor adds the item without a download. SetView
 * binds the item to a row view, unbinds any other item that held that view, and wires the
 * download, play and copy buttons. DownloadTask uses getItemByVideoUrl to mark a finished video as
 * downloaded and record its path.
 */
public class InstaImage {
	public String Url;
	public Bitmap bmp;
	public View view;
	public ImageView imv;
	public boolean isLoadingImg = false;
	public boolean isVideo = false;
	public boolean isDownloaded = false;
	public String Imgname = "";
	public String PublicherName = "";
	public String Description = "";
	public String VideoUrl = "";
	/**
	 * Set by DownloadTask after a successful download; the play button plays from it once
	 * isDownloaded is true.
	 */
	private String downloadedPath = "";

	public String getDownloadedPath() {
		return downloadedPath;
	}

	public void setDownloadedPath(String downloadedPath) {
		this.downloadedPath = downloadedPath;
	}

	public void setName(String name) {
		this.Imgname = name;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}

	public static List<InstaImage> list = new ArrayList<InstaImage>();

	/**
	 * Linear scan comparing by content with equals, returning true at the first match; url must be
	 * non-null because equals is called on it.
	 */
	public static boolean ExistWithUrl(String url) {
		boolean ret = false;
		for (int i = 0; i < list.size(); i++) {
			if (url.equals(list.get(i).Url)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public static void FillList() {
	}

	/**
	 * Appends the item and starts its image download.
	 */
	public InstaImage(String url, boolean isVideo) {
		this(url, isVideo, false);
	}

	/**
	 * This constructor starts no image download.
	 */
	public InstaImage(String url, View v, boolean isVideo, boolean PushAtFirst) {
		Url = url;
		view = v;
		this.isVideo = isVideo;
		if (PushAtFirst) {
			// Index 0 puts the item first in the shared list.
			InstaImage.list.add(0, this);
		} else {
			InstaImage.list.add(this);
		}

	}

	public InstaImage(String url, boolean isVideo, boolean PushAtFirst) {
		Url = url;
		this.isVideo = isVideo;
		if (PushAtFirst) {
			InstaImage.list.add(0, this);
		} else {
			InstaImage.list.add(this);
		}
		// Started only after the item is in the list; the task's onPostExecute calls SetImg and
		// setName on this item.
		new DownloadImageTask(this).execute(Url);
	}

	public void setDownloaded(boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	/**
	 * Keeps the first bitmap it receives and ignores later ones. Returns false without drawing
	 * when no view is bound; the bitmap is still stored, and SetView draws it once a view is
	 * bound.
	 */
	public boolean SetImg(Bitmap result) {
		bmp = bmp == null ? result : bmp;
		if (imv == null) {
			if (view == null)
				return false;
			else
				imv = (ImageView) view.findViewById(R.id.InstaImg);
		}
		imv.setImageBitmap(this.bmp);
		return true;
	}

	public void SetView(View view) {
		// detach any other item still bound to this recycled view
		for (int i = 0; i < list.size(); i++)
			if (list.get(i).view == view) {
				// Clearing both fields keeps a later SetImg on that item from drawing into a row
				// that now shows this item.
				list.get(i).view = null;
				list.get(i).imv = null;
			}
		this.view = view;
		((TextView) view.findViewById(R.id.description)).setText(Description);
		((TextView) view.findViewById(R.id.publicher_name))
				.setText(PublicherName);
		imv = (ImageView) view.findViewById(R.id.InstaImg);

		ImageButton b = (ImageButton) view.findViewById(R.id.dpwnloadButton);

		// Image items save the held bitmap under Imgname; video items download VideoUrl without
		// autoplay.
		if (!isVideo) {
			b.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					MainActivity.m.saveImg(bmp, Imgname);
				}
			});
		} else {
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity.m.saveVideo(VideoUrl, false);
				}
			});

			ImageButton play = (ImageButton) view.findViewById(R.id.playbtn);
			// The play button is looked up only for video items, and a layout without one is
			// accepted.
			if (play != null)
				play.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// A downloaded video plays from its saved path; otherwise a Yes/No dialog
						// appears, where Yes calls saveVideo with true and No does nothing.
						if (isDownloaded) {
							com.fenrera.instasave.MainActivity.PlayVideo(downloadedPath);
						} else {
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										MainActivity.m.saveVideo(VideoUrl, true);
										break;

									case DialogInterface.BUTTON_NEGATIVE:
										break;
									}
								}
							};

							AlertDialog.Builder builder = new AlertDialog.Builder(
									MainActivity.m.getActivity());
							builder.setMessage(Functions.getS(R.string.need_down_vdo))
									.setPositiveButton("Yes",
											dialogClickListener)
									.setNegativeButton("No",
											dialogClickListener).show();
						}
					}
				});
		}
		// A bitmap that has already arrived is drawn at once; otherwise SetImg draws it when the
		// download finishes.
		if (bmp != null)
			imv.setImageBitmap(bmp);

		((ImageView) view.findViewById(R.id.txtButton))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MainActivity.m.Copy(Description);
						MainActivity.showToast(Functions.getS(R.string.Copied_s), Toast.LENGTH_LONG);
					}
				});
	}

	/**
	 * Removing the item from the shared list and notifying the main adapter removes its row.
	 */
	public void Delete() {
		InstaImage.list.remove(this);
		MainActivity.m.adapter.notifyDataSetChanged();
	}

	public void StartLoadingImg(boolean b) {
		isLoadingImg = b;
	}

	public static InstaImage getItemByVideoUrl(String vurl) {
		InstaImage rslt = null;
		for (int i = 0; i < list.size(); i++) {
			// Non-video items are skipped, and VideoUrl is compared with ==, so only the identical
			// String object matches. Returns null when nothing matches.
			if (list.get(i).isVideo && list.get(i).VideoUrl == vurl) {
				rslt = list.get(i);
				break;
			}
		}
		return rslt;
	}
}
