/*
 * Talks to an in-app billing service through ActivityMain.ms_vMain.mService. getPurcharses
 * restores earlier purchases, purcharseItem opens the buy screen for a product, and
 * handlePurchasedItem applies a finished purchase. Any purchase only sets Main.ms_iExtraStageState
 * to EXTRA_STAGE_UNLOCKED and saves system data. ms_bWaiting stays raised while each service call
 * runs.
 */
package com.renrolia.finalkombat2;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.renrolia.finalkombat2.resources.SavedData;

import java.util.ArrayList;

import javax.microedition.ActivityMain;
import javax.microedition.Settings;
import javax.microedition.midlet.MIDlet;

public class HttpManager {

  public static String[] DIAMONDS_PRICES = { "0,99", "1,79", "2,99", "5,99" };

  public static boolean ms_bPaymentAvailable = false;

  public static boolean ms_bWaiting;
  public static boolean ms_bOnlineError;

  public static int mst_iPurcharsed = -1;

  /**
   * Indexed first by Settings.ms_iDeviceOS and then by purchase ID; each row holds one entry, so
   * only purchase ID 0 is in range.
   */
  public final static String[][] ITEM_ID =
  {
		  {"level_4_unlock"},
  		  {"level_4_unlock"},
  		  {"level_4_unlock"}
  };

  public static void getPurcharses( ) {
      ms_bWaiting = true;

      try {
      	  final String zPackageName = MIDlet.ms_Activity.getPackageName();

          Bundle ownedItems = ActivityMain.ms_vMain.mService.
          				               getPurchases(3, zPackageName, "inapp", "km");

          // Only response code 0 counts as success; any other code leaves the extra stage state as
          // it was.
          int response = ownedItems.getInt("RESPONSE_CODE");
          if (response == 0) {
             ArrayList<String> ownedSkus =
            		 ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

             //-- Any owned purchase unlocks the extra stage
             if (ownedSkus.size() > 0) {
            	 Main.ms_iExtraStageState = Main.EXTRA_STAGE_UNLOCKED;

            	 SavedData.SaveData(SavedData.SAVE_SYS);
             }
          }
      } catch (RemoteException e) {
          Log.e("HttpManager", "getPurcharses()", e);
      }

      ms_bWaiting = false;
  }

  public static void purcharseItem(int _iPurcharseID) {
      ms_bWaiting  = true;

      try {
          final String zPackageName = MIDlet.ms_Activity.getPackageName();

          Bundle buyIntentBundle =  ActivityMain.ms_vMain.mService.
				        			   getBuyIntent(3, zPackageName,
				        			   ITEM_ID[Settings.ms_iDeviceOS][_iPurcharseID], "inapp", "km");

    	  PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");

          // Starts the purchase screen and returns at once; nothing is unlocked or saved here, and
          // the result goes to the activity under request code 1001.
          MIDlet.ms_Activity.startIntentSenderForResult(
        		  pendingIntent.getIntentSender(),1001, new Intent(), 0, 0, 0);
      }
      catch (RemoteException e) {
    	  Log.e("HttpManager", "purcharseItem()", e);
      }
 	  catch (IntentSender.SendIntentException e) {
    	  Log.e("HttpManager", "purcharseItem()", e);
  	  }

      ms_bWaiting = false;
  }

  /**
   * Has the same effect as a restored purchase in getPurcharses: unlock the extra stage, then save
   * system data.
   */
  public static void handlePurchasedItem(String _zItemID, String _zToken) {
      Main.ms_iExtraStageState = Main.EXTRA_STAGE_UNLOCKED;

      SavedData.SaveData(SavedData.SAVE_SYS);
  }
}
