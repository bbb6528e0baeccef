/*
 * Shows an ad as a web page: a WebView inside a horizontally centred container loads the ad's
 * landing URL. It is sized from the slot dimensions when the view is attached. Page script calls
 * back through a bridge named "GarriDor"; its show and cancel forward to the GarriDorBanner
 * controller, and cancel also queues teardown of the WebView. Links the page follows go through
 * handleUrl, which hands store, dialer, intent and outside links to other apps and keeps only
 * garridor pages in the WebView. Detaching or hiding destroys the WebView through clear, and
 * nothing here rebuilds it.
 */
package com.co.garridor.sdk.views.bannerViews;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.co.garridor.sdk.GarriDorBanner;
import com.co.garridor.sdk.core.AdHelper;
import com.co.garridor.sdk.helper.Logger;
import com.co.garridor.sdk.model.AdInfo;

@SuppressLint("JavascriptInterface")
public class BannerTypeC extends RelativeLayout implements BannerView {
	/**
	 * Used only as a width-to-height ratio when resizeForScreen scales the WebView.
	 */
	private int slotWidth, slotHeight;
	WebView webView;
	
	private Context context;
	private AdInfo adInfo;
	GarriDorBanner banner;
	
	public BannerTypeC(Context context, AdInfo adInfo, int slotWidth, int slotHeight, GarriDorBanner garriDorController) {
		super(context);
		this.context = context;
		this.adInfo = adInfo;

		this.slotWidth = slotWidth;
		this.slotHeight = slotHeight;		
		
		this.banner = garriDorController;
		
		initViews(context);
	}
	/**
	 * Parent of webView: resizeForScreen narrows it in landscape, and clear and destroyHandler
	 * remove webView from it.
	 */
	RelativeLayout webContainer;
	
	/**
	 * Same scaling rule as the image banner, but driven by slotWidth and slotHeight; returns -1 if
	 * anything throws. A 320x50 slot on a 1080-pixel-wide portrait screen gets 1080 / 320 * 50 =
	 * 168.75, so 168 high. In landscape with a 1080-pixel-high screen the height is 154 and the
	 * width is 154 / 50 * 320 = 985.6, truncated to 985.
	 */
	@SuppressLint("NewApi")
	private int resizeForScreen(int rotation){		
		int height = -1;
		try {
			Point size = new Point();
			WindowManager w = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE));
			
			int screenWidth = 0;
			int screenHeight = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			    w.getDefaultDisplay().getSize(size);
				screenWidth = size.x;
				screenHeight = size.y;
			} else {
				Display d = w.getDefaultDisplay();
				screenWidth = d.getWidth();
				screenHeight = d.getHeight();
			}			
			int rectWidth = slotWidth;
			int rectHeight = slotHeight;
			
			float newHeight = (float)screenWidth / rectWidth * rectHeight;
			
			if (rotation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {//Portrait or reverse portrait
				this.webView.getLayoutParams().width = screenWidth;
				this.webView.getLayoutParams().height = (int)newHeight;
			} else if (rotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {//Landscape or reverse landscape
				int fitHeight = screenHeight / 7;
				float ratio = (float)fitHeight/(float)rectHeight;				
				int fitWidth = (int)(ratio*rectWidth);
				this.webView.getLayoutParams().width = fitWidth;
				this.webView.getLayoutParams().height = fitHeight;
				this.webContainer.getLayoutParams().width = fitWidth;
			}
             height = this.webView.getLayoutParams().height;
		} catch (Exception e) {
			Logger.logException(e);
		} 
		return height;
	}
		
	///////////////////////////////////////////
	//////////////WebView Callback/////////////
	///////////////////////////////////////////	
	public class WebViewJavaScriptCallbackUnder17 {
	    public void cancel() {
	    	Logger.logVerbose("from webView : returnCancel()");
	    	try {
	    		if(banner != null) {
	    			banner.notifyAdClosed();		

	    			try {
	    				destroyHandler.sendEmptyMessage(0);
	    			} catch(Exception e) {
	    				
	    			}
	    		}
	    	}catch(Exception e) {
	    		Logger.logException(e);
	    	}
	    	
	    }
	    public void click() {
	    	Logger.logVerbose("from webView : click()");
	    }
	    public String isShow() {
	    	return null;
	    }
	    public void show() {
	    	Logger.logVerbose("from webView : show()");
	    	try {
	    		if(banner != null) {
	    			banner.notifyAdOpened();
	    		}
	    	}catch(Exception e) {
	    		Logger.logException(e);
	    	}
	    	
	    }  
	}
	
	/**
	 * Registered as "GarriDor", so page script calls e.g. GarriDor.cancel(). These calls arrive on
	 * a WebView thread, not the UI thread, which is why cancel queues teardown on destroyHandler
	 * instead of touching views directly.
	 */
	public class WebViewJavaScriptCallback {
		@JavascriptInterface
	    public void cancel() {
	    	Logger.logVerbose("from webView : returnCancel()");
	    	try {
	    		if(banner != null) {
	    			// The controller hears of the close first, and teardown is queued only when a
	    			// controller exists.
	    			banner.notifyAdClosed();		

	    			try {
	    				destroyHandler.sendEmptyMessage(0);
	    			} catch(Exception e) {
	    				
	    			}
	    		}		
	    	}catch(Exception e) {
	    		Logger.logException(e);
	    	}
	    }
	    
	    @JavascriptInterface
	    public void click() {
	    	Logger.logVerbose("from webView : click()");
	    }
	    
	    /**
	     * The page always gets null back.
	     */
	    @JavascriptInterface
	    public String isShow() {
	    	return null;
	    }
	    
	    @JavascriptInterface
	    public void show() {
	    	Logger.logVerbose("from webView : show()");
	    	try {
	    		if(banner != null) {
	    			banner.notifyAdOpened();
	    		}
	    	}catch(Exception e) {
	    		Logger.logException(e);
	    	}
	    		    	
	    }  
	}
	

	/**
	 * Assigns the webView field as well as returning it, and starts loading the landing URL, so
	 * loading begins during construction, before any sizing.
	 */
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "InlinedApi", "NewApi"})
	private WebView createWebView() {
		webView = new WebView(context);
		
		try {
			
			webView.setFocusable(true);
	        webView.requestFocus(View.FOCUS_DOWN);
			// Asks for focus on touch down and up so form fields in the page can get keyboard
			// input. Returning false lets the WebView still handle the touch.
			webView.setOnTouchListener(new OnTouchListener() {
				
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if(!v.hasFocus()) {
							v.requestFocus();
						}
						break;
					}
					return false;
				}
			});
			
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);			
			
			webView.getSettings().setDatabaseEnabled(false);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setSupportMultipleWindows(false);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setAppCacheEnabled(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				webView.getSettings().setUseWideViewPort(false);
				webView.getSettings().setLoadWithOverviewMode(false);
			} else {
				webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			}
			
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);										
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			}
			// These run after the version branch above, so on every API level overview mode and
			// wide viewport end up on.
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			
			// Every navigation started by the page passes through handleUrl. Returning true keeps
			// the URL out of the WebView; false lets the WebView load it.
			webView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Logger.logError("ShouuldOvride:"+url);
					return handleUrl(url);
				}
			});
		} catch (Exception e) {
			Logger.logException(e);
		}
		// Below API 17 every public method of a bridge object is open to page script, so the
		// bridge is only added from API 17 on.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			webView.addJavascriptInterface(new WebViewJavaScriptCallback(), "GarriDor");
		}
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		//load url
		webView.loadUrl(adInfo.getLandingUrl());
		Logger.logError("webView :"+adInfo.getLandingUrl());
		
		return webView;
	}

	private void initViews(Context context) {
		webContainer = new RelativeLayout(context);
		LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		webContainer.setLayoutParams(containerParams);
		
		
		webView = createWebView();
		LayoutParams bannerImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			bannerImageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		webView.setLayoutParams(bannerImageParams);
		
		
		
		webContainer.addView(webView);
		
		this.addView(webContainer);

	}
	
	
	/**
	 * Picks a branch by URL prefix, and the first match wins, so the garridor check must stay
	 * ahead of the generic http(s) branch. When starting an outside activity fails, most branches
	 * return false, so the WebView loads the URL itself.
	 */
	private boolean handleUrl(String url) {
		boolean handled = false;				
		Logger.logVerbose("from web View :" + url);
		
		if (url.startsWith("market:")) {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				handled = true;
			} catch (Exception e) {
				handled = false;
			}
		} else if (url.startsWith("https://play.google.com/store/apps")) {
			try {
				int idParameterStartIndex = url.indexOf("id=");
				// Everything after the first "id=" becomes the app id, so
				// "...details?id=com.example.app&hl=en" yields "com.example.app&hl=en". Both the
				// market intent and the original web URL are then opened.
				String appId = url.substring(idParameterStartIndex + String.valueOf("id=").length());
						
				context.startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId))
						);
				
				AdHelper.openUrl(this.context, url);
				
				handled = true;
			} catch (Exception e) {
				handled = false;
			}
		} else if (url.startsWith("naversearchapp://")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			    intent.setData(Uri.parse(url));
			    intent.addCategory("android.intent.category.BROWSABLE");
			    intent.putExtra("com.android.browser.application_id", context.getPackageName());
				try {
					context.startActivity(intent);
					handled = true;
				} catch (Exception e) {
					handled = false;
				}
		} else if (url.startsWith("tstore://")) {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				handled = true;
			} catch (Exception e) {
				handled = false;
			}
		} else if (url.startsWith("http://tsto.re/")) {  //tStore
			try {
				// The product part is the rest of the URL after the short-link prefix.
				int idParameterStartIndex = url.indexOf("http://tsto.re/");
				String productParam = url.substring(idParameterStartIndex + String.valueOf("http://tsto.re/").length());				
				AdHelper.openTstore(context, productParam);
				handled = true;
			} catch (Exception e) {
				handled = false;
			}
		} else if (url.startsWith("http://m.tstore.co.kr/")) { //tStore
			try {
				if (url.indexOf("param=") >= 0) {
					int idParameterStartIndex = url.indexOf("param=");
					// Takes exactly ten characters after "param=", which must parse as an integer.
					// A shorter or non-numeric value throws, is caught and leaves handled false,
					// as does a missing "param=".
					String productParam = url.substring(idParameterStartIndex + String.valueOf("param=").length(), 
							idParameterStartIndex + String.valueOf("param=").length() + 10);
					@SuppressWarnings("unused")
					int invalidProductParam = Integer.parseInt(productParam);						
					AdHelper.openTstore(context, productParam);
					handled = true;
				}
			} catch (Exception e) {
				handled = false;
			}
		} else if (url.startsWith("tel:")) {	
			// ACTION_DIAL only puts the number into the dialer; it does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));				
			try {
				context.startActivity(intent);
				handled = true;
			} catch (ActivityNotFoundException e) {
				handled = false;
			}
		} else if(url.startsWith("intent://")) {
			Intent parsedIntent = null;
			
			try {
				// If parsing or starting fails, the store page for the intent's package is opened:
				// first by the market scheme, then by the web store URL. handled stays false in
				// that case.
				parsedIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				parsedIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				// web content must not pick an explicit component of this app
				parsedIntent.setComponent(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					parsedIntent.setSelector(null);
				}
				
				context.startActivity(parsedIntent);
				handled = true;
			}catch(Throwable th) {
								
				if (parsedIntent != null) {
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + parsedIntent.getPackage())));
					}catch(ActivityNotFoundException ex) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+parsedIntent.getPackage())));					
					}					
				}
			}			
			
		} else if(url.startsWith("http://www.garridor.com") || url.indexOf("garridor") >= 0) {
			// Any URL containing "garridor" stays in this WebView, even one that would also match
			// the generic http case below.
			webView.loadUrl(url);
			handled = true;
		} else if (url.startsWith("http://") || url.startsWith("https://")) {
			// Marked handled before opening, so the WebView never loads outside http(s) links,
			// even if opening them fails.
			handled = true;
			
			try {
				AdHelper.openUrl(this.context, url);				
			}catch(Exception e) { }
			
		} else {
			// Any other scheme goes to an app that accepts it as a browsable VIEW. The
			// application-id extra is the key browsers use to reuse one window per calling app.
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			intent.setData(Uri.parse(url));
			intent.addCategory("android.intent.category.BROWSABLE");
			intent.putExtra("com.android.browser.application_id", context.getPackageName());
			try {
				context.startActivity(intent);
				handled = true;
			} catch (ActivityNotFoundException e) {
				handled = false;
			}				
		}
		
		return handled;
	}
	
	// removes and destroys the WebView on the handler's thread
	Handler destroyHandler = new Handler() {
		// The no-argument Handler is bound to the looper of the thread that constructs this view,
		// so teardown runs there, for any message whatever its what value.
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			try {
				webContainer.removeView(webView);
				webView.removeAllViews();			
				webView.destroy();
			}catch (Exception e) {
				Logger.logException(e);
				Logger.logError("destroy() Exception");
			}
		};
	};
	
	/**
	 * Queues a teardown, destroys the WebView at once, then removes it from the container. The
	 * queued message later repeats removal and destroy. Each step catches and logs its own
	 * exception, and webView stays non-null, so clear may run again.
	 */
	@Override
	public final void clear() {
		try {
			if (webView != null) {
				try {
					destroyHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					Logger.logException(e);
				}
				try {
					webView.destroy();
				} catch (Exception e) {
					Logger.logException(e);
				}
				Logger.logError("외부광고 WEB VIEW Clear!");
			}
		}catch(Exception e) {
			Logger.logException(e);
		}
		
		try {
			if (webContainer != null && webView != null) {
				webContainer.removeView(webView);
			}
		}catch(Exception e) {
			Logger.logException(e);
			Logger.logError("REMOVE WEB VIEW error================");
		}
	}
	/**
	 * @return the adInfo
	 */
	@Override
	public final AdInfo getAdInfo() {
		return adInfo;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		int rotation = AdHelper.getRotation(this.context);
		// The returned height is unused; there is no icon or close button to size here.
		resizeForScreen(rotation);	
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();	
		
		try {
			this.clear();
		}catch(Exception e){
			Logger.logException(e);
		}
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		
		switch (visibility) {
			case VISIBLE:
				break;
			case INVISIBLE:	
				if (this.webView != null) {
        			this.clear();
    			}
				break;
			case GONE:				
				if (this.webView != null) {
        			this.clear();
    			}
		}
	}
	
}
