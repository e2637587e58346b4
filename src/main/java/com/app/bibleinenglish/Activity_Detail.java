/*
 * Shows the verses of one chapter in a list and plays that chapter's audio. onCreate reads the
 * book, chapter number and two audio URLs from the intent extras, picks one URL by the stored
 * version (0 or 1), fills the list from appInfo.db and adds a banner ad. In download mode the
 * first play press runs loadFirstAudio, which plays the file in external storage or starts
 * DownloadFileFromURL, whose onPostExecute plays it; in streaming mode PreparingAudio prepares the
 * URL off the UI thread and then calls play. play starts the player and posts UpdateAudioTime
 * every 100 ms to move the seek bar. The player, file_url, audioFileName and the paused, prepared
 * and isFirstTime flags are shared between the click handlers and the two tasks' UI-thread
 * callbacks.
 */
package com.app.bibleinenglish;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.Data.category12;
import com.app.Data.conversation;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class Activity_Detail extends Activity
{
	// Progress Dialog
	public static final int progress_bar_type = 0;
	
	/**
	 * file_url holds the URL chosen for the current version; audioFileName is written by
	 * loadFirstAudio, loadAudio and the download task's background thread, and read by
	 * onPostExecute to open the saved file.
	 */
	private String file_url = "", audioFileName;
	
	private ImageButton imgPlay;
	private SeekBar seekBar;
	private MediaPlayer player;
	/**
	 * Both are in milliseconds as returned by MediaPlayer and are cast to int for the seek bar.
	 */
	private double startTime = 0, finalTime = 0;
	/**
	 * Stays 0 until the first play call, which sets the seek bar max and listener and then sets it
	 * to 1, so that setup runs once per activity.
	 */
	private int oneTimeOnly = 0;
	private Handler myHandler = new Handler();
	private Button cmdWorldEnglish, cmdKingJames;
		
	private TextProgressBar progressBar;
	
	private TextView txtTitle;
	private ListView lstList;
	private ArrayList<conversation> data;
	
	/**
	 * paused starts true so the first playClick flips it to false and starts audio; prepared is
	 * used only in streaming mode and becomes true once PreparingAudio has prepared the player.
	 */
	private boolean paused = true, prepared = false;

	private AsyncTask<String, String, String> streamingTask;
	
	/**
	 * While true, a play press in download mode loads the file through loadFirstAudio instead of
	 * resuming; onCancelled of the download sets it back to true.
	 */
	private boolean isFirstTime = true;
	private int bible_version = appInfo.DEFAULT_BIBLE_VERSION;
	private ProgressDialog mediaPlayerLoadingBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.activity_detail);
		
		// Version 0 selects the "AudioURL" extra and version 1 the "KJVAudioURL" extra; with any
		// other value file_url stays "" here.
		bible_version = appInfo.getCurrentBIBLE_VERSION(Activity_Detail.this);
		appInfo.connectData(Activity_Detail.this);
		
		// The five extras are bundled into a category12 and stored as the last opened chapter.
		appInfo.saveLastConversation(Activity_Detail.this,
			new category12(getIntent().getExtras().getString("Category1"),
					getIntent().getExtras().getInt("Category2"),
					getIntent().getExtras().getString("Title"),
					getIntent().getExtras().getString("AudioURL"),
					getIntent().getExtras().getString("KJVAudioURL")));
		
		isFirstTime = true;
		lstList = (ListView) findViewById(R.id.lstList);
		progressBar = (TextProgressBar) findViewById(R.id.progressBar1);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		imgPlay = (ImageButton) findViewById(R.id.imgPlay);
		
		cmdWorldEnglish = (Button) findViewById(R.id.cmdWorldEnglish);
		cmdKingJames = (Button) findViewById(R.id.cmdKingJames);
		
		if (bible_version == 0)
			file_url = getIntent().getExtras().getString("AudioURL");
		else if (bible_version == 1)
			file_url = getIntent().getExtras().getString("KJVAudioURL");
		
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		txtTitle.setText(getIntent().getExtras().getString("Category1")
				+ " - Chapter " + getIntent().getExtras().getInt("Category2"));
		
		// Must run after both buttons are found, since it sets their text and typeface.
		highlightVersion();

		// Do not show the progress bar.
		progressBar.setVisibility(View.GONE);
		prepared = false;
		
		progressBar.setMax(100);
		progressBar.setIndeterminate(false);

		player = new MediaPlayer();
		// Looping makes the chapter repeat until the user pauses it.
		player.setLooping(true);
		// Tell the MediaPlayer to play on Streaming Mode
		if (appInfo.USING_STREAMING_AUDIO)
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		
		loadData();
		loadAd();
		
		// Cancelling the dialog cancels the streaming task with interruption, so its onCancelled
		// resets the player and the play icon.
		mediaPlayerLoadingBar = new ProgressDialog(Activity_Detail.this);	
		mediaPlayerLoadingBar.setCancelable(true);	
		mediaPlayerLoadingBar.setMessage("Loading Audio. Please wait...");	
	    mediaPlayerLoadingBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
	    	public void onCancel(DialogInterface dialog) {
	    		if (streamingTask != null)
	    			streamingTask.cancel(true);	 
	    	}
	    });
	}
	
	private View.OnClickListener cmdShareOnClick = new View.OnClickListener() {
        public void onClick(View v) {
    		// Create the text message with a string
    		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
    		sharingIntent.setType("text/plain");
    		// The tag is "book - verse text", set for each row in getView.
    		String shareBody = v.getTag().toString();
    		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
    		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Holy Bible");
    		startActivity(Intent.createChooser(sharingIntent, "Share to your friends"));
        }
    };

	/**
	 * Flips the verse's Favorite flag both on the list item and in the database; any value other
	 * than "0" counts as favorited and becomes "0".
	 */
	private View.OnClickListener cmdFavoviteOnClick = new View.OnClickListener() {
        public void onClick(View v) {
        	conversation verse = (conversation)v.getTag();
        	
            // The tag is the conversation object set last in getView, so this cast depends on that
            // order there.
            if ("0".equals(verse.Favorite)){
            	verse.Favorite = "1";
            	((ImageButton) v).setImageResource(R.drawable.favorite);
            	appInfo.db.bookmark(verse.Category1, verse.Category2, verse.VerseNo, true);
            }else{
            	verse.Favorite = "0";
            	((ImageButton) v).setImageResource(R.drawable.infavorite);
            	appInfo.db.bookmark(verse.Category1, verse.Category2, verse.VerseNo, false);
            }
        }
    };
	
	/**
	 * Also called after a version switch; a new adapter is built so rows are drawn again with the
	 * current bible_version.
	 */
	private void loadData()
	{
		data = appInfo.db.getConversation(getIntent().getExtras().getString("Category1"), getIntent().getExtras().getInt("Category2"));		
		ContentAdapter adapter = new ContentAdapter(Activity_Detail.this, R.layout.activity_detail_row, data);
		lstList.setAdapter(adapter);		
	}
	
	private AdView adView;
	
	/**
	 * The banner is shown at once, then kept visible when an ad loads or hidden when loading
	 * fails.
	 */
	private void loadAd()
	{
		LinearLayout adViewContainer  = (LinearLayout)findViewById(R.id.adViewContainer);
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				adView.setVisibility(View.GONE);
			}
		});
		
		adView.setVisibility(View.VISIBLE);
		adViewContainer.addView(adView);
		
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();

		// onStop removed the seek bar updates, so they are posted again here, but only while audio
		// is still playing.
		if(player !=null && player.isPlaying()) {
		    seekBar.setProgress((int)startTime);
		    myHandler.postDelayed(UpdateAudioTime,100); //Handler for our thread "UpdateAudioTime"
		}
	}
	
	/**
	 * The player is released and set to null; UpdateAudioTime checks for null, so it stops posting
	 * itself after this.
	 */
	@Override
	protected void onDestroy() {
		if (adView != null) adView.destroy();
		super.onDestroy();
		this.seekBar = null;
		
		// release the player when the activity is destroyed
		if(player!=null){
			if(player.isPlaying())
				player.stop();
			player.release();
			player = null;
		}
	}
	/**
	 * resetPlayer swaps in a new MediaPlayer, which is needed because setDataSource is only
	 * accepted by a player in its idle state.
	 */
	private void stopPlaying(){
		if(player!=null){
			if(player.isPlaying())
				player.stop();
			resetPlayer();
		}
	}
	
	@Override
	protected void onStop(){
		super.onStop(); //stop activity 
		myHandler.removeCallbacks(UpdateAudioTime); //stop handler when activity stopped
	}

	@Override
	public void onPause() {
		if (adView != null) adView.pause();
	    super.onPause();
	    
	}
	
	/**
	 * Starts a download of the current file_url whether or not the file already exists.
	 */
	public void downloadClick(View v)
	{
		progressBar.setVisibility(View.VISIBLE);
		
		// starting new Async Task
		new DownloadFileFromURL().execute(file_url);
	}
	/**
	 * Example: paused starts true, the first press sets it false, and in download mode with
	 * isFirstTime true this runs loadFirstAudio; a second press sets it true and pauses.
	 */
	public void playClick(View v)
	{
		paused = !paused;
		if (!appInfo.USING_STREAMING_AUDIO)
		{
			if (!paused)
			{
			    imgPlay.setImageResource(R.drawable.pause);
			    if (isFirstTime)
			    {
			    	isFirstTime = false;
			    	this.loadFirstAudio();
			    }
			    else
			    	this.play();
			}
			else
			{
				imgPlay.setImageResource(R.drawable.play);
				this.pause();
			}
		}
		else
		{
			// In streaming mode the pause icon is set by play once preparation has finished.
			if (!paused)
			{
				// for streaming mode
				playStreaming();
			}
			else
			{
				imgPlay.setImageResource(R.drawable.play);
				pause();
			}
		}
	}
	
	/**
	 * The file is looked up as external storage / EXTERNAL_PATH / name derived from the URL.
	 */
	private void loadFirstAudio()
	{
		if (bible_version == 0) // world english
			 file_url = getIntent().getExtras().getString("AudioURL");
		else
			 file_url = getIntent().getExtras().getString("KJVAudioURL");
		
		this.audioFileName = appInfo.getFileName(file_url);
		File audioFile=new File(Environment.getExternalStorageDirectory().toString()
				+ "/" + appInfo.EXTERNAL_PATH + "/" + this.audioFileName);
		if (!appInfo.USING_STREAMING_AUDIO)
		{
			// When the file is missing, the play button stays disabled until the download task
			// finishes or is cancelled.
			if (!audioFile.exists() && !audioFile.isFile())
			{
				progressBar.setVisibility(View.VISIBLE);
				this.imgPlay.setEnabled(false);
				new DownloadFileFromURL().execute(file_url);
			}
			else
			{
				progressBar.setVisibility(View.GONE);
				try
				{
					// A new player is needed before setDataSource, since the current one may
					// already hold a source.
					stopPlaying();
			        player.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + appInfo.EXTERNAL_PATH + "/" + this.audioFileName);
			        player.prepare();
			        player.start();
				}
				catch (IOException e) { }
				catch (IllegalStateException e){}
			}
		}
	}
	
	/**
	 * Used after a version switch: it stops the current audio and disables the seek bar until play
	 * enables it again.
	 */
	private void loadAudio()
	{
		stopPlaying();
	    seekBar.setEnabled(false);
	    
		if (bible_version == 0) // world english
			 file_url = getIntent().getExtras().getString("AudioURL");
		else
			 file_url = getIntent().getExtras().getString("KJVAudioURL");
		
		this.audioFileName = appInfo.getFileName(file_url);
		File audioFile=new File(Environment.getExternalStorageDirectory().toString()
				+ "/" + appInfo.EXTERNAL_PATH + "/" + this.audioFileName);
		if (!appInfo.USING_STREAMING_AUDIO)
		{
			if (!audioFile.exists() && !audioFile.isFile())
			{
				progressBar.setVisibility(View.VISIBLE);
				this.imgPlay.setEnabled(false);
				new DownloadFileFromURL().execute(file_url);
			}
			else
			{
				progressBar.setVisibility(View.GONE);
				try
				{
			        player.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + appInfo.EXTERNAL_PATH + "/" + this.audioFileName);
			        player.prepare();
			        paused = false;
			        this.play();
				}
				catch (IOException e) { }
			}
		}
		else
		{
			progressBar.setVisibility(View.GONE);
			// for streaming mode			
			try
			{
				// Clearing prepared makes playStreaming start a new PreparingAudio for the new URL
				// instead of resuming the old track.
				prepared = false;
				playStreaming();
			}
			catch(Exception ex){
				
			}
		}
	}
	
	/**
	 * Bolds the button of the active version and adds "in" to its label.
	 */
	private void highlightVersion()
	{
		if(bible_version == 0){
			cmdWorldEnglish.setTypeface(null, Typeface.BOLD);
			cmdWorldEnglish.setText("in World English");
			cmdKingJames.setText("King James");
			cmdKingJames.setTypeface(null, Typeface.NORMAL);
		}
		else {
			cmdWorldEnglish.setTypeface(null, Typeface.NORMAL);
			cmdKingJames.setTypeface(null, Typeface.BOLD);
			cmdWorldEnglish.setText("World English");
			cmdKingJames.setText("in King James");			
		}
	}
	
	/**
	 * Does nothing when World English is already selected; otherwise it saves version 0, reloads
	 * the verses and loads the matching audio.
	 */
	public void cmdWorldEnglish_Click(View v)
	{
		if (bible_version != 0)
		{
			appInfo.saveBIBLE_VERSION(Activity_Detail.this, 0);
			bible_version = 0;
			loadData();
			highlightVersion();
		    this.loadAudio();
			return;
		}
	}
	
	/**
	 * Same as cmdWorldEnglish_Click, but for version 1.
	 */
	public void cmdKingJames_Click(View v)
	{
		if (bible_version != 1)
		{
			appInfo.saveBIBLE_VERSION(Activity_Detail.this, 1);
			bible_version = 1;
	        loadData();
	        highlightVersion();
	        this.loadAudio();
	        return;
		}
	}
	
	/**
	 * The old player is released first so its native resources are freed before a new one replaces
	 * it.
	 */
	private void resetPlayer()
	{
		if (player != null)
			player.release();
		player = new MediaPlayer();
		player.setLooping(true);
		
		// Tell the MediaPlayer to play on Streaming Mode
		if (appInfo.USING_STREAMING_AUDIO)
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}
	/**
	 * The first press prepares the stream in the background; once prepared is true, later presses
	 * only resume.
	 */
	private void playStreaming()
	{
		if (!prepared)
		{
			streamingTask = new PreparingAudio();
			streamingTask.execute(file_url);
		}
		else
		{
			this.play();
		}
	}
	
	/**
	 * Builds a player when onDestroy has set it to null, with the same looping and stream settings
	 * as onCreate.
	 */
	private void validatePlayer()
	{
		if (player == null)
		{
			player = new MediaPlayer();
			player.setLooping(true);
			
			// Tell the MediaPlayer to play on Streaming Mode
			if (appInfo.USING_STREAMING_AUDIO)
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
	}
	/**
	 * Expects a player that is already prepared.
	 */
	private void play() {

		// Change it to Pause icon
		imgPlay.setImageResource(R.drawable.pause); 
		
		this.validatePlayer();

		player.start();
		
		finalTime = player.getDuration();
		startTime = player.getCurrentPosition();

		// The max is taken from the first track played, because this block runs once per activity.
		if(oneTimeOnly == 0){
		    seekBar.setMax((int) finalTime);
		    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		        public void onStartTrackingTouch(SeekBar seekBar) {}

		        public void onStopTrackingTouch(SeekBar seekBar) {}

		        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		        	// Only user drags seek the player, so the setProgress calls from
		        	// UpdateAudioTime do not feed back into seekTo.
		        	if (player != null && fromUser)
		        		player.seekTo(progress);
		        }

		    });
		    oneTimeOnly = 1;
		}
	    
	    seekBar.setEnabled(true);
	    seekBar.setProgress((int)startTime);
	    myHandler.postDelayed(UpdateAudioTime,100);
	}

	/**
	 * The seek bar updates keep running while paused and just show the same position.
	 */
	private void pause() {
		player.pause();
	}
	
	
	//handler to change seekBarTime
	private Runnable UpdateAudioTime = new Runnable() {
		// Posts itself again every 100 ms while a player exists; onStop removes it.
		public void run() {
			if (player != null)
			{
				startTime = player.getCurrentPosition();
				seekBar.setProgress((int)startTime);		
				myHandler.postDelayed(this, 100);
			}
		}
	};
	
	
	/**
	 * Downloads the audio file to external storage, shows byte progress and plays it when done; a
	 * failure cancels the task so onCancelled restores the play button.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String>
	{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				seekBar.setEnabled(false);
				// The player is reset because its file is about to be replaced.
				player.reset();
				imgPlay.setEnabled(false);
				
				Toast.makeText(getApplicationContext(), "Please wait for downloading audio file...", Toast.LENGTH_LONG).show();
			}
	
			@SuppressWarnings("resource")
			@Override
			protected String doInBackground(String... f_url)
			{
				int count;
				InputStream input = null;
				OutputStream output = null;
				try
				{
					URL url = new URL(f_url[0]);
					URLConnection conection = url.openConnection();
					conection.connect();
					// getting file length
					int lenghtOfFile = conection.getContentLength();
	
					// input stream to read file - with 8k buffer
					input = new BufferedInputStream(url.openStream(), 8192);
	
					// Output stream to write file
					audioFileName = appInfo.getFileName(f_url[0]);
					output = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + 
							"/" + appInfo.EXTERNAL_PATH + "/" + audioFileName);
	
					byte data[] = new byte[1024];
	
					long total = 0;
	
					// Each 1024-byte read publishes progress before it is written, so the text
					// shows bytes read so far out of the total.
					while ((count = input.read(data)) != -1)
					{
						total += count;
						// publishing the progress....
						// After this onProgressUpdate will be called
						publishProgress("" + (int)((total * 100) / lenghtOfFile), "" + total, "" + lenghtOfFile);
	
						// writing data to file
						output.write(data, 0, count);
					}
	
					// flushing output
					output.flush();
	
					// closing streams
					output.close();
					input.close();
	
				}
				catch (Exception e)
				{
					// close the streams and drop the partly written file, so that the next play downloads it again
					try
					{
						if (input != null) input.close();
						if (output != null) output.close();
					}
					catch (IOException ignored) { }
					// The partial file is deleted only when the output stream was opened, because
					// otherwise no file was created.
					if (output != null)
						new File(Environment.getExternalStorageDirectory().toString() + "/" + appInfo.EXTERNAL_PATH + "/" + audioFileName).delete();
					// Cancelling makes AsyncTask call onCancelled instead of onPostExecute once
					// this returns.
					this.cancel(false);
				}

				return null;
			}
	
			/**
			 * Updating progress bar
			 * */
			protected void onProgressUpdate(String... progress)
			{
				// progress[0] is the percent, progress[1] the bytes so far and progress[2] the
				// total length.
				progressBar.setProgress(Integer.parseInt(progress[0]));
				progressBar.setText(progress[1] + " / " + progress[2]);
			}
			
			
			 @Override
		    protected void onCancelled() {
		        Toast.makeText(getApplicationContext(), "Audio Download Error! Please try again.", Toast.LENGTH_LONG).show();
		        progressBar.setVisibility(View.GONE);
		        imgPlay.setEnabled(true);
		        imgPlay.setImageResource(R.drawable.play);
		        paused = true;
		        isFirstTime = true;
		 }
			
			/**
			 * After completing background task hide the progress bar and start playing
			 * **/
			@Override
			protected void onPostExecute(String file_url)
			{
				// the chapter was left during the download: keep the file for the next play, play nothing
				if (isDestroyed())
					return;
				// hide the progress bar after the file was downloaded
				progressBar.setVisibility(View.GONE);
				// The play button was disabled when the download started and is enabled again
				// here.
				imgPlay.setEnabled(true);
				
				Toast.makeText(getApplicationContext(), "Audio Downloaded. Now let's get started.", Toast.LENGTH_LONG).show();
				
				try
				{
					// A new player is needed so the downloaded file can be set as its data source.
					stopPlaying();
			        player.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + appInfo.EXTERNAL_PATH + "/" + audioFileName);
			        player.prepare();
			        paused = false;
			        play();
				}
				catch (IllegalArgumentException e) { }
				catch (SecurityException e) { }
				catch (IllegalStateException e) { }
				catch (IOException e) {
					Toast.makeText(getApplicationContext(), "Audio Download Error! Please try again.", Toast.LENGTH_LONG).show();
				}
			}
	
	}
	
	/**
	 * Prepares the stream URL on a background thread while a cancelable loading dialog is shown,
	 * then starts playback.
	 */
	class PreparingAudio extends AsyncTask<String, String, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mediaPlayerLoadingBar.show();
		}
	
		@Override
		protected String doInBackground(String... f_url)
		{
			try
			{
				// Skips preparing when the dialog was cancelled before the task reached this
				// point.
				if (!isCancelled())
				{
					// start buffering
					player.setDataSource(f_url[0]);
					player.prepare();
				}
			}
			catch (Exception ex) {
				// onCancelled dismisses the dialog and resets the player
				this.cancel(false);
			}
			return null;
		}

		protected void onProgressUpdate(String... progress) { }
		
		@Override
	    protected void onCancelled() {
			mediaPlayerLoadingBar.dismiss();
			prepared = false;
			
			paused = true;
			imgPlay.setImageResource(R.drawable.play);
			
			resetPlayer();
	 }
		
		@Override
		protected void onPostExecute(String file_url)
		{
			mediaPlayerLoadingBar.dismiss();
			
			// With prepared true, later play presses resume through play instead of preparing
			// again.
			prepared = true;
			paused = false;
			
			play();
		}
	}
	/**
	 * Opens the main screen and finishes this one, which then runs onDestroy and releases the
	 * player.
	 */
	public void goMainClick(View v)
	{
		Intent intent = new Intent(Activity_Detail.this, Activity_Main.class);
		startActivity(intent);
		finish();
	}	
	
	/**
	 * Caches the two row buttons so a recycled row does not look them up again.
	 */
	private static class ContentViewHolder {
		public ImageButton cmdShare;
		public ImageButton cmdFavovite;
	}

	/**
	 * Binds each verse to a row, showing the text of the current version and the favorite state.
	 */
	private class ContentAdapter extends ArrayAdapter<conversation>
	{
		private ArrayList<conversation> items;

		public ContentAdapter(Context context, int textViewResourceId,
				ArrayList<conversation> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			conversation item = items.get(position);
			ContentViewHolder holder;
			
			// A new row is inflated only when there is no view to recycle; the shared listeners
			// are set once because they read everything from the button tags.
			if (v == null) {
				LayoutInflater vi =	(LayoutInflater) Activity_Detail.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.activity_detail_row, null);
				holder = new ContentViewHolder();
				holder.cmdShare = (ImageButton) v.findViewById(R.id.cmdShare);
				holder.cmdShare.setOnClickListener(cmdShareOnClick);
				holder.cmdFavovite = (ImageButton) v.findViewById(R.id.cmdFavorite);
				holder.cmdFavovite.setOnClickListener(cmdFavoviteOnClick);			
		        v.setTag(holder);
			} else {
			    holder = (ContentViewHolder) v.getTag();
			}
			if (item != null)
			{
				// The share text uses the verse of the version active when the row is drawn.
				holder.cmdShare.setTag(item.Category1 + " - " + item.getVerseContent(Activity_Detail.this.bible_version));
				holder.cmdFavovite.setTag(item.VerseNo + ":" + item.Favorite);
				// The favorite listener casts this tag to conversation, so the item must be the
				// last tag set on this button.
				holder.cmdFavovite.setTag(item);
				
				ImageButton imgFavorite = (ImageButton) v.findViewById(R.id.cmdFavorite);
				if (item.Favorite.equals("1"))
					imgFavorite.setImageResource(R.drawable.favorite);
				else
					imgFavorite.setImageResource(R.drawable.infavorite);
				
				TextView bt;
				bt = (TextView) v.findViewById(R.id.bottomtext);
				// Text depends on bible_version, which is why loadData builds a new adapter after
				// a version switch.
				bt.setText(item.getVerseContent(Activity_Detail.this.bible_version));
			}
			return v;
		}
	}
	
}
