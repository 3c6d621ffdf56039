/*
 * Static helpers: getS reads a string resource through MainActivity.m, and the other two cut text
 * out of a raw response string at fixed offsets from marker substrings.
 */
package com.fenrera.igdownloader;

import android.widget.Toast;

public class Functions {

	public static String getS(int i) {
		return MainActivity.m.getResources().getString(i);
	}

	public static String getPublicherName(String result) {
		// Takes the text from 22 characters after the owner marker to 4 characters before the
		// is_unpublished marker; if a marker is absent, indexOf gives -1 and the offsets shift.
		int ClientOwnerID = result.indexOf("owner\":") + 22;
		int ClientName = result.indexOf("is_unpublished") - 4;
		return result.substring(ClientOwnerID, ClientName);
	}

	public static String getDescription(String result) {
		int start = result.indexOf("caption\":") + 11;
		String s=result.substring(start,result.length());
		int len=s.indexOf("likes") - 4;
		Toast.makeText(com.fenrera.instasave.MainActivity.Main, start+"/"+len, 2).show();
		return s.substring(0,len);
		
	}
}
