/*
 * Lists the files in the app's folder on external storage as a horizontal Gallery and shows a
 * tapped item full size in the large ImageView. GetFiles fills FilesList once in onCreate, before
 * the adapter is attached. Both the adapter and the click handler index that same list by
 * position. Each file is decoded with BitmapFactory, so a file it cannot decode produces a null
 * bitmap and an empty image.
 */
package com.fenrera.instasave;

import Config.Config_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaViewer extends ActionBarActivity {
      /**
       * Filled by GetFiles before the Gallery gets its adapter; stays empty when the folder does
       * not exist.
       */
      List<File> FilesList; 
      
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_viewer);
		// Must run before the adapter is set, because getCount reads FilesList.size().
		GetFiles();
		im = (ImageView) findViewById(R.id.imageView1);
		
		Gallery g1 = (Gallery) findViewById(R.id.gallery1);
		g1.setAdapter(new ImageAdapter(this));
		g1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Gallery positions follow FilesList order, so the tapped position picks the file
				// to decode into the large view.
				im.setImageBitmap(BitmapFactory.decodeFile(FilesList.get(position).getPath()));
			}
		});
	}
    ImageView im;
	/**
	 * Static entry point; ctx must be able to start activities, and SavedItems passes
	 * MainActivity.Main.
	 */
	public static void Show(Context ctx){
		ctx.startActivity(new Intent(ctx,MediaViewer.class));
	}
	public class ImageAdapter extends BaseAdapter{

		Context ctx;
		public ImageAdapter(Context ctx){
			this.ctx= ctx;
		}
		@Override
		public int getCount() {
			return FilesList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = 
					(LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.imageingalleryview, null);
			Bitmap b = BitmapFactory.decodeFile(FilesList.get(position).getPath());
			ImageView im = (ImageView) v.findViewById(R.id.imageView1);
			im.setImageBitmap(b);
			return im;
		}
	
	}
	
	private void  GetFiles(){
		
		// The folder is Config_2.FolderName directly under the external storage root.
		String path = Environment.getExternalStorageDirectory().toString()+"/"+Config_2.FolderName;
		
		File f = new File(path);
		FilesList = new ArrayList<File>();
		File[] file = f.listFiles();
		// listFiles() returns null when the folder does not exist yet
		if (file == null) {
			return;
		}
		// Files are added in the order listFiles returns them, which java.io.File does not
		// guarantee to be sorted.
		for (int i=0; i < file.length; i++)
		{
		     FilesList.add(file[i]);
			
		}
		
	}
	
}
