/*
 * Opens Play store pages by firing an ACTION_VIEW intent from MainActivity.Main: one app's details
 * page by package name, or a publisher search.
 */
package com.fenrera.igdownloader;

import android.content.Intent;
import android.net.Uri;

public class OpenFromStore {

	public static void ShowAppFromStore(String packageName) {
		Open("market://details?id=" + packageName);
	}

	public static void ShowMoreGames(String name) {
		Open("market://search?q=pub:" + name);
	}

	static void Open(String uri) {
		com.fenrera.instasave.MainActivity.Main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
