/*
 * Runs MainActivity under Robolectric with shadowed network, media player, download service and
 * toasts, and checks what the screen and player show after taps, key presses and lifecycle steps.
 * serveAudio runs before each test and records the newest MediaPlayer in player, and start must
 * run before any helper that reads activity. The helpers find views, tap rows, idle the main
 * looper and read back the selected title, play icon and loaded link; each test chains them into
 * one user flow.
 */
package com.zalvorio.kuranseslimeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Length of every served track in milliseconds, two minutes; seek checks derive from it, e.g.
	 * 40% of the bar is 120000 / 100 * 40 = 48000.
	 */
	private static final int LENGTH = 120000;

	private MediaPlayer player;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void serveAudio() {
		// The audio server's part: every link is known, two minutes long. The player throws on
		// calls in the wrong state, as a device's does.
		for (String link : MainActivity.linkler) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new MediaInfo(LENGTH, 0));
		}
		// Fires for each MediaPlayer created, so player always holds the newest one; it stays null
		// until the activity creates one.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> {
			shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
			player = created;
		});
	}

	private void start() {
		// setup() runs the activity through create, start and resume, so its views, toasts and
		// player exist before the test inspects them.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, NetControl.isNetworkAvailable returns false; setting this
		// before start makes the activity's startup check see no network.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private <T extends android.view.View> T view(int id) {
		return activity.findViewById(id);
	}

	private void click(int id) {
		view(id).performClick();
	}

	private boolean enabled(int id) {
		return view(id).isEnabled();
	}

	private String selected() {
		return ((TextView) view(R.id.selectedfile)).getText().toString();
	}

	private void tapRow(int position) {
		ListView list = view(R.id.parcalist);
		list.performItemClick(null, position, position);
	}

	private void assertLoaded(int position) {
		// Compares the given row's link with the newest player's data source, showing which row
		// was loaded last.
		assertEquals(DataSource.toDataSource(MainActivity.linkler[position]), shadowOf(player).getDataSource());
	}

	private int playIcon() {
		ImageButton play = view(R.id.play);
		// Reads back the resource id that the button's current drawable was created from, to tell
		// the play icon from the pause icon.
		return shadowOf(play.getDrawable()).getCreatedFromResId();
	}

	private void idle(int seconds) {
		// Moves the main looper's clock forward by the given seconds and runs each task that falls
		// due, advancing the clock that playback position and timed updates read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private void chooseOnLongPress(int position, int item) {
		ListView list = view(R.id.parcalist);
		// Calls the long-click listener directly, then clicks an item of whichever dialog was
		// shown last.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private DownloadManager downloads() {
		return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	private String startedAction() {
		// Takes the next started intent from the queue; it is null when nothing was started, and
		// reading its action then throws.
		return shadowOf(activity).getNextStartedActivity().getAction();
	}

	@Test
	public void openShowsTheListAndTheFirstSurah() {
		start();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
		ListView list = view(R.id.parcalist);
		// The adapter holds 114 rows, and each row's text must equal the matching descriptions
		// entry.
		assertEquals(114, list.getAdapter().getCount());
		for (int i = 0; i < MainActivity.descriptions.length; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			assertEquals(MainActivity.descriptions[i], row.getText().toString());
		}
		assertEquals(MainActivity.descriptions[0], selected());
		assertFalse(enabled(R.id.geribtn));
		assertTrue(ShadowToast.showedToast("İndirmek istediğiniz surenin üzerine uzunca basınız."));
		assertFalse(ShadowToast.showedToast("İnternete bağlı değilsiniz."));
	}

	@Test
	public void openOfflineSaysSo() {
		goOffline();
		start();
		assertTrue(ShadowToast.showedToast("İnternete bağlı değilsiniz."));
	}

	@Test
	public void tappingARowPlaysIt() {
		start();
		tapRow(5);
		assertEquals(MainActivity.descriptions[5], selected());
		assertLoaded(5);
		assertTrue(player.isPlaying());
		assertEquals(android.R.drawable.ic_media_pause, playIcon());
		// Row 5 has rows on both sides, so both stepping buttons are enabled.
		assertTrue(enabled(R.id.geribtn));
		assertTrue(enabled(R.id.ileribtn));
	}

	@Test
	public void tappingTheEndRowsDisablesTheirButton() {
		start();
		// The last row, 113, disables only ileribtn, and the first row, 0, disables only geribtn.
		tapRow(113);
		assertTrue(enabled(R.id.geribtn));
		assertFalse(enabled(R.id.ileribtn));
		tapRow(0);
		assertFalse(enabled(R.id.geribtn));
		assertTrue(enabled(R.id.ileribtn));
	}

	@Test
	public void playButtonPlaysPausesAndResumesWhileTheBarFollows() {
		start();
		click(R.id.play);
		assertLoaded(0);
		assertTrue(player.isPlaying());
		assertEquals(android.R.drawable.ic_media_pause, playIcon());

		idle(30);
		// 30 s of a 120 s track: 30000 * 100 / 120000 = 25 on the bar.
		assertEquals(25, ((SeekBar) view(R.id.seekbar)).getProgress());

		click(R.id.play);
		assertFalse(player.isPlaying());
		assertEquals(android.R.drawable.ic_media_play, playIcon());

		click(R.id.play);
		assertTrue(player.isPlaying());
		assertLoaded(0);
		// The second press resumes at 30000 ms instead of loading the link again from zero.
		assertEquals(30000, player.getCurrentPosition());
	}

	@Test
	public void playButtonStartsNothingWhenTheLinkFailsToLoad() {
		// Loading link 0 throws IOException, so the player stays IDLE and the icon stays play.
		ShadowMediaPlayer.addException(DataSource.toDataSource(MainActivity.linkler[0]), new IOException("unreachable"));
		start();
		click(R.id.play);
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
		assertEquals(android.R.drawable.ic_media_play, playIcon());
	}

	@Test
	public void backAndForwardLoadTheNeighbours() {
		start();
		click(R.id.ileribtn);
		assertEquals(MainActivity.descriptions[1], selected());
		assertLoaded(1);
		assertTrue(player.isPlaying());
		assertTrue(enabled(R.id.geribtn));

		click(R.id.geribtn);
		assertEquals(MainActivity.descriptions[0], selected());
		assertLoaded(0);
		assertTrue(player.isPlaying());
		assertEquals(android.R.drawable.ic_media_pause, playIcon());
		assertFalse(enabled(R.id.geribtn));
	}

	@Test
	public void backAtTheFirstAndForwardAtTheLastDoNothing() {
		start();
		click(R.id.geribtn);
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
		assertFalse(enabled(R.id.geribtn));

		tapRow(113);
		click(R.id.ileribtn);
		assertEquals(MainActivity.descriptions[113], selected());
		assertLoaded(113);
		assertTrue(player.isPlaying());
		assertFalse(enabled(R.id.ileribtn));
	}

	@Test
	public void touchingTheBarSeeksOnlyWhilePlaying() {
		start();
		tapRow(2);
		SeekBar bar = view(R.id.seekbar);
		bar.setProgress(40);
		touch(bar);
		// Bar at 40 while playing seeks to 120000 / 100 * 40 = 48000 ms.
		assertEquals(LENGTH / 100 * 40, player.getCurrentPosition());

		// Once paused, touching the bar at 10 must leave the position at 48000.
		click(R.id.play);
		bar.setProgress(10);
		touch(bar);
		assertEquals(LENGTH / 100 * 40, player.getCurrentPosition());
	}

	private void touch(SeekBar bar) {
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// idle(0) runs what the touch posted without moving the clock, so any change of position
		// comes from the seek alone.
		idle(0);
	}

	@Test
	public void bufferingShowsAndTheEndRestoresThePlayIcon() {
		start();
		tapRow(3);
		MediaPlayer.OnBufferingUpdateListener buffering =
				ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
		buffering.onBufferingUpdate(player, 60);
		assertEquals(60, ((SeekBar) view(R.id.seekbar)).getSecondaryProgress());

		// 121 s is past the end of the 120 s track, so completion fires.
		idle(LENGTH / 1000 + 1);
		assertFalse(player.isPlaying());
		assertEquals(android.R.drawable.ic_media_play, playIcon());
	}

	@Test
	public void longPressDownloadsTheRowOrOpensTheDownloads() {
		start();
		chooseOnLongPress(7, 0);
		DownloadManager dm = downloads();
		assertEquals(1, shadowOf(dm).getRequestCount());
		DownloadManager.Request request = shadowOf(dm).getRequest(0);
		assertEquals(Uri.parse(MainActivity.linkler[7]), shadowOf(request).getUri());
		assertTrue(ShadowToast.showedToast(MainActivity.descriptions[7] + " Meali indiriliyor."));

		chooseOnLongPress(7, 1);
		assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, startedAction());
	}

	@Test
	public void longPressOfflineDownloadsNothing() {
		start();
		goOffline();
		chooseOnLongPress(7, 0);
		DownloadManager dm = downloads();
		assertEquals(0, shadowOf(dm).getRequestCount());
		assertTrue(ShadowToast.showedToast("İnternete bağlı değilsiniz."));
	}

	/**
	 * Downloads row 9 and lets the download service finish it with the given status, and returns
	 * its local file. That file is left unwritten: Robolectric opens no picture from a file, so
	 * ImageView logs the URI that it was pointed at.
	 */
	private String finishDownload(int status, boolean keepRow) {
		chooseOnLongPress(9, 0);
		DownloadManager dm = downloads();
		// The newest request is taken at index count - 1, and that number is then used as its
		// download id for remove and for the broadcast.
		long id = shadowOf(dm).getRequestCount() - 1;
		DownloadManager.Request request = shadowOf(dm).getRequest(id);
		// Prefixing the id makes each call's path distinct, e.g. 0009tevbe_64kb.ogg then
		// 1009tevbe_64kb.ogg, so one call's log line cannot satisfy a later check.
		Uri local = Uri.fromFile(new File(activity.getCacheDir(), id + "009tevbe_64kb.ogg"));
		request.setDestinationUri(local);
		shadowOf(request).setStatus(status);
		if (!keepRow) {
			// Removing the row makes a lookup of id find nothing, the missing-download case.
			dm.remove(id);
		}
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// Lets the completion broadcast reach the activity's receiver on the main looper.
		idle(1);
		return local.toString();
	}

	private static boolean imageViewWasPointedAt(String uri) {
		return ShadowLog.getLogs().stream()
				.anyMatch(log -> log.msg.equals("resolveUri failed on bad bitmap uri: " + uri));
	}

	@Test
	public void finishedDownloadIsShown() {
		start();
		assertTrue(imageViewWasPointedAt(finishDownload(DownloadManager.STATUS_SUCCESSFUL, true)));
	}

	@Test
	public void failedOrMissingDownloadLeavesTheViewAlone() {
		start();
		assertFalse(imageViewWasPointedAt(finishDownload(DownloadManager.STATUS_FAILED, true)));
		assertFalse(imageViewWasPointedAt(finishDownload(DownloadManager.STATUS_SUCCESSFUL, false)));
	}

	@Test
	public void showButtonOpensTheDownloads() {
		start();
		click(R.id.goster_btn);
		assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, startedAction());
	}

	@Test
	public void bannerIsRequestedAndFollowsTheActivity() {
		start();
		LinearLayout reklam = view(R.id.reklam);
		AdView ad = (AdView) reklam.getChildAt(0);
		assertNotNull(ad.getRequest());
		// Pausing and resuming the controller must pause and resume the banner along with the
		// activity.
		controller.pause();
		assertTrue(ad.isPaused());
		controller.resume();
		assertFalse(ad.isPaused());
	}

	@Test
	public void backKeyAsksBeforeLeavingAndHayirStays() {
		start();
		// true means the back key was consumed and the confirmation dialog shown instead of
		// finishing.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Uygulamadan çıkmak istediğinize emin misiniz?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(1);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// Any other key returns false and opens no new dialog, so the latest dialog is still the
		// same one.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}
}
