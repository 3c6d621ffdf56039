/*
 * Streams one file from a URL into the Config_2.FolderName folder on external storage. A partial
 * wake lock is held during the transfer, and percent progress goes to a shared static
 * ProgressDialog. The saved file is named after the URL's last path segment. On success it marks
 * the matching video InstaImage as downloaded, adds the file to the gallery and may play it; on
 * failure it toasts the message that doInBackground returned. When downloadList is set, each
 * finished task starts the next item through MainActivity.m.saveVideo, with indice as the shared
 * position, so a batch runs one download at a time.
 */
package com.fenrera.igdownloader;

import Config.Config_2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.widget.Toast;

import com.fenrera.instasave.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DownloadTask extends AsyncTask<String, Integer, String> {
	/**
	 * Batch queue shared by all tasks; null means single downloads. indice is the position of the
	 * item now downloading.
	 */
	public static List<InstaImage> downloadList=null;
	public static int indice=0;
	private Context context;
	private PowerManager.WakeLock mWakeLock;
	public String Vurl;
	public String FileName;
	/**
	 * One dialog instance, assigned outside this class, that every task shows, updates and
	 * dismisses.
	 */
	public static ProgressDialog mProgressDialog;
	/**
	 * When true, a successful download is opened with PlayVideo.
	 */
	public boolean PlayWhenDone = false;

	public DownloadTask(Context context) {
		this.context = context;
	}

	/**
	 * Returns null on success, or a message: the HTTP status line for a non-200 response, or the
	 * exception's toString; onPostExecute branches on that.
	 */
	@Override
	protected String doInBackground(String... sUrl) {
		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection = null;
		try {

			URL url = new URL(sUrl[0]);
			Vurl = sUrl[0];
			FileName = sUrl[0].substring(sUrl[0].lastIndexOf("/") + 1,
					sUrl[0].length());
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			// Any status other than 200 ends the task with a message such as "Server returned HTTP
			// 404 Not Found".
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return "Server returned HTTP "
						+ connection.getResponseCode()
						+ " "
						+ connection.getResponseMessage();

			// downloading
			int fileLength = connection.getContentLength();
			input = connection.getInputStream();

			// mkdirs also creates missing parents. Its result is ignored, so a failure surfaces
			// when FileOutputStream throws.
			new File(Environment.getExternalStorageDirectory() + "/" + Config_2.FolderName).mkdirs();
			output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + Config_2.FolderName + "/"
					+ FileName);

			byte data[] = new byte[4096];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				// On cancel, null is returned and the finally block still closes the output and
				// disconnects.
				if (isCancelled()) {
					input.close();
					return null;
				}
				total += count;
				// publishing the progress....
				if (fileLength > 0)
					publishProgress((int) (total * 100 / fileLength));
				output.write(data, 0, count);
			}
		} catch (Exception e) {
			return e.toString();
		} finally {
			// Errors while closing are ignored so they cannot replace the result already being
			// returned.
			try {
				if (output != null)
					output.close();
				if (input != null)
					input.close();
			} catch (IOException ignored) {
			}

			if (connection != null)
				connection.disconnect();
		}
		return null;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					getClass().getName());
			mWakeLock.acquire();
			mProgressDialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		// if we get here, length is known, now set indeterminate to false
		try {
			// The first progress value switches the dialog to a determinate 0 to 100 bar.
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(100);
			mProgressDialog.setProgress(progress[0]);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Releases the wake lock taken in onPreExecute.
		mWakeLock.release();
		mProgressDialog.setMessage("");
		mProgressDialog.dismiss();
		if (result != null) {
			Toast.makeText(context, Functions.getS(R.string.Download_error) + result,
					Toast.LENGTH_LONG).show();

		} else {
			Toast.makeText(context, Functions.getS(R.string.File_downloaded),
					Toast.LENGTH_SHORT).show();
			try {
				// getItemByVideoUrl compares with ==, so the item is found only if its VideoUrl is
				// the same String object that was passed to execute.
				InstaImage instg = InstaImage.getItemByVideoUrl(Vurl);
				if (instg != null) {

					instg.setDownloaded(true);
					instg.setDownloadedPath(Environment.getExternalStorageDirectory() + "/" + Config_2.FolderName + "/"
							+ FileName);

					MainActivity
							.AddFileToGallery(Environment.getExternalStorageDirectory() + "/" + Config_2.FolderName + "/"
									+ FileName);

				} else
					MainActivity.m.showToast(Functions.getS(R.string.cant_find) + Vurl, Toast.LENGTH_LONG);

				if (PlayWhenDone) {
					String mPath = Environment.getExternalStorageDirectory()
							+ File.separator + Config_2.FolderName + "/" + FileName;

					com.fenrera.instasave.MainActivity.PlayVideo(mPath);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// continue with the next item of a batch download
		if(downloadList!=null)	{
			try
			{
				// This runs whether the download succeeded or failed. With 3 items and indice 0,
				// the next two tasks start items 1 and 2; after item 2, indice is no longer below
				// 2, so the queue is cleared.
				if(indice<downloadList.size()-1)
			{
				indice++;
				// Batch items are started with false, so they do not autoplay.
				MainActivity.m.saveVideo(downloadList.get(indice).VideoUrl, false);
				}else
					{
					downloadList=null;
					}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
}
