package activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class UvideoPlayer extends Activity {

	/** The file:// URI of the video to play, set before the activity starts. */
	public static String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView vv = new VideoView(this);
		setContentView(vv);
		vv.setMediaController(new MediaController(this));
		// path is read at each creation, so it must be set before the start and stay set while the
		// player can be recreated.
		vv.setVideoURI(Uri.parse(path));
		vv.start();
	}
}
