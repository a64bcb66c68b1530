/*
 * Stand-in for the Google Play In-app Billing v3 service interface (the binder the store app
 * offers), with the two calls the game makes. BillingStandIn is the implementation used here.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Only two calls are declared; the real interface also has isBillingSupported, getSkuDetails and
 * consumePurchase.
 */
public interface IInAppBillingService
{
	Bundle getPurchases(int _iApiVersion, String _zPackageName, String _zType, String _zContinuationToken) throws RemoteException;

	Bundle getBuyIntent(int _iApiVersion, String _zPackageName, String _zSku, String _zType, String _zDeveloperPayload) throws RemoteException;
}
