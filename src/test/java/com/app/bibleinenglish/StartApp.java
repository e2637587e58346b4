package com.app.bibleinenglish;

import org.junit.Test;

/** Starts the app (its launcher activity, Activity_Main) in Robolectric and prints the menu it shows. */
public class StartApp extends BibleAppTestBase
{
	@Test
	public void start()
	{
		Activity_Main main = startApp();
		// 8 is the menu's row count, as MainTest asserts.
		for (int i = 0; i < 8; i++)
			System.out.println(rowText(main, i, R.id.toptext) + ": " + rowText(main, i, R.id.bottomtext));
	}
}
