/*
 * Launches an ad in a separate activity and declares the callback interfaces that ad and dialog
 * code report through. show() checks the ad with InstallChecker, copies the AdInfo fields into
 * Intent extras and starts GarriDorActivity, logging any failure instead of throwing it. The
 * static handler and dialogShowing flag are shared with ExitDialogListener and DismissListener,
 * which clear the flag when a dialog ends.
 */
package com.co.garridor.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.co.garridor.sdk.activity.GarriDorActivity;
import com.co.garridor.sdk.model.AdInfo;
import com.co.garridor.sdk.helper.InstallChecker;
import com.co.garridor.sdk.helper.Logger;

public class GarriDor
{
	/**
	 * Created when the class loads, so it is bound to the Looper of the thread that first touches
	 * GarriDor; posted runnables run on that thread.
	 */
	static Handler handler = new Handler();
	/**
	 * Cleared by DismissListener and ExitDialogListener; nothing in this class sets it to true.
	 */
	static boolean dialogShowing = false;
	
	/**
	 * Does nothing unless isAvailableForApp accepts the ad; every exception, including from the
	 * availability check, is logged and swallowed, so callers never see an error.
	 */
	public static void show(Context ctx, AdInfo ai)
	{
		try
		{
			InstallChecker.getInstance();
			if (InstallChecker.isAvailableForApp(ctx, ai))
			{
				Logger.logVerbose("선택된 광고 : " + ai.getName());
	
				try
		        {
		    		Intent popupInterstitial = new Intent(ctx, GarriDorActivity.class);
		    		popupInterstitial.putExtra("viewtype", 5);
		        	popupInterstitial.putExtra("id", ai.getId());
		        	popupInterstitial.putExtra("type", ai.getType());
		        	popupInterstitial.putExtra("packagename", ai.getPackageName());
		        	popupInterstitial.putExtra("url", ai.getUrl());
		        	popupInterstitial.putExtra("image", ai.getImage());
		        	popupInterstitial.putExtra("tstorepid", ai.getTstorePid());
		        	popupInterstitial.putExtra("marketdirecturl", ai.getMarketDirectUrl());
		        	popupInterstitial.putExtra("isexecutetype", ai.getExecuteType());
		        	
		        	try
		        	{
		        		// The cast fails when ctx is not an Activity, such as an application
		        		// context, and the catch then stores -99 in place of a real orientation.
		        		popupInterstitial.putExtra("saveorientation", ((Activity) ctx).getRequestedOrientation());
		        	}
		        	catch(Exception e1)
		        	{
		        		Logger.logVerbose("SAVEORIENTATION can not find");
		        		popupInterstitial.putExtra("saveorientation",-99);
		        	}
		
		        	try{
		        		
		        		// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is
		        		// not an Activity.
		        		popupInterstitial.setFlags(
		        				Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        	}catch(Exception e){
		        		popupInterstitial.setFlags(
		        				Intent.FLAG_ACTIVITY_NO_HISTORY | 
		        		          Intent.FLAG_ACTIVITY_NEW_TASK |
		        		          Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		        	}
		        	// The contact extras are wrapped on their own, so a failure reading them still
		        	// lets the activity start without them.
		        	try{
			            popupInterstitial.putExtra("contact_name", ai.getContactName());
			            popupInterstitial.putExtra("contact_number", ai.getContactNumber());
		        	}catch(Exception e){}
		        	
		    		ctx.startActivity(popupInterstitial);
		        }
		        catch (Exception e)
		        {
		        	Logger.logVerbose("back Activity Open error");
		        	Logger.logException(e);
		        }
			}
		}
		catch (Exception e)
		{
			Logger.logException(e);
		}
	}
	
	public static interface GarriDorListener
	{
		public void onAdResult(boolean success, int errorCode);
	
		public void onError(int errorCode);
	
		/**
		 * ExitDialogListener calls this with (true, 99) for dialog code 100 and (false, 1) for
		 * code 101.
		 */
		public void onAdClosed(boolean executeSuccess, int executeCode);
	}
	
	public static interface GarriDorDialogListener
	{
		public void onDialogAction(int what);
	}	

	/**
	 * Wraps another dismiss listener so the shared dialogShowing flag is cleared before the
	 * wrapped listener runs; a null wrapped listener makes onDismiss throw NullPointerException
	 * after the flag is cleared.
	 */
	static final class DismissListener implements DialogInterface.OnDismissListener 
	{
		private DialogInterface.OnDismissListener dismissListener;

		DismissListener(DialogInterface.OnDismissListener dismissListener)
		{
			this.dismissListener = dismissListener;
		}

		@Override
		public final void onDismiss(DialogInterface dialog) 
		{
			GarriDor.dialogShowing = false;
			dismissListener.onDismiss(dialog);
		}
	}
}
