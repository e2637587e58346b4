/*
 * Tests the list screens reached from the menu: Favorite (row 2) and Search verse (row 3), both
 * shown by Activity_LessionLockup, and Resume reading (row 4). Verses are marked in a chapter
 * screen, then a new start of the app lists them. Search filters as text is typed, in whichever
 * version was last saved.
 */
package com.app.bibleinenglish;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

public class ListsTest extends BibleAppTestBase
{
	private static int count(Activity_LessionLockup screen)
	{
		return ((ListView) screen.findViewById(R.id.lstList)).getCount();
	}

	@Test
	public void favouritesListTheMarkedVersesAndOpenTheirChapter()
	{
		Activity_Main main = startApp();
		// Old Testament, then Psalms, then Chapter 2.
		Activity_Detail detail = openChapter(main, 0, 1, 1);
		ListView verses = (ListView) detail.findViewById(R.id.lstList);
		// Marks verse 3, Psalm 2:3.
		verses.getAdapter().getView(2, null, verses).findViewById(R.id.cmdFavorite).performClick();

		Activity_Main again = startApp();
		choose(again, 2);
		Activity_LessionLockup favorites = follow(again, Activity_LessionLockup.class);
		assertEquals(asList("2:3 \"Let's break their bonds apart, and cast their cords from us.\""), rows(favorites, R.id.toptext));
		choose(favorites, 0);
		// Tapping a favourite opens its chapter with the same extras that the chapter list gives.
		assertOpensChapter(shadowOf(favorites).getNextStartedActivity(), "Psalms", 2);
	}

	@Test
	public void searchFiltersTheVersesIgnoringCaseAndBlankOrClearedShowsAll()
	{
		Activity_Main main = startApp();
		choose(main, 3);
		Activity_LessionLockup search = follow(main, Activity_LessionLockup.class);
		EditText txtSearch = (EditText) search.findViewById(R.id.txtSearch);
		// With no filter, all 23 verses in the sample database are listed.
		assertEquals(23, count(search));

		// Setting the text runs the filter at once. The uppercase query still matches "Yahweh".
		txtSearch.setText("YAHWEH");
		assertEquals(asList("1:2 but his delight is in Yahweh's law. On his law he meditates day and night.",
				"2:2 The kings of the earth take a stand, and the rulers take counsel together, against Yahweh, and against his Anointed, saying,"),
				rows(search, R.id.toptext));
		// Text of only spaces counts as empty and shows every verse.
		txtSearch.setText("   ");
		assertEquals(23, count(search));
		// "begat" occurs only in the King James text, so the default version finds nothing.
		txtSearch.setText("begat");
		assertEquals(0, count(search));
		search.clear_click(null);
		assertEquals("", txtSearch.getText().toString());
		assertEquals(23, count(search));

		search.returnMain_Click(null);
		nextStarted(search, Activity_Main.class);
		search.onBackPressed();
		nextStarted(search, Activity_Main.class);
	}

	@Test
	public void searchLooksInTheSavedVersion()
	{
		Activity_Main main = startApp();
		// Pressing King James saves that version, so this search looks in the King James text,
		// where Matthew 1:2 and 1:3 match.
		openChapter(main, 0, 0, 0).findViewById(R.id.cmdKingJames).performClick();
		choose(main, 3);
		Activity_LessionLockup search = follow(main, Activity_LessionLockup.class);
		((EditText) search.findViewById(R.id.txtSearch)).setText("begat");

		assertEquals(asList("1:2 Abraham begat Isaac; and Isaac begat Jacob; and Jacob begat Judas and his brethren;",
				"1:3 And Judas begat Phares and Zara of Thamar; and Phares begat Esrom; and Esrom begat Aram;"),
				rows(search, R.id.toptext));
	}

	@Test
	public void resumeReadingReopensTheLastChapterAndDoesNothingBeforeAnyReading()
	{
		Activity_Main main = startApp();
		// Before any chapter has been opened, the row says so and a tap starts nothing.
		assertEquals("No reading", rowText(main, 4, R.id.bottomtext));
		choose(main, 4);
		assertNull(shadowOf(main).getNextStartedActivity());

		// New Testament, then Matthew, then Chapter 2.
		openChapter(main, 1, 0, 1);
		Activity_Main again = startApp();
		// The saved reading is shown in quotes as book - chapter title.
		assertEquals("\"Matthew - Chapter 2\"", rowText(again, 4, R.id.bottomtext));
		choose(again, 4);
		assertOpensChapter(shadowOf(again).getNextStartedActivity(), "Matthew", 2);
	}
}
