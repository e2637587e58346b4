/*
 * Shows and changes the audio settings. The checkbox starts from appInfo.USING_STREAMING_AUDIO,
 * and each toggle writes the flag back and saves it with appInfo.saveConfig. The cache label
 * measures the folder EXTERNAL_PATH under external storage. It is refreshed after clearCache_Click
 * calls appInfo.deleteCache.
 */
package com.app.bibleinenglish;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;

// Streaming audio on or off, and the size of the cached audio with a button that clears it.
public class Activity_Setting extends Activity
{
	private TextView txtCacheSize;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);

		txtCacheSize = (TextView) findViewById(R.id.txtCacheSize);
		CheckBox chkStreaming = (CheckBox) findViewById(R.id.chkStreaming);
		// Set before the listener is attached, so showing the stored value does not trigger a
		// save.
		chkStreaming.setChecked(appInfo.USING_STREAMING_AUDIO);
		chkStreaming.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				appInfo.USING_STREAMING_AUDIO = isChecked;
				// Saves on every toggle.
				appInfo.saveConfig(Activity_Setting.this);
			}
		});
		showCacheSize();
	}

	private void showCacheSize()
	{
		File folder = new File(Environment.getExternalStorageDirectory() + "/" + appInfo.EXTERNAL_PATH);
		txtCacheSize.setText("Cached audio: " + appInfo.humanReadableByteCount(appInfo.dirSize(folder), true));
	}

	/**
	 * Its public signature taking one View is the form an XML android:onClick handler needs, and
	 * no Java code here calls it.
	 */
	public void clearCache_Click(View v)
	{
		appInfo.deleteCache();
		// Measures again after deleting, so the label shows the new size.
		showCacheSize();
	}
}
