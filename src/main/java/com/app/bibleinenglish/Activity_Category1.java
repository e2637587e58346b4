/*
 * Lists the books of one testament from the app's database and opens the chapter list of the book
 * tapped. onCreate reads the int extra "Group" and fetches the matching category1 rows from
 * appInfo.db. It binds them to the list through CategoryAdapter, which shows each row's
 * Category1Name. A tap forwards that same name as extra "Category1" to Activity_Category12.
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

import com.app.Data.category1;

import java.util.ArrayList;

// The books of one testament (extra "Group": 0 Old, 1 New Testament).
public class Activity_Category1 extends Activity
{
	private ListView lstList;
	private ArrayList<category1> data;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_category1);

		// Runs before appInfo.db is used on the next line.
		appInfo.connectData(this);
		// The starting Intent must carry extras: with none, getExtras() returns null and this
		// throws, and a missing "Group" key reads as 0.
		data = appInfo.db.getCategories1(getIntent().getExtras().getInt("Group"));

		lstList = (ListView) findViewById(R.id.lstList);
		lstList.setAdapter(new CategoryAdapter(this, R.layout.activity_category12_row, data));
		lstList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				// The list has no header rows, so position maps straight to the same category1
				// object held in data.
				category1 o = (category1) lstList.getItemAtPosition(position);
				Intent intent = new Intent(Activity_Category1.this, Activity_Category12.class);
				// Only the book's name is passed on, and the chapter screen looks up its chapters
				// by this string.
				intent.putExtra("Category1", o.Category1Name);
				startActivity(intent);
			}
		});
	}

	// ADAPTER
	private class CategoryAdapter extends ArrayAdapter<category1> {
		private ArrayList<category1> items;

		public CategoryAdapter(Context context, int textViewResourceId,
				ArrayList<category1> items) {
			super(context, textViewResourceId, items);
			// Keeps a reference to the list that was handed to the adapter, so getView reads rows
			// straight from it by position.
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Inflates a row only when the list has no recycled view to reuse.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.activity_category12_row, null);
			}
			TextView tt = (TextView) v.findViewById(R.id.toptext);
			tt.setText(items.get(position).Category1Name);
			return v;
		}
	}
	// ADAPTER
}
