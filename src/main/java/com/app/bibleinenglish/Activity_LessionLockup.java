/*
 * Shows a searchable list of verses, either every verse or only favorites depending on the
 * "Favorite" intent extra, and opens a detail screen for the tapped verse. onCreate loads the
 * source list into data once. Each search-text change then rebuilds the list adapter from a
 * case-insensitive substring filter over data, using the bible version read at startup. A banner
 * ad is built at the end of onCreate and is paused, resumed and destroyed along with the activity.
 */
package com.app.bibleinenglish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.Data.category12;
import com.app.Data.conversation;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class  Activity_LessionLockup  extends Activity
{
	private ListView lstList;
	private EditText txtSearch;
	private ArrayList<conversation> data;
	
	// for advertise
	private AdView adView;

	/**
	 * Overwritten in onCreate with the stored choice; the filter and the adapter both read it, so
	 * the text searched is the same text shown.
	 */
	private int bible_version = appInfo.DEFAULT_BIBLE_VERSION;
	
	// OVERRIDE
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lessionlockup);
		txtSearch = (EditText) findViewById(R.id.txtSearch);
		
		// LOAD CURRENT BIBLE VERSION
		bible_version = appInfo.getCurrentBIBLE_VERSION(this);
		
		// Must run before the appInfo.db reads below.
		appInfo.connectData(this);

		// The launching Intent has to carry the "Favorite" extra: 0 selects all verses, and any
		// other value selects the favorites.
		int fav=getIntent().getExtras().getInt("Favorite");
		
		if (fav==0)
			data = appInfo.db.getAllVerse();
		else
			data = appInfo.db.getFavorites();
		
		lstList = (ListView)findViewById(R.id.lstList);
		loadData(false);
		
		txtSearch.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

				// Every edit filters the full data list again, so deleting characters widens the
				// results.
				loadData(true);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
		
		lstList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3)
			{
				conversation o = (conversation) lstList.getItemAtPosition(position);
				showCategoryDetail(o);
			}
		});
		
		loadAd();
	}
	// OVERIDE

	// LOAD FUNCTION
	
	private void loadData(boolean pFilterRequire) {
		// Any exception while filtering or building the adapter is swallowed, and the previously
		// set adapter stays on screen.
		try {

			if (pFilterRequire)
			{
				ArrayList<conversation> tmp =filterData(txtSearch.getText().toString());
				CategoryAdapter adapter = new CategoryAdapter(this,
						R.layout.activity_category12_row, tmp);
				this.lstList.setAdapter(adapter);
			}	
			else
			{
				CategoryAdapter adapter = new CategoryAdapter(this,
						R.layout.activity_category12_row, data);
				this.lstList.setAdapter(adapter);
			}
				
		} catch (Exception ex) {

		}
	}
	
	private ArrayList<conversation> filterData(String pCondition)
	{
		ArrayList<conversation> tmp;
		
		// A blank or whitespace-only query returns data itself, so the whole list is shown. Only
		// the emptiness check uses the trimmed text; matching uses the raw query, so " love" needs
		// a leading space. Both sides are lowercased, so "Love" matches "God is love".
		if (pCondition.trim().isEmpty())
		{
			tmp = data;
		}
		else
		{
			tmp = new ArrayList<conversation>();
			
			for(conversation i: data)
			{
				if (i.getVerseContent(bible_version).toLowerCase().contains(pCondition.toLowerCase()))
				{
					tmp.add(i);
				}
			}
		}
		return tmp;
	}
	// LOAD FUNCTION

	// EVENT FUNCTION
	private void showCategoryDetail(conversation pCategory)
	{
		
		// The title and audio links come from the category record for this verse's
		// Category1/Category2 pair rather than from the verse itself.
		category12 c = appInfo.db.getCategories2(pCategory.Category1, pCategory.Category2);

		Intent intent = new Intent(this, Activity_Detail.class);

		intent.putExtra("Category1", pCategory.Category1);
		intent.putExtra("Category2", pCategory.Category2);
		intent.putExtra("Title", c.Category2Name);
		intent.putExtra("AudioURL", c.AudioURL);
		intent.putExtra("KJVAudioURL", c.KJVAudioURL);
	
		startActivity(intent);

	}
	
	@Override
	public void onBackPressed()
	{
		// Back starts the main activity instead of finishing this one.
		returnMain_Click(null);
	}
	
	public void returnMain_Click(View v)
	{
		Intent intent = new Intent(this, Activity_Main.class);
		startActivity(intent);
	}
	
	public void clear_click(View v)
	{
		txtSearch.setText("");
		// setText("") already fires afterTextChanged, which shows the full list; this call sets an
		// equivalent adapter again.
		loadData(false);
	}
	// EVENT FUNCTION
	
	// for Ads 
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

		// Stays visible until the listener reports a failure, which hides the banner with GONE.
		adView.setVisibility(View.VISIBLE);
		adViewContainer.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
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
		// The ad is paused before super.onPause, just as it is destroyed before super.onDestroy.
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

	// for Ads

	// ADAPTER
	private class CategoryAdapter extends ArrayAdapter<conversation> {
		/**
		 * The same list handed to ArrayAdapter, kept so getView can read rows by position.
		 */
		private ArrayList<conversation> items;

		public CategoryAdapter(Context context, int textViewResourceId,
				ArrayList<conversation> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Recycled row views are reused, and a new row is inflated only when none is supplied.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.activity_category12_row, null);
			}
			conversation o = items.get(position);
			if (o != null) {
				TextView tt = (TextView) v.findViewById(R.id.toptext);

				tt.setText(o.getVerseContent(bible_version));
			}
			return v;
		}
	}
	// ADAPTER
}
