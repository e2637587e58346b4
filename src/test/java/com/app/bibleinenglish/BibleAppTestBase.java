/*
 * Drives the app in Robolectric the way a user would. A test starts Activity_Main from the
 * manifest's launch intent, taps list rows, and follows each intent the current screen fires by
 * building the named activity from that intent. Every controller built is kept so that teardown
 * can close it. AsyncTasks go to a paused executor, so a test decides through runTasks when
 * background work and its main-thread results happen. The streaming flag is static and tests
 * change it, so it is set back to on before each test.
 */
package com.app.bibleinenglish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Starts the app at Activity_Main and follows the screens it opens, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class BibleAppTestBase
{
	/**
	 * Controllers built by start, in order. leave removes the one it destroys, so the teardown
	 * loop skips it.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();
	/**
	 * Holds submitted AsyncTask work until runAll is called.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void newProcess()
	{
		appInfo.USING_STREAMING_AUDIO = true;
		// Sends AsyncTask background work to the paused executor, so nothing runs until runTasks.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void destroyActivities()
	{
		for (ActivityController<?> controller : started)
			controller.close();
		// shutdownNow drops any task that a test started but never ran.
		background.shutdownNow();
	}

	/**
	 * setup() takes the activity through create, start, post-create, resume and visible, so its
	 * views and lists are ready when it is returned.
	 */
	protected <T extends Activity> T start(Class<T> activityClass, Intent intent)
	{
		ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
		started.add(controller);
		return controller.get();
	}

	/** Leaves the screen, as Back does. */
	protected void leave(Activity activity)
	{
		// Loops over a copy because matching controllers are removed inside the loop.
		for (ActivityController<?> controller : new ArrayList<>(started))
			if (controller.get() == activity)
			{
				controller.pause().stop().destroy();
				started.remove(controller);
			}
	}

	/** Starts the app as the launcher does, through the manifest's MAIN / LAUNCHER activity. */
	protected Activity_Main startApp()
	{
		// The package manager resolves this intent from the manifest, and the assertion fails if
		// the launcher is not Activity_Main.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.app.bibleinenglish");
		assertEquals(Activity_Main.class.getName(), launch.getComponent().getClassName());
		return start(Activity_Main.class, launch);
	}

	/** Starts the screen that `from` asked for last, which must be an `activityClass`. */
	protected <T extends Activity> T follow(Activity from, Class<T> activityClass)
	{
		return start(activityClass, nextStarted(from, activityClass));
	}

	protected static Intent nextStarted(Activity from, Class<? extends Activity> activityClass)
	{
		// Each call takes one recorded intent off the queue, so a second call sees the following
		// one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(activityClass.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The five extras Activity_Detail reads, for the sample database's chapter. */
	protected static void assertOpensChapter(Intent intent, String book, int chapter)
	{
		assertEquals(Activity_Detail.class.getName(), intent.getComponent().getClassName());
		assertEquals(book, intent.getStringExtra("Category1"));
		assertEquals(chapter, intent.getIntExtra("Category2", 0));
		assertEquals("Chapter " + chapter, intent.getStringExtra("Title"));
		// Example: book "Psalms" and chapter 2 give "psalms_2.mp3", so the expected URLs end in
		// web_psalms_2.mp3 and kjv_psalms_2.mp3.
		String file = book.toLowerCase() + "_" + chapter + ".mp3";
		assertEquals("http://audio.invalid/bible/web_" + file, intent.getStringExtra("AudioURL"));
		assertEquals("http://audio.invalid/bible/kjv_" + file, intent.getStringExtra("KJVAudioURL"));
	}

	/** Menu row, book row and chapter row, chosen from the app's start screen. */
	protected Activity_Detail openChapter(Activity_Main main, int testament, int book, int chapter)
	{
		// Positions are zero-based rows, so (0, 0, 0) is the first testament, its first book and
		// that book's first chapter.
		choose(main, testament);
		Activity_Category1 books = follow(main, Activity_Category1.class);
		choose(books, book);
		Activity_Category12 chapters = follow(books, Activity_Category12.class);
		choose(chapters, chapter);
		return follow(chapters, Activity_Detail.class);
	}

	protected static void choose(Activity activity, int position)
	{
		ListView list = (ListView) activity.findViewById(R.id.lstList);
		// Passes no row view but the adapter's real id, so the item listener gets the same
		// position and id that a tap would give it.
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
	}

	protected static String rowText(Activity activity, int position, int textViewId)
	{
		ListView list = (ListView) activity.findViewById(R.id.lstList);
		// A null convertView makes the adapter build a fresh row, so rows that are not on screen
		// can be read as well.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textViewId)).getText().toString();
	}

	protected static List<String> rows(Activity activity, int textViewId)
	{
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < ((ListView) activity.findViewById(R.id.lstList)).getCount(); i++)
			texts.add(rowText(activity, i, textViewId));
		return texts;
	}

	/** Runs the AsyncTasks that were started, then what they hand back to the main thread. */
	protected void runTasks()
	{
		// Background work runs first, because the results that AsyncTasks hand back are posted to
		// the main looper; idling the looper then runs them.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
