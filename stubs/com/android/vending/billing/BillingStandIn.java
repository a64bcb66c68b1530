/*
 * Stand-in for the Google Play In-app Billing v3 service. Nothing is ever paid: it owns no item
 * and every purchase screen ends cancelled by the user, unless a test has called grantForTest(sku);
 * a granted sku is listed as owned and its purchase screen ends paid. getBuyIntent hands out a
 * PendingIntent for a purchase screen that no app shows; the host (the Robolectric launcher or a
 * test acting as the Android system) finishes that screen with resultCodeFor / resultDataFor and
 * passes them to the activity's onActivityResult. Every call is written to the log.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;

public class BillingStandIn implements IInAppBillingService
{
	private static final String TAG = "BillingStandIn";

	/** Action of the purchase screen's Intent; the sku is in EXTRA_SKU. */
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	public static final String EXTRA_SKU = "sku";

	private final Context m_vContext;
	private final HashSet<String> m_vGranted = new HashSet<String>();

	public BillingStandIn(Context _vContext)
	{
		m_vContext = _vContext;
	}

	/** Test only: the sku counts as bought from now on. */
	public synchronized void grantForTest(String _zSku)
	{
		m_vGranted.add(_zSku);
		Log.i(TAG, "grantForTest(" + _zSku + ")");
	}

	public synchronized Bundle getPurchases(int _iApiVersion, String _zPackageName, String _zType, String _zContinuationToken)
	{
		ArrayList<String> vSkus = new ArrayList<String>();
		ArrayList<String> vData = new ArrayList<String>();
		ArrayList<String> vSignatures = new ArrayList<String>();
		for (String zSku : m_vGranted)
		{
			vSkus.add(zSku);
			vData.add(purchaseData(zSku));
			// Every signature is an empty string, where the real Play service returns a signature
			// of the purchase data.
			vSignatures.add("");
		}
		Bundle vBundle = new Bundle();
		vBundle.putInt("RESPONSE_CODE", 0);
		vBundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", vSkus);
		vBundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", vData);
		vBundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", vSignatures);
		Log.i(TAG, "getPurchases(" + _iApiVersion + ", " + _zPackageName + ", " + _zType + ") -> owned " + vSkus);
		return vBundle;
	}

	/**
	 * The owned set is not checked here, so an owned sku still gets a buy intent; the real service
	 * answers RESPONSE_CODE 7 (item already owned).
	 */
	public Bundle getBuyIntent(int _iApiVersion, String _zPackageName, String _zSku, String _zType, String _zDeveloperPayload)
	{
		Intent vIntent = new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, _zSku);
		Bundle vBundle = new Bundle();
		vBundle.putInt("RESPONSE_CODE", 0);
		vBundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(m_vContext, 0, vIntent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		Log.i(TAG, "getBuyIntent(" + _iApiVersion + ", " + _zPackageName + ", " + _zSku + ", " + _zType + ")");
		return vBundle;
	}

	/** Result code the purchase screen for _vBuyIntent ends with: RESULT_OK only for a granted sku. */
	public synchronized int resultCodeFor(Intent _vBuyIntent)
	{
		return m_vGranted.contains(_vBuyIntent.getStringExtra(EXTRA_SKU)) ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
	}

	/**
	 * Data the purchase screen for _vBuyIntent ends with: for a granted sku RESPONSE_CODE 0 with
	 * INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE (empty: the stand-in signs nothing), otherwise
	 * RESPONSE_CODE 1 (cancelled by the user).
	 */
	public synchronized Intent resultDataFor(Intent _vBuyIntent)
	{
		String zSku = _vBuyIntent.getStringExtra(EXTRA_SKU);
		Intent vData = new Intent();
		if (m_vGranted.contains(zSku))
		{
			vData.putExtra("RESPONSE_CODE", 0);
			vData.putExtra("INAPP_PURCHASE_DATA", purchaseData(zSku));
			vData.putExtra("INAPP_DATA_SIGNATURE", "");
			Log.i(TAG, "purchase screen for " + zSku + ": paid");
		}
		else
		{
			vData.putExtra("RESPONSE_CODE", 1);
			Log.i(TAG, "purchase screen for " + zSku + ": cancelled by the user");
		}
		return vData;
	}

	private static String purchaseData(String _zSku)
	{
		// Only productId and purchaseToken are written; real purchase data also carries fields
		// such as packageName, purchaseTime and purchaseState.
		return "{\"productId\":\"" + _zSku + "\",\"purchaseToken\":\"standin-token-" + _zSku + "\"}";
	}
}
