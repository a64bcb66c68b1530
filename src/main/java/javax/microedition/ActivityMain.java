/*
 * Hosts the game as the Android activity. onCreate stores the activity statically and records the
 * locale, then sets the screen size in Settings. Only after that does it build and start the
 * MIDlet, so game code that reads those values finds them ready. The lifecycle callbacks forward
 * pause and resume to the game canvas and set the flag that ends the game loop on destroy. The
 * purchase result is passed to HttpManager. The remaining methods wrap connectivity checks, Play
 * Services checks and ad display for the game to call.
 */
package javax.microedition;

import ads.AdStandIn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import com.android.vending.billing.BillingStandIn;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.renrolia.finalkombat2.HttpManager;
import com.renrolia.finalkombat2.Main;
import com.renrolia.finalkombat2.MidletPBSP;

import java.util.Locale;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Android activity that hosts the game: fills Settings from the screen, starts the MIDlet,
 * passes keys, pause and resume to the game canvas, and holds the game's outside services
 * (Play Games client, billing service, ads).
 */
public class ActivityMain extends Activity {
	/**
	 * Request code that onActivityResult matches against, so only the purchase flow's result is
	 * handled there.
	 */
	public static final int REQUEST_PURCHASE = 1001;

	public static ActivityMain ms_vMain;
	public static String ms_zLanguage;
	public static String ms_zCountry;

	public GoogleApiClient mGoogleApiClient;
	public IInAppBillingService mService;

	private MidletPBSP m_vMidlet;
	private boolean m_bHidden;

	/** Called when a rewarded video has been watched to its end. */
	public interface HandlerReward {
		void execute();
	}

	@Override
	protected void onCreate(Bundle _vSavedState) {
		super.onCreate(_vSavedState);
		ms_vMain = this;
		MIDlet.ms_Activity = this;
		ms_zLanguage = Locale.getDefault().getLanguage();
		// A three-letter ISO country code, not the two-letter code of Locale.getCountry.
		ms_zCountry = Locale.getDefault().getISO3Country();

		DisplayMetrics vMetrics = getResources().getDisplayMetrics();
		// The longer side becomes the width, so the game always sees landscape dimensions whatever
		// the current orientation.
		Settings.setScreenSize(Math.max(vMetrics.widthPixels, vMetrics.heightPixels),
				Math.min(vMetrics.widthPixels, vMetrics.heightPixels));

		mGoogleApiClient = new GoogleApiClient(this);
		mService = new BillingStandIn(this);

		// MIDlet.ms_Activity was set above, and the MidletPBSP constructor reads it.
		m_vMidlet = new MidletPBSP();
		m_vMidlet.startApp();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// startApp assigns the canvas from onCreate, so it normally exists by the first pause.
		if (m_vMidlet.getCanvas() != null) {
			m_bHidden = true;
			m_vMidlet.getCanvas().hideNotify();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// showNotify is sent only after a matching hideNotify, not on the first resume that
		// follows onCreate.
		if (m_bHidden) {
			m_bHidden = false;
			m_vMidlet.getCanvas().showNotify();
		}
	}

	@Override
	protected void onDestroy() {
		// The game thread sees the flag and ends its loop; the game thread is not stopped
		// directly.
		Main.ms_bFinishApp = true;
		super.onDestroy();
	}

	/** Every key, the back key included, goes to the game canvas. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent _vEvent) {
		Canvas vCanvas = m_vMidlet.getCanvas();
		// Keys reach the view's own handler, which translates them into the canvas's keyPressed,
		// keyRepeated and keyReleased callbacks.
		return vCanvas != null ? vCanvas.getView().dispatchKeyEvent(_vEvent) : super.dispatchKeyEvent(_vEvent);
	}

	@Override
	protected void onActivityResult(int _iRequestCode, int _iResultCode, Intent _vData) {
		super.onActivityResult(_iRequestCode, _iResultCode, _vData);
		// A missing RESPONSE_CODE extra reads as 0 and is therefore accepted.
		if (_iRequestCode == REQUEST_PURCHASE && _iResultCode == RESULT_OK && _vData != null
				&& _vData.getIntExtra("RESPONSE_CODE", 0) == 0) {
			try {
				JSONObject vPurchase = new JSONObject(_vData.getStringExtra("INAPP_PURCHASE_DATA"));
				HttpManager.handlePurchasedItem(vPurchase.getString("productId"), vPurchase.getString("purchaseToken"));
			} catch (JSONException e) {
				// A malformed purchase record is logged and skipped, and no item is delivered for
				// it.
				Log.e("ActivityMain", "onActivityResult()", e);
			}
		}
	}

	public boolean isOnline() {
		NetworkInfo vInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return vInfo != null && vInfo.isConnected();
	}

	public boolean isGooglePlayServicesAvailable() {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
	}

	public void showInterstitial() {
		AdStandIn.showInterstitial();
	}

	public void showSkipableVideo() {
		AdStandIn.showSkipableVideo();
	}

	public void showRewardedVideo(final HandlerReward _vHandler) {
		// The handler is adapted to a Runnable, and a null handler is passed on as null.
		AdStandIn.showRewardedVideo(_vHandler == null ? null : new Runnable() {
			public void run() {
				_vHandler.execute();
			}
		});
	}
}
