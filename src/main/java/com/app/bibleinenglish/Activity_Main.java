/*
 * Drives the app's start screen. onCreate loads saved settings and the last reading position,
 * makes sure the external cache folder exists, and copies the bundled bible.db from assets into
 * internal storage when no copy is there yet. It then fills a list with eight menu entries and
 * shows a banner ad. Tapping a row stores it in selectedMenu and calls showMenuItem, which turns
 * the entry's ID into an Intent for the matching screen or store page. The interstitial listener
 * also calls showMenuItem when its ad closes, so it acts on whatever selectedMenu holds at that
 * moment.
 */
package com.app.bibleinenglish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.Data.MenuItem;
import com.app.Data.category12;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Activity_Main extends Activity
{
	private ArrayList<MenuItem> data;
	private ListView lstList;
	/**
	 * Set on each row click; showMenuItem reads it, including later from the interstitial close
	 * callback.
	 */
	private MenuItem selectedMenu;
	/**
	 * Last reading position from preferences, or null when none was saved; both the "Resume
	 * reading" row text and its click depend on it.
	 */
	private category12 last;
	// for advertise
	private AdView adView;
	private InterstitialAd mInterstitialAd;
	
	// OVERRIDE
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Loads the streaming flag into appInfo before any screen can read it.
		appInfo.readConfig(this);
		// Must run before createMenu, because setupData builds the "Resume reading" description
		// from this value.
		last = appInfo.getLastConversation(this);
		setContentView(R.layout.activity_main);
		
		// Cache folder on external storage; appInfo.deleteCache and dirSize work on this same
		// path.
		File folder = new File(Environment.getExternalStorageDirectory() + "/" + appInfo.EXTERNAL_PATH);

		if (!folder.exists())
		{
			folder.mkdirs();
		}
		
		Context context = getApplicationContext();
		
		// Internal-storage path that appInfo.connectData also opens, so both places must keep the
		// same file name.
		String DestinationFile = context.getFilesDir().getPath() + File.separator + "bible.db";

		File exist = new File(DestinationFile);
		
		// copy the bundled database on first run
		if (!exist.exists())
		{
			try
			{
				CopyFromAssetsToStorage(context, "db/bible.db", DestinationFile);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// drop the partly copied file, so that the next start copies it again
				exist.delete();
			}
		}
		
		createMenu();
		
		// set Event OnClick
		lstList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3)
			{
				// Taken from the adapter by position, so it is one of the MenuItem objects built
				// in setupData.
				selectedMenu = (MenuItem) lstList.getItemAtPosition(position);
				showMenuItem();
			}
		});

		loadAd();
	}
	
	/**
	 * Maps the IDs assigned in setupData to actions. IDs 1 and 2 open the same category screen
	 * with Group 0 or 1; 3 and 4 open the lookup screen with Favorite 1 or 0. Does nothing when no
	 * row has been chosen.
	 */
	private void showMenuItem()
	{
		if (selectedMenu !=null)
		{
			if (selectedMenu.menuID=="1")
			{
				Intent intent = new Intent(this, Activity_Category1.class);
				intent.putExtra("Group", 0);	
				startActivity(intent);
			}
			else if (selectedMenu.menuID=="2")
			{
				Intent intent = new Intent(this, Activity_Category1.class);
				intent.putExtra("Group", 1);	
				startActivity(intent);
			}
			else if (selectedMenu.menuID=="3")
			{
				Intent intent = new Intent(this, Activity_LessionLockup.class);
				intent.putExtra("Favorite", 1);	
				startActivity(intent);
			}
			else if (selectedMenu.menuID=="4")
			{
				Intent intent = new Intent(this, Activity_LessionLockup.class);
				intent.putExtra("Favorite", 0);	
				startActivity(intent);
			}
			else if (selectedMenu.menuID=="5")
			{
					// With no saved position the row does nothing, which matches its "No reading"
					// text.
					if (last!=null)
					{
						Intent intent = new Intent(this, Activity_Detail.class);
						// Passes the stored fields under the same keys that
						// appInfo.saveLastConversation uses.
						intent.putExtra("Category1", last.Category1);
						intent.putExtra("Category2", last.Category2);
						intent.putExtra("Title", last.Category2Name);
						intent.putExtra("AudioURL", last.AudioURL);
						intent.putExtra("KJVAudioURL", last.KJVAudioURL);
						startActivity(intent);
					}
			}
			else if (selectedMenu.menuID=="6")
			{
				String marketUrl = "market://details?id=com.app.bibleinenglish";
				Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
				startActivity(intent2);
			}
			else if (selectedMenu.menuID=="7")
			{
				Intent intent = new Intent(this, Activity_Setting.class);
				startActivity(intent);
			}
			else if (selectedMenu.menuID=="8")
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://search?q=pub:Sample Studio"));
				startActivity(intent);
			}
		}
	}
	
	private void initInterstitialAds()
	{
		// The listener below reopens the chosen menu entry once the ad is dismissed, so the ad
		// sits between the tap and the next screen.
		mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(appInfo.INTERSTITIAL_AD_UNIT_ID);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

            	showMenuItem();
            }
        });
        mInterstitialAd.loadAd(adRequestBuilder.build());
	}
	/**
	 * Streams an asset into a file; the finally block closes both streams even when copying
	 * throws, so onCreate can delete the partial file.
	 */
	private void CopyFromAssetsToStorage(Context context, String SourceFile, String DestinationFile) throws IOException {
	    InputStream IS = context.getAssets().open(SourceFile);
	    OutputStream OS = new FileOutputStream(DestinationFile);
	    try {
	        CopyStream(IS, OS);
	        OS.flush();
	    } finally {
	        OS.close();
	        IS.close();
	    }
	}
	private void CopyStream(InputStream Input, OutputStream Output) throws IOException {
	    byte[] buffer = new byte[5 * 1024]; //5K buffer
	    int bytesRead;
	    // read returns -1 at end of stream, which ends the loop; each pass writes only the
	    // bytesRead bytes actually filled.
	    while ((bytesRead = Input.read(buffer)) > 0) {
	        Output.write(buffer, 0, bytesRead);
	    }
	}

	private void createMenu()
	{
		
		// Any exception here is swallowed, which leaves the list without an adapter and the screen
		// empty.
		try
		{
			
			lstList = (ListView) findViewById(R.id.lstList);
			setupData();
			MenuAdapter adapter = new MenuAdapter(this, R.layout.row_mainmenu, data);
			lstList.setAdapter(adapter);

		} catch (Exception ex)
		{

		}
	}

	/**
	 * Builds the eight rows in display order; each ID string is what showMenuItem dispatches on.
	 */
	private void setupData()
	{
		data = new ArrayList<MenuItem>();
		data.add(new MenuItem("1","Old Testament", " is the Christian term for the Hebrew Bible, a collection of religious writings by ancient Israelites that form the first section of the Christian Bible",R.drawable.old_testament));
		data.add(new MenuItem("2","New Testament", "is the second major part of the Christian biblical canon, the first part being the Old Testament",R.drawable.new_testament));
		data.add(new MenuItem("3","Favorite", "list all your favorite verses",R.drawable.favorite_menu));
		data.add(new MenuItem("4","Search verse",  "",R.drawable.search));
		// Example: a saved position with Category1 "Genesis" and Category2Name "Chapter 1" shows
		// as "Genesis - Chapter 1" in quotes.
		data.add(new MenuItem("5", "Resume reading", last!=null?("\"" + last.Category1 + " - " + last.Category2Name+"\""):"No reading"  ,R.drawable.listening));
		data.add(new MenuItem("6", "Rate me", "rate me 5 star if you like it"  ,R.drawable.rate));
		data.add(new MenuItem("7", "Settings", "Config Audio Streaming, Clear cached data."  ,R.drawable.settings));
		data.add(new MenuItem("8","More Free Apps",  "",R.drawable.freeapps));
	}
	
	@Override
	public void onBackPressed()
	{
		 // Sends the user to the home screen instead of calling super, so the activity is not
		 // finished and stays in its task.
		 Intent intent = new Intent(Intent.ACTION_MAIN);
		    intent.addCategory(Intent.CATEGORY_HOME);
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		// The banner is paused before super.onPause and destroyed before super.onDestroy, so it
		// stops work while the activity is still valid.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	/* ADAPTER VIEW */

	// ADAPTER
	private class MenuAdapter extends ArrayAdapter<MenuItem> {
		private ArrayList<MenuItem> items;

		public MenuAdapter(Context context, int textViewResourceId,
				ArrayList<MenuItem> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses a recycled row view when the list offers one and inflates a new one only when
			// convertView is null.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with no parent, so the row's root layout attributes are not applied
				// from the list.
				v = vi.inflate(R.layout.row_mainmenu, null);
			}
			MenuItem o = items.get(position);
			if (o != null) {
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				tt.setText(o.text);

				TextView bt = (TextView) v.findViewById(R.id.bottomtext);
				bt.setText(o.desc);
				
				ImageView img = (ImageView) v.findViewById(R.id.icon);
				img.setImageResource(o.iconResourceID);
			}
			return v;
		}
	}
	// ADAPTER
	
	private void loadAd() {
		LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.adViewContainerMain);
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(appInfo.AD_UNIT_ID);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				adView.setVisibility(View.GONE);
			}
		});

		// Visible from the start; the listener hides the banner when loading fails and shows it
		// again when an ad arrives.
		adView.setVisibility(View.VISIBLE);
		adViewContainer.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
}
