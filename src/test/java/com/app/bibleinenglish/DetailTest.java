/*
 * Tests the chapter screen, Activity_Detail: its verses, the King James switch, favourites,
 * sharing, and audio played by streaming or after a download. A local HTTP server on a free port
 * serves the audio, and openGenesis1 writes its URLs into Genesis 1's row of the app's copied
 * database before opening that chapter. The downloads counter therefore shows how many requests
 * the app made. The player is Robolectric's shadow MediaPlayer, which accepts a source only once
 * it is given media info through knownMedia or an exception through addException. The private
 * player field is read by reflection so that tests can check its source and state.
 */
package com.app.bibleinenglish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.Data.category12;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

public class DetailTest extends BibleAppTestBase
{
	/**
	 * 20000 zero bytes. Only the length and an exact copy matter, and the length shows up in the
	 * "20000 / 20000" progress text.
	 */
	private static final byte[] AUDIO = new byte[20000];
	private HttpServer server;
	private String webUrl, kjvUrl;
	/**
	 * Atomic because the server's handler runs on its own threads, while the test thread reads the
	 * count.
	 */
	private final AtomicInteger downloads = new AtomicInteger();
	/**
	 * Volatile because the test thread sets it and server threads read it.
	 */
	private volatile boolean dropMidway;

	/** Serves the audio at /web_genesis_1.mp3 and /kjv_genesis_1.mp3 on this machine; dropMidway cuts the connection after half of it. */
	@Before
	public void serveAudio() throws Exception
	{
		// Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			boolean known = path.equals("/web_genesis_1.mp3") || path.equals("/kjv_genesis_1.mp3");
			if (known)
				downloads.incrementAndGet(); // the app asks twice per download: once for the length, once for the bytes
			if (known && dropMidway)
			{
				// A length of 0 makes the response chunked, so the client cannot know the full
				// size. Throwing after half the body ends the exchange without closing the chunked
				// stream.
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write(AUDIO, 0, AUDIO.length / 2);
				exchange.getResponseBody().flush();
				throw new IOException("connection dropped");
			}
			// For a 404, -1 means no body is sent.
			exchange.sendResponseHeaders(known ? 200 : 404, known ? AUDIO.length : -1);
			if (known)
				exchange.getResponseBody().write(AUDIO);
			exchange.close();
		});
		server.start();
		// The port is only known once the server is bound, so it is read here.
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		webUrl = base + "/web_genesis_1.mp3";
		kjvUrl = base + "/kjv_genesis_1.mp3";
	}

	@After
	public void stopServer()
	{
		server.stop(0);
	}

	/** Genesis 1, opened through the app, with its audio on the local server. */
	private Activity_Detail openGenesis1()
	{
		Activity_Main main = startApp();
		// The app works on the bible.db copy in its files folder, which MainTest checks is made at
		// start, so pointing this row at the local server redirects Genesis 1's audio.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getFilesDir() + "/bible.db", null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE books SET AudioURL=?, KJVAudioURL=? WHERE booktitle='Genesis' AND chapter=1", new Object[]{webUrl, kjvUrl});
		db.close();
		// Old Testament row, then Genesis, then Chapter 1.
		return openChapter(main, 0, 0, 0);
	}

	private static void knownMedia(String source)
	{
		// MediaInfo(60000, 0) is a 60000 ms duration with no preparation delay. The SeekBar test
		// relies on this 60000.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Turns streaming off; returns the file that Genesis 1's World English audio downloads to, known to the player. */
	private static File downloadMode()
	{
		// With streaming off, a play click downloads the file before playing it, so the test
		// registers the file path that the app should play from.
		appInfo.USING_STREAMING_AUDIO = false;
		File file = new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH + "/web_genesis_1.mp3");
		knownMedia(file.getPath());
		return file;
	}

	private static MediaPlayer player(Activity_Detail detail)
	{
		// Reads the private field, which may still be null before anything has played.
		return ReflectionHelpers.getField(detail, "player");
	}

	private static View row(Activity_Detail detail, int position)
	{
		ListView list = (ListView) detail.findViewById(R.id.lstList);
		// Each call builds a new row view, so a test keeps the view whose buttons it clicks.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void chapterShowsItsVersesAndIsSavedAsTheLastReading()
	{
		Activity_Detail detail = openGenesis1();

		assertEquals("Genesis - Chapter 1", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
		// The sample Genesis 1 has three verses.
		assertEquals(3, ((ListView) detail.findViewById(R.id.lstList)).getCount());
		assertEquals("1:1 In the beginning, God created the heavens and the earth.", rowText(detail, 0, R.id.bottomtext));
		// Opening a chapter stores it as the last reading, which the Resume reading row uses.
		category12 last = appInfo.getLastConversation(detail);
		assertEquals("Genesis", last.Category1);
		assertEquals(1, last.Category2);
		assertEquals("Chapter 1", last.Category2Name);
	}

	@Test
	public void kingJamesReloadsTheVersesAndAudioAndIsRemembered()
	{
		Activity_Detail detail = openGenesis1();
		knownMedia(kjvUrl);
		Button kingJames = (Button) detail.findViewById(R.id.cmdKingJames);
		kingJames.performClick();
		// Runs the audio work that the switch started, so the King James source is prepared and
		// playing.
		runTasks();

		assertEquals("1:1 In the beginning God created the heaven and the earth.", rowText(detail, 0, R.id.bottomtext));
		assertEquals("in King James", kingJames.getText().toString());
		assertEquals(Typeface.defaultFromStyle(Typeface.BOLD), kingJames.getTypeface());
		assertNotEquals(Typeface.defaultFromStyle(Typeface.BOLD), ((Button) detail.findViewById(R.id.cmdWorldEnglish)).getTypeface());
		assertEquals(DataSource.toDataSource(kjvUrl), shadowOf(player(detail)).getDataSource());
		assertTrue(player(detail).isPlaying());
		detail.findViewById(R.id.imgPlay).performClick();
		assertFalse(player(detail).isPlaying());

		// A fresh start opens Matthew 1, New Testament row 0 and chapter 0, and shows King James
		// text, so the version choice was saved.
		Activity_Detail next = openChapter(startApp(), 1, 0, 0);
		assertEquals("1:2 Abraham begat Isaac; and Isaac begat Jacob; and Jacob begat Judas and his brethren;",
				rowText(next, 1, R.id.bottomtext));
	}

	@Test
	public void favouriteButtonTogglesTheVerseAndItsIcon()
	{
		Activity_Detail detail = openGenesis1();
		ImageButton favorite = (ImageButton) row(detail, 2).findViewById(R.id.cmdFavorite);
		// Row 2 is verse 3, which starts unmarked.
		assertEquals(R.drawable.infavorite, shadowOf(favorite.getDrawable()).getCreatedFromResId());

		favorite.performClick();
		assertEquals(R.drawable.favorite, shadowOf(favorite.getDrawable()).getCreatedFromResId());
		// Position 2 is stored as the 1-based VerseNo 3.
		assertEquals(3, appInfo.db.getFavorites().get(0).VerseNo);
		// A newly opened chapter shows the mark too, so it lives in the database and not only in
		// this view.
		assertEquals(R.drawable.favorite, shadowOf(((ImageButton) row(openGenesis1(), 2).findViewById(R.id.cmdFavorite)).getDrawable()).getCreatedFromResId());

		favorite.performClick();
		assertEquals(R.drawable.infavorite, shadowOf(favorite.getDrawable()).getCreatedFromResId());
		assertTrue(appInfo.db.getFavorites().isEmpty());
	}

	@Test
	public void shareSendsTheBookAndVerseText()
	{
		Activity_Detail detail = openGenesis1();
		row(detail, 0).findViewById(R.id.cmdShare).performClick();

		// Share wraps an ACTION_SEND in a chooser. Its text is the book, " - ", then the verse
		// line as shown.
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Genesis - 1:1 In the beginning, God created the heavens and the earth.", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void streamingPlaysTheChapterSeeksAndPausesOnTheNextClick()
	{
		Activity_Detail detail = openGenesis1();
		knownMedia(webUrl);
		ImageButton play = (ImageButton) detail.findViewById(R.id.imgPlay);
		play.performClick();
		runTasks();

		MediaPlayer player = player(detail);
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource(webUrl), shadowOf(player).getDataSource());
		SeekBar seekBar = (SeekBar) detail.findViewById(R.id.seekBar1);
		// The bar's maximum is the media duration given to knownMedia, 60000 ms.
		assertEquals(60000, seekBar.getMax());
		// Advancing the clock 5 s lets the screen's periodic updates move the bar. 4900 rather
		// than 5000 allows for the update interval.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(seekBar.getProgress() >= 4900);
		// Simulates a user drag to 30000 ms, with fromUser set to true. The idle call runs
		// anything the listener posts.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30000, player.getCurrentPosition());

		play.performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
		// Streaming goes through the player and not through the app's own download, so the local
		// server saw no request.
		assertEquals(0, downloads.get());
	}

	@Test
	public void aStreamThatCannotBePreparedPlaysOnTheNextClick()
	{
		Activity_Detail detail = openGenesis1();
		// Makes preparing this source fail with an IOException.
		ShadowMediaPlayer.addException(DataSource.toDataSource(webUrl), new IOException("no network"));
		ImageButton play = (ImageButton) detail.findViewById(R.id.imgPlay);
		play.performClick();
		runTasks();

		assertFalse(player(detail).isPlaying());
		// The icon is back to play, so the next click starts a fresh attempt instead of pausing.
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());

		// Clearing the shadow's static state removes the registered exception, so the media info
		// has to be registered again.
		ShadowMediaPlayer.resetStaticState();
		knownMedia(webUrl);
		play.performClick();
		runTasks();
		assertTrue(player(detail).isPlaying());
	}

	@Test
	public void kingJamesReadersHearTheKingJamesAudio()
	{
		// Saving version 1 first makes the play button pick the King James URL without the switch
		// being pressed.
		appInfo.saveBIBLE_VERSION(startApp(), 1);
		Activity_Detail detail = openGenesis1();
		knownMedia(kjvUrl);
		detail.findViewById(R.id.imgPlay).performClick();
		runTasks();

		assertEquals(DataSource.toDataSource(kjvUrl), shadowOf(player(detail)).getDataSource());
	}

	@Test
	public void withoutStreamingTheAudioIsDownloadedOnceThenPlayed() throws Exception
	{
		File file = downloadMode();
		Activity_Detail detail = openGenesis1();
		detail.findViewById(R.id.imgPlay).performClick();
		runTasks();

		assertArrayEquals(AUDIO, Files.readAllBytes(file.toPath()));
		TextProgressBar progress = (TextProgressBar) detail.findViewById(R.id.progressBar1);
		assertEquals(100, progress.getProgress());
		Canvas canvas = new Canvas();
		progress.draw(canvas);
		// The progress bar draws the text as bytes received / total, here the 20000 bytes of
		// AUDIO.
		assertEquals("20000 / 20000", shadowOf(canvas).getDrawnTextEvent(0).text);
		assertEquals(View.GONE, progress.getVisibility());
		assertTrue(player(detail).isPlaying());
		assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(player(detail)).getDataSource());
		detail.findViewById(R.id.imgPlay).performClick();
		assertFalse(player(detail).isPlaying());
		// Keeps the request count so the second visit can show that it made no new request.
		int served = downloads.get();

		Activity_Detail again = openGenesis1();
		again.findViewById(R.id.imgPlay).performClick();
		runTasks();
		assertTrue(player(again).isPlaying());
		// The reopened chapter plays the file already on disk without asking the server again.
		assertEquals(served, downloads.get());
	}

	@Test
	public void aFailedDownloadSaysSoAndPlaysNothing()
	{
		appInfo.USING_STREAMING_AUDIO = false;
		// Points the chapter at a path the server answers with 404.
		webUrl = webUrl.replace("web_", "missing_");
		Activity_Detail detail = openGenesis1();
		detail.downloadClick(null);
		runTasks();

		assertEquals("Audio Download Error! Please try again.", ShadowToast.getTextOfLatestToast());
		assertFalse(player(detail).isPlaying());
		// A failed download leaves no file behind.
		assertFalse(new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH + "/missing_genesis_1.mp3").exists());
	}

	@Test
	public void anInterruptedDownloadKeepsNoPartOfTheFileAndCanBeTriedAgain() throws Exception
	{
		File file = downloadMode();
		// The server sends half of the audio, then drops the connection.
		dropMidway = true;
		Activity_Detail detail = openGenesis1();
		ImageButton play = (ImageButton) detail.findViewById(R.id.imgPlay);
		play.performClick();
		runTasks();

		assertEquals("Audio Download Error! Please try again.", ShadowToast.getTextOfLatestToast());
		// The partial file is deleted, so the next attempt is not mistaken for a cached copy.
		assertFalse(file.exists());
		assertEquals(View.GONE, detail.findViewById(R.id.progressBar1).getVisibility());
		// The controls are reset, so the user can try again with the same button.
		assertTrue(play.isEnabled());
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());

		dropMidway = false;
		play.performClick();
		runTasks();
		assertArrayEquals(AUDIO, Files.readAllBytes(file.toPath()));
		assertTrue(player(detail).isPlaying());
	}

	@Test
	public void switchingVersionWhileACachedChapterPlaysKeepsPauseWorking() throws Exception
	{
		// Both cached files are written before play, so no download happens, as the final zero
		// count shows.
		appInfo.USING_STREAMING_AUDIO = false;
		Activity_Detail detail = openGenesis1();
		File kjv = new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH + "/kjv_genesis_1.mp3");
		for (File file : new File[]{new File(kjv.getParent(), "web_genesis_1.mp3"), kjv})
		{
			Files.write(file.toPath(), AUDIO);
			knownMedia(file.getPath());
		}
		ImageButton play = (ImageButton) detail.findViewById(R.id.imgPlay);
		play.performClick();
		MediaPlayer first = player(detail);
		assertTrue(first.isPlaying());

		detail.findViewById(R.id.cmdKingJames).performClick();
		// The switch releases the old player, which reaches END, and plays the King James file in
		// a new one. The pause click must then act on the new player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(DataSource.toDataSource(kjv.getPath()), shadowOf(player(detail)).getDataSource());
		assertTrue(player(detail).isPlaying());
		play.performClick();
		assertFalse(player(detail).isPlaying());
		assertEquals(0, downloads.get());
	}

	@Test
	public void leavingTheChapterDuringADownloadKeepsTheFile() throws Exception
	{
		File file = downloadMode();
		Activity_Detail detail = openGenesis1();
		detail.findViewById(R.id.imgPlay).performClick();
		// The screen is destroyed before the queued download runs.
		leave(detail);
		runTasks();

		assertArrayEquals(AUDIO, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void homeReturnsToTheMenu()
	{
		Activity_Detail detail = openGenesis1();
		// goMainClick starts Activity_Main and finishes this screen.
		detail.goMainClick(null);

		nextStarted(detail, Activity_Main.class);
		assertTrue(detail.isFinishing());
	}
}
