/*
 * Hosts a two-tab action bar linked to a ViewPager. Tab 0 is the downloader fragment and tab 1 is
 * SavedItems, and each side moves the other so the selected tab and the visible page stay in step.
 * Static fields (Main, obj, Runing, resumeTimes, adsShowOnExit) let other classes reach the live
 * activity and know whether it is in the foreground. Back on the first tab is a two-step exit: the
 * first press shows a rate-us window or an interstitial and sets adsShowOnExit, and the next back
 * press or resume finishes. ShowNotification posts one notification with a sound only while the
 * activity is paused, and onResume removes it.
 */
package com.fenrera.instasave;

import activities.UvideoPlayer;

import admob.AdmobManager;
import admob.UserDataAdapter;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

@SuppressLint("NewApi")
public class MainActivity  extends FragmentActivity implements ActionBar.TabListener{
	 /**
	  * Fixed id, so ShowNotification replaces and HideNotification cancels the same single
	  * notification.
	  */
	 private static final int Notification_ID = 1;
	static MainActivity obj;
	/**
	 * Set true in onCreate and onResume and false in onPause; ShowNotification posts only while it
	 * is false.
	 */
	public static boolean Runing = true;
	/**
	 * onResume adds one per resume and resets it to 0 when it reaches 3, so resumes 3, 6, 9 and so
	 * on each show an interstitial.
	 */
	public static int resumeTimes = 0;
   
	ViewPager vp;
	ActionBar actionbar;
	@Override
	protected void onResume() {
		super.onResume();
		

	    // The user is back in the app, so any pending capture notification is removed.
	    HideNotification();
	    
	    resumeTimes+=1;
	    // After the first back press has shown an exit ad, the next resume (for example when the
	    // ad closes) finishes the activity instead of counting toward another ad.
	    if(adsShowOnExit){
	    	
	    	finish();
	    }else if(resumeTimes >=3){
         resumeTimes = 0;
         AdmobManager.showInterstecial1();
	    }
	    
		Runing = true;
	}
	/**
	 * Set by the first back press on the first tab; makes the next back press or the next resume
	 * finish the activity.
	 */
	public static boolean adsShowOnExit = false;
	/**
	 * Set in onCreate; PlayVideo and SavedItems use it as the context to start activities, so
	 * onCreate must have run first.
	 */
	public static MainActivity Main = null;
	
	public static void PlayVideo(String path){
		
		UvideoPlayer.path="file://"+path;
		try{
			Main.startActivity(new Intent(Main,UvideoPlayer.class));
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Runing = true;
		Main = this;
		
		setContentView(R.layout.main_actv);
		vp = (ViewPager) findViewById(R.id.pager_main);
		obj = this;
		// The adapter's page order matches the order of the two tabs added below, so a tab
		// position and a page index mean the same page.
		MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
		vp.setAdapter(adapter);
		actionbar = getActionBar();
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionbar.addTab(actionbar.newTab().setText("Download").setTabListener(this));
		actionbar.addTab(actionbar.newTab().setText("Saved Items").setTabListener(this));
		
		// Swiping pages updates the selected tab here; onTabSelected does the reverse.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				actionbar.setSelectedNavigationItem(position);
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				
			}
		});
		UserDataAdapter.StartFirstUse();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Marks the activity as not in front, which lets ShowNotification post.
		Runing = false;
	}
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Tab 1 is Saved Items, so selecting it also calls openSavedItems through the igdownloader
		// MainActivity's static field; the call is skipped while that field is null.
		vp.setCurrentItem(tab.getPosition());
		if (tab.getPosition() == 1 && com.fenrera.igdownloader.MainActivity.m != null)
			com.fenrera.igdownloader.MainActivity.m.openSavedItems();
		
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
		
	}
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
		
	}

	/**
	 * Returns true when PackageManager finds the given package name and false when it throws
	 * NameNotFoundException.
	 */
	private boolean appInstalledOrNot(String uri){
	    PackageManager pm = getPackageManager();
	    boolean app_installed = false;
	    try{
	       pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed=true;
	    }
	    catch (PackageManager.NameNotFoundException e){
	        app_installed =false;
	    }
	    return app_installed ;
	}

	@Override
	public void onBackPressed() {
		// From the Saved Items tab, back returns to the Download tab instead of starting the exit
		// steps.
		if(actionbar.getSelectedNavigationIndex() > 0){
			actionbar.setSelectedNavigationItem(0);	
		}else{
			if(!adsShowOnExit){
				// n is uniform in [0, 20), so n >= 17 happens 3 times in 20 (15%) and shows the
				// rate-us window; otherwise (85%) an interstitial shows.
				double n = Math.random()*20.0;
				if(n >=17.0){
					com.fenrera.igdownloader.MainActivity.ShowRateUsWindow1();
				}else{
					AdmobManager.showInterstecial1();
				}
				adsShowOnExit= true;
			}else{
				// Second back press: AdmobManager.clear() runs before the activity finishes.
				AdmobManager.clear();
				finish();
			}
			
			
			 
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.testmenu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		super.onOptionsItemSelected(item);
		// About is the only item handled here; every other known item is forwarded to the
		// igdownloader MainActivity's static field.
		switch (item.getItemId()) {

		case R.id.openInsta:
			com.fenrera.igdownloader.MainActivity.m.OpenInsta();
			break;
		case R.id.save:
			com.fenrera.igdownloader.MainActivity.m.SaveAllClicked();
			break;
		case R.id.clear:
			com.fenrera.igdownloader.MainActivity.m.ClearClicked();
			break;
		case R.id.how_use_item:
			com.fenrera.igdownloader.MainActivity.m.openhowToUse();
			break;
	
		case R.id.moreApps:
			com.fenrera.igdownloader.MainActivity.m.MorAppsClicked();
			break;
		
		case R.id.about :
			// Resolved only by the action string, so some activity must declare an intent filter
			// for android.intent.action.ABOUT.
			Intent about = new Intent("android.intent.action.ABOUT");
			startActivity(about);
			break;
		default:
			break;
		}
		// Returns true for every item, including unknown ids, so the selection always counts as
		// handled.
		return true;

	}
	/**
	 * Created lazily in ShowNotification; until then HideNotification does nothing.
	 */
	NotificationManager mn;

	/**
	 * Returns true whenever the activity is paused, even if the sound or the notification step
	 * threw, and false while it is in front, when nothing is posted.
	 */
	public boolean ShowNotification() {
		// Removes the previous notification so the new one carries the current count.
		HideNotification();
		boolean shown = false;
		if (!Runing) {
         
			if (mn == null) {
				mn = (NotificationManager) this
						.getSystemService(NOTIFICATION_SERVICE);
			}
            // The sound has its own try block, so a failure to play it does not stop the
            // notification.
            try{
            	Uri notification = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION);
            	Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            	             	r.play();
            }catch(Exception e){
            	e.printStackTrace();
            }
			
			try {
				
				Notification n = new Notification();
				n.icon = R.drawable.notification;
				String tickerText = "1 Image captured from instagram to download";

				// The count is the size of pressPapierWatcher.list. A size of 1 (or 0) keeps the
				// singular text, and a size of 3 gives "3 Images captured from instagram to
				// download".
				if (com.fenrera.igdownloader.MainActivity.pressPapierWatcher.list.size() > 1) {
					tickerText = com.fenrera.igdownloader.MainActivity.pressPapierWatcher.list.size()
							+ " Images captured from instagram to download";
				}
				n.tickerText = tickerText;
				n.when = System.currentTimeMillis();
			
				Intent NotifIntent = new Intent(this, MainActivity.class);

			

				// Tapping the notification opens this activity; request code and flags are both 0.
				PendingIntent contentIntent = PendingIntent.getActivity(
						this, 0, NotifIntent, 0);

				CharSequence conentText = tickerText + " Click And Download ";
				n.setLatestEventInfo(this, tickerText, conentText,
						contentIntent);
				// Auto-cancel removes the notification once it is tapped.
				n.flags |= Notification.FLAG_AUTO_CANCEL;
				mn.notify(Notification_ID, n);
			} catch (Exception e) {
				e.printStackTrace();
			}
			shown = true;
		}

		return shown;
	}

	public void HideNotification() {
		// mn stays null until ShowNotification first runs, so before then there is nothing to
		// cancel.
		if (mn != null) {
			try {
				mn.cancel(Notification_ID);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}
}
