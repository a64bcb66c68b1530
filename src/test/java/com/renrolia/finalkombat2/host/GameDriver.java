/*
 * Hosts ActivityMain under Robolectric. The constructor gives every raw sound media info,
 * optionally seeds the app's files and sets up the activity. waitMillis is the single pump that
 * every other call goes through: it idles the main looper, answers purchase screens through
 * BillingStandIn and logs other started screens into startedScreens, in real time. tap, drag and
 * key send events through the activity's own dispatch, waitForState polls Main.ms_iState, and
 * finish stops the game and can copy its files out. A driver is used once, from construction to
 * finish.
 */
package com.renrolia.finalkombat2.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.BillingStandIn;
import com.renrolia.finalkombat2.Main;
import com.renrolia.finalkombat2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import javax.microedition.ActivityMain;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of a run under Robolectric: plays the Android system around ActivityMain.
 * It starts the activity, runs it in real time while idling the main looper, delivers taps and
 * keys through the activity's own view and key dispatch, answers the screens the game starts
 * for a result (the billing stand-in's purchase screen), and saves what the game shows.
 * It sets no game state.
 */
public class GameDriver {
	/**
	 * Kept for finish, which drives the activity through pause, stop and destroy.
	 */
	private final ActivityController<ActivityMain> m_vController;
	public final ActivityMain activity;

	/** Starts the game; with _vDataDir, the app's private files are taken from that folder first. */
	public GameDriver(File _vDataDir) throws IOException {
		// Reflection over R.raw turns each resource id into an android.resource URI and registers
		// media info with a 600 ms duration for it.
		for (Field vField : R.raw.class.getFields()) {
			try {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
						android.net.Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + vField.getInt(null))),
						new ShadowMediaPlayer.MediaInfo(600, 0));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		// Copying happens before the activity is built, so the game finds the files when it
		// starts; null or a path that is not a directory skips the copy.
		if (_vDataDir != null && _vDataDir.isDirectory()) {
			copyTree(_vDataDir.toPath(), RuntimeEnvironment.getApplication().getFilesDir().toPath());
		}
		// setup takes the activity through create, start and resume.
		m_vController = Robolectric.buildActivity(ActivityMain.class).setup();
		activity = m_vController.get();
	}

	/** Lets the game run for _iMillis of real time, idling the main looper. */
	public void waitMillis(long _iMillis) {
		long lEnd = System.currentTimeMillis() + _iMillis;
		// The do-while runs at least one pass even for 0 ms; each pass idles the looper, answers
		// screens and sleeps 10 ms so real time passes for the game.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			answerStartedScreens();
			sleep(10);
		} while (System.currentTimeMillis() < lEnd);
	}

	/** Runs until the game reaches _iState; false when _iMillis pass first. */
	public boolean waitForState(int _iState, long _iMillis) {
		long lEnd = System.currentTimeMillis() + _iMillis;
		// A state only counts once Main.isLoading is clear. The deadline is checked between 20 ms
		// waits, so a failure can come up to one wait late.
		while (Main.ms_iState != _iState || Main.isLoading) {
			if (System.currentTimeMillis() > lEnd) {
				return false;
			}
			waitMillis(20);
		}
		return true;
	}

	public void tap(int _iX, int _iY) {
		touch(MotionEvent.ACTION_DOWN, _iX, _iY);
		// The press is held 120 ms so the game sees it down for some time before the release.
		waitMillis(120);
		touch(MotionEvent.ACTION_UP, _iX, _iY);
		waitMillis(60);
	}

	public void drag(int _iX1, int _iY1, int _iX2, int _iY2, long _iMillis) {
		touch(MotionEvent.ACTION_DOWN, _iX1, _iY1);
		// 600 ms gives 600 / 40 = 15 moves, each 40 ms apart; below 40 ms there is one step.
		// Integer division places each point, and the last step, i == iSteps, lands exactly on the
		// end point. Equal start and end points make a held press.
		int iSteps = (int) Math.max(1, _iMillis / 40);
		for (int i = 1; i <= iSteps; i++) {
			// The wait comes before each move, so the first move follows the press by one step.
			waitMillis(_iMillis / iSteps);
			touch(MotionEvent.ACTION_MOVE, _iX1 + (_iX2 - _iX1) * i / iSteps, _iY1 + (_iY2 - _iY1) * i / iSteps);
		}
		touch(MotionEvent.ACTION_UP, _iX2, _iY2);
		waitMillis(60);
	}

	/** Presses _iKeyCode (an Android key code) for _iMillis. */
	public void key(int _iKeyCode, long _iMillis) {
		// Key down, then key up once _iMillis have run.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, _iKeyCode));
		waitMillis(_iMillis);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, _iKeyCode));
		waitMillis(60);
	}

	public void key(int _iKeyCode) {
		// Defaults to a 120 ms press, the same hold time a tap uses.
		key(_iKeyCode, 120);
	}

	private void touch(int _iAction, int _iX, int _iY) {
		// Down time and event time are both now, and the meta state is 0.
		long lNow = SystemClock.uptimeMillis();
		MotionEvent vEvent = MotionEvent.obtain(lNow, lNow, _iAction, _iX, _iY, 0);
		activity.dispatchTouchEvent(vEvent);
		// The event goes back to the pool once dispatch has returned.
		vEvent.recycle();
	}

	public View gameView() {
		// The game's view is the first child of the content frame.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Saves what the game shows as a PNG. */
	public File shot(File _vFile) throws IOException {
		View vView = gameView();
		// The bitmap takes the view's current size, and the view draws itself into it.
		Bitmap vBitmap = Bitmap.createBitmap(vView.getWidth(), vView.getHeight(), Bitmap.Config.ARGB_8888);
		vView.draw(new Canvas(vBitmap));
		// Parent folders are created first; _vFile must have a parent path.
		_vFile.getParentFile().mkdirs();
		try (FileOutputStream vOut = new FileOutputStream(_vFile)) {
			vBitmap.compress(Bitmap.CompressFormat.PNG, 100, vOut);
		}
		return _vFile;
	}

	/**
	 * The system's side of the screens the game starts for a result: the billing stand-in's
	 * purchase screen answers as the stand-in says; other screens (Play Games, the market) are
	 * only reported.
	 */
	private void answerStartedScreens() {
		ShadowActivity vShadow = shadowOf((Activity) activity);
		ShadowActivity.IntentSenderRequest vRequest = vShadow.getLastIntentSenderRequest();
		// getLastIntentSenderRequest keeps returning the same request until a new one arrives, so
		// the identity check answers each request only once.
		if (vRequest != null && vRequest != m_vLastSenderRequest) {
			m_vLastSenderRequest = vRequest;
			Intent vBuy = shadowOf(((RoboIntentSender) vRequest.intentSender).getPendingIntent()).getSavedIntent();
			BillingStandIn vBilling = (BillingStandIn) activity.mService;
			System.out.println("host: purchase screen for " + vBuy.getStringExtra("sku"));
			// BillingStandIn supplies both the result code and the data, which is how grantForTest
			// turns a cancelled purchase into a paid one.
			vShadow.callOnActivityResult(vRequest.requestCode, vBilling.resultCodeFor(vBuy), vBilling.resultDataFor(vBuy));
		}
		Intent vStarted;
		// Drains the queue of started activities; each one is appended as a URI line, so tests can
		// search the text.
		while ((vStarted = vShadow.getNextStartedActivity()) != null) {
			System.out.println("host: started " + vStarted);
			startedScreens.append(vStarted.toUri(0)).append('\n');
		}
	}

	/**
	 * Holds the last purchase request answered, for the identity check above.
	 */
	private ShadowActivity.IntentSenderRequest m_vLastSenderRequest;
	public final StringBuilder startedScreens = new StringBuilder();

	/** Ends the game and keeps its private files in _vDataDir when given. */
	public void finish(File _vDataDir) throws IOException {
		// The flag is set first, and the 100 ms wait lets the game see it before the lifecycle
		// calls.
		Main.ms_bFinishApp = true;
		waitMillis(100);
		m_vController.pause().stop().destroy();
		if (_vDataDir != null) {
			// Copies out after destroy, so anything the game saves while stopping is included.
			copyTree(RuntimeEnvironment.getApplication().getFilesDir().toPath(), _vDataDir.toPath());
		}
	}

	private static void copyTree(Path _vFrom, Path _vTo) throws IOException {
		// try-with-resources closes the walk. A folder is visited before its contents, so
		// createDirectories always runs before files are copied into it.
		try (Stream<Path> vPaths = Files.walk(_vFrom)) {
			for (Path vPath : (Iterable<Path>) vPaths::iterator) {
				// Resolving the relative path as a string lets the source and target trees sit on
				// different file systems.
				Path vTarget = _vTo.resolve(_vFrom.relativize(vPath).toString());
				if (Files.isDirectory(vPath)) {
					Files.createDirectories(vTarget);
				} else {
					// REPLACE_EXISTING lets seeded files overwrite any the app already holds.
					Files.copy(vPath, vTarget, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	private static void sleep(long _iMillis) {
		try {
			Thread.sleep(_iMillis);
		} catch (InterruptedException e) {
			// The interrupt flag is restored and the caller's loop carries on.
			Thread.currentThread().interrupt();
		}
	}
}
