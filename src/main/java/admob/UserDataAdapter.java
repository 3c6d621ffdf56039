package admob;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenrera.instasave.HowToUseSlider;
import com.fenrera.instasave.MainActivity;

public class UserDataAdapter {

	/**
	 * On the app's very first start opens HowToUseSlider and remembers it; later starts do nothing.
	 */
	public static void StartFirstUse() {
		SharedPreferences data = MainActivity.Main.getSharedPreferences("UserData", Context.MODE_PRIVATE);
		if (!data.getBoolean("FirstUseDone", false)) {
			// The flag is set before the slider opens, so the slider opens only on the first
			// start, even if that start is cut short.
			data.edit().putBoolean("FirstUseDone", true).apply();
			MainActivity.Main.startActivity(new Intent(MainActivity.Main, HowToUseSlider.class));
		}
	}
}
