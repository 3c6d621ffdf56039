/*
 * Tests the first screen: two tabs over a ViewPager that follow each other both ways, the Download
 * page's empty state, and HowToUseSlider on the first start only.
 */
package com.fenrera.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void startsWithTabsOverThePagerAndOpensHowToUseOnlyOnce() {
		start();
		ActionBar bar = activity.getActionBar();
		assertEquals(2, bar.getTabCount());
		assertEquals("Download", bar.getTabAt(0).getText());
		assertEquals("Saved Items", bar.getTabAt(1).getText());

		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager_main);
		// Selecting a tab moves the pager, and moving the pager selects the tab.
		bar.selectTab(bar.getTabAt(1));
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(0, bar.getSelectedNavigationIndex());

		View page = com.fenrera.igdownloader.MainActivity.view;
		assertEquals(View.VISIBLE, page.findViewById(R.id.ly1).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.ly2).getVisibility());

		assertEquals(HowToUseSlider.class.getName(), nextStarted().getComponent().getClassName());
		// The second start finds the first-use flag already saved and starts nothing; recreating
		// still shows two tabs, not four.
		start();
		assertNull(nextStarted());
		controller.recreate(); // a rotation recreates the screen
		assertEquals(2, controller.get().getActionBar().getTabCount());
	}
}
