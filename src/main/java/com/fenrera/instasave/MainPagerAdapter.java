/*
 * Supplies the main ViewPager's two pages in tab order: a new downloader fragment at index 0 and a
 * new SavedItems fragment at index 1.
 */
package com.fenrera.instasave;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
		
	}

	@Override
	public Fragment getItem(int indice) {
		Fragment fragment =null;
		// Any index other than 0 or 1 yields null; getCount keeps the pager inside that range.
		switch(indice){
		case 0 :
		fragment = new com.fenrera.igdownloader.MainActivity();
		break;
		case 1:
			fragment = new SavedItems();
			break;
		
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

}
