/*
 * Lists the chapters of one book and opens the one tapped. onCreate takes the book name from the
 * string extra "Category1" and loads rows with appInfo.db.getCategories2. It shows each row's
 * Category2Name through ChapterAdapter. A tap copies the chapter's book, chapter, title and two
 * audio URLs from the row into extras for Activity_Detail.
 */
package com.app.bibleinenglish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.Data.category12;

import java.util.ArrayList;

// The chapters of the book in extra "Category1"; a chapter opens in Activity_Detail.
public class Activity_Category12 extends Activity
{
	private ListView lstList;
	private ArrayList<category12> data;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the book list's layout, which works because this screen needs only the ListView
		// with id lstList.
		setContentView(R.layout.activity_category1);

		appInfo.connectData(this);
		// getString returns null when the "Category1" key is absent, and that null is passed on to
		// getCategories2 as is.
		data = appInfo.db.getCategories2(getIntent().getExtras().getString("Category1"));

		lstList = (ListView) findViewById(R.id.lstList);
		lstList.setAdapter(new ChapterAdapter(this, R.layout.activity_category12_row, data));
		lstList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				// Position maps directly to the row object, since the list has no headers.
				category12 c = (category12) lstList.getItemAtPosition(position);
				Intent intent = new Intent(Activity_Category12.this, Activity_Detail.class);
				// All five extras are copied from the tapped row, and their keys must match what
				// Activity_Detail reads.
				intent.putExtra("Category1", c.Category1);
				intent.putExtra("Category2", c.Category2);
				intent.putExtra("Title", c.Category2Name);
				intent.putExtra("AudioURL", c.AudioURL);
				intent.putExtra("KJVAudioURL", c.KJVAudioURL);
				startActivity(intent);
			}
		});
	}

	// ADAPTER
	private class ChapterAdapter extends ArrayAdapter<category12> {
		private ArrayList<category12> items;

		public ChapterAdapter(Context context, int textViewResourceId,
				ArrayList<category12> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Recycled rows are reused, so setText below must overwrite every row's text each
			// time.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.activity_category12_row, null);
			}
			TextView tt = (TextView) v.findViewById(R.id.toptext);
			// Rows show the chapter name, where the book list shows Category1Name in the same row
			// layout.
			tt.setText(items.get(position).Category2Name);
			return v;
		}
	}
	// ADAPTER
}
