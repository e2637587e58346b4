/*
 * Tests the start screen: the first start copies the database and creates the audio cache folder,
 * then the menu shows eight rows. Other tests cover the store links, the streaming setting kept
 * across starts, and the cache size shown and cleared in settings.
 */
package com.app.bibleinenglish;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class MainTest extends BibleAppTestBase
{
	/**
	 * The folder that the audio downloads are saved in, the same one DetailTest checks.
	 */
	private final File cacheFolder = new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH);

	@Test
	public void startCopiesTheDatabaseAndShowsTheMenu()
	{
		Activity_Main main = startApp();

		// The first start copies a non-empty bible.db into the files folder.
		assertTrue(new File(main.getFilesDir(), "bible.db").length() > 0);
		assertTrue(cacheFolder.isDirectory());
		assertEquals(8, ((ListView) main.findViewById(R.id.lstList)).getCount());
		assertEquals(asList("Old Testament", "New Testament", "Favorite", "Search verse", "Resume reading",
				"Rate me", "Settings", "More Free Apps"), rows(main, R.id.toptext));
		assertEquals("list all your favorite verses", rowText(main, 2, R.id.bottomtext));
		// no ad service: the banner's place holds a hidden view
		LinearLayout ads = (LinearLayout) main.findViewById(R.id.adViewContainerMain);
		assertEquals(View.GONE, ads.getChildAt(0).getVisibility());

		main.onBackPressed();
		// Back on the menu opens the home screen.
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void testamentsListTheirBooksAndAChapterOpensWithItsExtras()
	{
		Activity_Main main = startApp();
		choose(main, 0);
		// The sample Old Testament has Genesis and Psalms.
		assertEquals(asList("Genesis", "Psalms"), rows(follow(main, Activity_Category1.class), R.id.toptext));
		choose(main, 1);
		Activity_Category1 newTestament = follow(main, Activity_Category1.class);
		assertEquals(asList("Matthew", "John"), rows(newTestament, R.id.toptext));

		choose(newTestament, 1);
		Activity_Category12 chapters = follow(newTestament, Activity_Category12.class);
		assertEquals(asList("Chapter 1", "Chapter 2"), rows(chapters, R.id.toptext));
		choose(chapters, 1);
		assertOpensChapter(shadowOf(chapters).getNextStartedActivity(), "John", 2);
	}

	@Test
	public void rateMeAndMoreFreeAppsOpenTheStore()
	{
		Activity_Main main = startApp();
		choose(main, 5);
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate link uses the app's own package id.
		assertEquals("market://details?id=com.app.bibleinenglish", rate.getDataString());
		choose(main, 7);
		assertEquals("market://search?q=pub:Sample Studio", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void streamingTurnedOffInSettingsStaysOffAfterANewStart()
	{
		Activity_Main main = startApp();
		choose(main, 6);
		CheckBox streaming = (CheckBox) follow(main, Activity_Setting.class).findViewById(R.id.chkStreaming);
		assertTrue(streaming.isChecked());
		// Unticking the box turns the flag off at once, without leaving the screen.
		streaming.performClick();
		assertFalse(appInfo.USING_STREAMING_AUDIO);

		appInfo.USING_STREAMING_AUDIO = true; // what a new process starts with
		Activity_Main again = startApp();
		// Starting the app reads the saved setting and overwrites the flag with it.
		assertFalse(appInfo.USING_STREAMING_AUDIO);
		choose(again, 6);
		assertFalse(((CheckBox) follow(again, Activity_Setting.class).findViewById(R.id.chkStreaming)).isChecked());
	}

	@Test
	public void settingsShowAndClearTheCachedAudio() throws Exception
	{
		Activity_Main main = startApp();
		File cached = new File(cacheFolder, "web_genesis_1.mp3");
		Files.write(cached.toPath(), new byte[1500]);

		choose(main, 6);
		Activity_Setting settings = follow(main, Activity_Setting.class);
		TextView size = (TextView) settings.findViewById(R.id.txtCacheSize);
		// The size counts 1000 bytes to a kB, so 1500 bytes is shown as 1.5 kB.
		assertEquals("Cached audio: 1.5 kB", size.getText().toString());

		// Clearing deletes the cached files and rewrites the label as "0 B".
		settings.clearCache_Click(null);
		assertFalse(cached.exists());
		assertEquals("Cached audio: 0 B", size.getText().toString());
	}
}
