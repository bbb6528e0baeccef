/*
 * Hosts rich-media ads in a WebView. Plain http(s) page loads are fetched by a separate
 * HttpRequest, and HttpResponseHandler feeds the body back through loadHtmlWithMraid, which swaps
 * any mraid.js script tag for one pointing at MRAID_URL. AdWebViewClient sets pageLoaded when a
 * page finishes; only after that does injectJavaScript run scripts or onGlobalLayout report layout
 * readiness to the AdViewController. Links the page opens reach shouldOverrideUrlLoading: the
 * mraid scheme goes to executeCommand and on to CommandDispatcher with its query as JSON, and
 * anything else goes to handleUrlIntent, which launches an external activity. Callbacks are kept
 * in ListenerHolder and in the gesture fields, and are read back through the getters.
 */
package net.daum.adam.publisher.impl.webview;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import net.daum.adam.common.http.HttpRequest;
import net.daum.adam.common.report.CrashReporter;
import net.daum.adam.common.util.DeviceUtils;
import net.daum.adam.common.util.IntentUtils;
import net.daum.adam.common.util.ReflectionUtils;
import net.daum.adam.publisher.impl.AdCommon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as a global layout listener in initWebView and removes itself in destroy.
 */
public class AdWebView extends WebView implements ViewTreeObserver.OnGlobalLayoutListener {
	static final String logTag = AdWebView.class.getSimpleName();

	/**
	 * Matches a whole script element that names "mraid.js" in quotes, non-greedily. Since '.' does
	 * not cross newlines, the tag must sit on one line to match.
	 */
	public static final Pattern MRAID_SCRIPT_PATTERN = Pattern.compile("<script.*?\"mraid.js\".*?/script>");
	/**
	 * Public and non-final, so a change only affects HTML injected after it.
	 */
	public static String MRAID_URL = "https://cdn.example/adtc/js/mraid_v2.0.js";

	protected AdViewController viewController;
	/**
	 * Set true by AdWebViewClient.onPageFinished and false by HttpResponseHandler just before
	 * fetched HTML is loaded. It gates both injectJavaScript and onGlobalLayout.
	 */
	private AtomicBoolean pageLoaded = new AtomicBoolean(false);
	/**
	 * Field initializers run before the constructor body, so this client exists by the time
	 * initWebView installs it.
	 */
	private WebChromeClient chromeClient = new ChromeClient(this);
	private GestureDetector gestureDetector;

	private ListenerHolder listeners = new ListenerHolder();

	/**
	 * Gesture callbacks live directly on the view rather than in ListenerHolder; each slot holds
	 * one listener, and null clears it.
	 */
	private GestureDownListener gestureDownListener;
	private GestureFlingListener gestureFlingListener;
	private GestureLongPressListener gestureLongPressListener;
	private GestureScrollListener gestureScrollListener;
	private GestureShowPressListener gestureShowPressListener;
	private GestureSingleTapUpListener gestureSingleTapUpListener;

	public AdWebView(Context context) {
		this(context, false);
	}

	/**
	 * Any exception from initWebView is swallowed, so a view can come out only partly set up, for
	 * example with viewController still null.
	 */
	public AdWebView(Context context, boolean isInterstitial) {
		super(context, null, -1);
		try {
			initWebView(context, isInterstitial);
		} catch (Exception e) {
		}
	}

	/**
	 * Both the OVER_SCROLL_NEVER constant and setOverScrollMode are looked up by reflection. If
	 * either is missing or the call fails, the exception is dropped and the default overscroll
	 * mode stays.
	 */
	private static void disableOverScrollMode(final WebView webView) {
		final Class<? extends WebView> webViewClass = webView.getClass();
		try {
			final Field overScrollNeverField = webViewClass.getField("OVER_SCROLL_NEVER");
			final int overScrollNever = (Integer) overScrollNeverField.get(webView);

			final Method setOverScrollModeMethod = ReflectionUtils.findMethod(webViewClass, "setOverScrollMode", int.class);
			if (setOverScrollModeMethod != null) {
				ReflectionUtils.invoke(webView, setOverScrollModeMethod, overScrollNever);
			}
		} catch (final Exception e) {
		}
	}

	/**
	 * Calls setLayerType(LAYER_TYPE_SOFTWARE, null) by reflection. Any lookup or invoke failure is
	 * ignored. Only called below Jelly Bean.
	 */
	private static void setSoftwareLayerType(AdWebView adWebView) {
		try {
			final Method setLayerType = ReflectionUtils.findMethod(WebView.class, "setLayerType", int.class, Paint.class);
			if (setLayerType != null) {
				ReflectionUtils.invoke(adWebView, setLayerType, View.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (final Exception e) {
		}
	}

	/**
	 * Created during field initialization, before initWebView hands it to the GestureDetector.
	 */
	private final GestureDetector.OnGestureListener gestureListener = new GestureListener(this);

	/**
	 * A case-sensitive suffix test on the whole string, so "clip.mp4" matches but "clip.MP4" and
	 * "clip.mp4?x=1" do not.
	 */
	private boolean isVideoUrl(String urlString) {
		// Multimedia Mime Type 지원
		return urlString.endsWith(".mov") || urlString.endsWith(".avi") || urlString.endsWith(".mpg") || urlString.endsWith(".mpeg") || urlString.endsWith(".wmv") || urlString.endsWith(".wma")
				|| urlString.endsWith(".mp4") || urlString.endsWith(".3gp");
	}

	/**
	 * Splits the HTML around every matching tag and inserts one new tag after the first piece,
	 * then appends the remaining pieces with nothing between them. For example, "a<script
	 * src=\"mraid.js\"></script>b" splits to ["a","b"] and becomes "a" + new tag + "b". With two
	 * matching tags, only one tag is inserted and the second is dropped.
	 */
	private String injectMraidScript(String html) {
		String contents = html;

		String[] scriptList = MRAID_SCRIPT_PATTERN.split(html);
		if (scriptList.length > 1) {
			AdCommon.debug(logTag, "MRAID Injection");
			final StringBuffer injectedHtmlBuf = new StringBuffer(scriptList[0]).append("<script type=\"text/javascript\" src=\"")
					.append(MRAID_URL).append("\"></script>");
			for (int i = 1, n = scriptList.length; i != n; ++i) {
				injectedHtmlBuf.append(scriptList[i]);
			}
			contents = injectedHtmlBuf.toString();
		}
		return contents;
	}

	private boolean getPageLoaded() {
		return pageLoaded.get();
	}

	/**
	 * The value returned by getAndSet is ignored, so this acts as a plain set.
	 */
	final void setPageLoaded(boolean value) {
		pageLoaded.getAndSet(value);
	}

	protected void initWebView(Context context, boolean isInterstitial) {
		// The view is not focusable by key navigation but can take focus on touch. The transparent
		// background lets the host layout show through around the ad.
		this.setFocusable(false);
		this.setFocusableInTouchMode(true);
		this.setBackgroundColor(Color.TRANSPARENT);

		WebSettings settings = this.getSettings();
		settings.setJavaScriptEnabled(true);
		// The same user-agent string is sent as a header in loadUrl, so fetched HTML and in-page
		// requests identify alike.
		settings.setUserAgentString(DeviceUtils.getUserAgent(context));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			settings.setDomStorageEnabled(true);
		}
		settings.setSupportMultipleWindows(false);
		settings.setSavePassword(false);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setLoadsImagesAutomatically(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setAllowFileAccess(true);

		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);

		// With caching off, setCache also clears the existing cache.
		this.setCache(AdCommon.isUseAdCache());

		// Overscroll을 통제하는 라인
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			AdCommon.debug(logTag, "Disable WebView Overscroll");
			disableOverScrollMode(this);
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			setSoftwareLayerType(this);
		}

		this.setOnTouchListener(new TouchHandler(this));
		this.setWebViewClient(new AdWebViewClient(this));
		this.setWebChromeClient(chromeClient);

		this.gestureDetector = new GestureDetector(getContext(), gestureListener);
		// onGlobalLayout fires on every layout pass until destroy removes the listener.
		this.getViewTreeObserver().addOnGlobalLayoutListener(this);

		// Runs last, after clients and listeners are installed. If construction throws,
		// viewController stays null, which is why callers null-check getViewController().
		createViewController(isInterstitial);
	}

	/**
	 * Does nothing until pageLoaded is true; scripts sent earlier are dropped, not queued.
	 * super.loadUrl skips this class's loadUrl override, so the javascript: URL goes straight to
	 * the WebView instead of being fetched by HttpRequest.
	 */
	public void injectJavaScript(String js) {
		String jsUrl = "javascript:" + js;
		if (URLUtil.isJavaScriptUrl(jsUrl)) {
			try {
				if (getPageLoaded()) {
					AdCommon.debug(logTag, "[InjectJavaScript] " + js);
					super.loadUrl(jsUrl);
				}
			} catch (Exception e) {
				AdCommon.debug(logTag, e.toString(), e);
			}
		}
	}

	/**
	 * The base URL lets relative paths in the HTML resolve. loadDataWithBaseURL is not overridden,
	 * so the MRAID injection happens exactly once here.
	 */
	public void loadHtmlWithMraid(String baseUrl, String html) {
		String contents = injectMraidScript(html);
		loadDataWithBaseURL(baseUrl, contents, "text/html", "utf-8", null);
	}

	protected void executeCommand(URI uri) {
		AdCommon.debug(logTag, "executeCommand : " + uri.toASCIIString());
		String command = uri.getHost();
		JSONObject args = new JSONObject();
		try {
			String query = uri.getRawQuery();

			if (query != null && query.length() > 0) {
				Scanner s = new Scanner(query);
				s.useDelimiter("&");

				while (s.hasNext()) {
					String[] nameValue = s.next().split("=");
					if (nameValue.length == 0 || nameValue.length > 2) {
						throw new IllegalArgumentException("bad parameter");
					}
					String key = URLDecoder.decode(nameValue[0], "UTF-8");
					String value = null;
					if (nameValue.length == 2) {
						value = URLDecoder.decode(nameValue[1], "UTF-8");
					}
					args.put(key, value);
				}
			}
		} catch (JSONException e) {
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// An opaque URI such as "mraid:close" has no host, so nothing is dispatched.
		if (command != null && getViewController() != null) {
			CommandDispatcher.dispatch(command, args, getViewController());
		}
	}

	protected void createViewController(boolean isInterstitial) {
		try {
			viewController = new AdViewController(this, isInterstitial ? PlacementType.INTERSTITIAL : PlacementType.INLINE);
		} catch (Exception e) {
		}
	}

	/**
	 * An expanded or resized ad has its layout restored first, and the state is then driven from
	 * DEFAULT to LOADING. The page body is blanked only if a page has already loaded, because
	 * injectJavaScript is gated.
	 */
	public void clearContent() {
		if (getViewController() != null) {
			if (getState().isExpanded() || getState().isResized()) {

				getViewController().resetLayout();
				getViewController().setLayoutChanged(false);
			}

			getViewController().setState(ViewState.DEFAULT);
			getViewController().changeState(ViewState.LOADING);
		}
		injectJavaScript("document.body.innerHTML='';");

		destroyDrawingCache();
		removeAllViews();
	}

	public boolean handleUrlIntent(String urlString) {
		boolean result = false;

		if (urlString.startsWith("about:blank")) {
			// do nothing
		} else {
			// Open Play Store web links as market:// links
			if (urlString.contains("play.google.com")) {
				String[] token = urlString.split("details");
				if (token.length > 1) {
					urlString = "market://details" + token[1];
				}
			}

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// An intent: link names its app inside the URI; the store fallback below needs it.
			if (urlString.startsWith("intent:")) {
				try {
					// If parsing fails, no package is set, so the store fallback below is not
					// taken.
					intent.setPackage(Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME).getPackage());
				} catch (URISyntaxException e) {
				}
			}

			if (isVideoUrl(urlString)) {
				intent.setDataAndType(Uri.parse(urlString), "video/*");
			}

			if (!IntentUtils.canResolveIntent(this.getContext(), intent)) {
				// android market 링크로 이동할 경우
				if (urlString.startsWith("intent:") && intent.getPackage() != null) {
					// Sends the user to the store listing of the package named in the intent:
					// link.
					String urlStr = "market://details?id=" + intent.getPackage();
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr)));

					result = true;
				} else {
					String message = String.format("%s 링크로 이동할 수 없습니다.", urlString);
					new AlertDialog.Builder(getContext()).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Ad@m Android SDK").setMessage(message).show();
					CrashReporter.getInstance().report(new Throwable(message));
				}
			} else {

				// Chooses one activity: the last one marked isDefault wins; otherwise the first
				// whose package contains "com.android"; otherwise the last in the list. For [A
				// other, B com.android.x, C com.android.y], index 1 (B) is chosen; if C were
				// isDefault, index 2 would be chosen.
				List<ResolveInfo> appList = getContext().getPackageManager().queryIntentActivities(intent, 0);
				int count = appList.size();

				int lastFoundIndex = -1;

				for (int i = 0; i != count; ++i) {
					ResolveInfo resolveInfo = appList.get(i);
					String packageName = resolveInfo.activityInfo.packageName;

					if (resolveInfo.isDefault) {
						lastFoundIndex = i;
					}
					else if (lastFoundIndex == -1 && packageName.contains("com.android")) {
						lastFoundIndex = i;
					}
				}

				if (lastFoundIndex == -1) {
					lastFoundIndex = appList.size() - 1;
				}

				try {
					ResolveInfo lastFound = appList.get(lastFoundIndex);

					String packageNameStr = lastFound.activityInfo.packageName;
					String classNameStr = lastFound.activityInfo.name;

					ComponentName component = new ComponentName(packageNameStr, classNameStr);
					// An explicit component sends the intent straight to the chosen activity, with
					// no chooser.
					intent.setComponent(component);
				}
				catch (NullPointerException e) {
					CrashReporter.getInstance().report(e);
				}
				try {
					// Every failure while sending is only reported, and the method still returns
					// true.
					PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, 0);
					pendingIntent.send();
				} catch (NullPointerException e) {
					CrashReporter.getInstance().report(e);
				} catch (PendingIntent.CanceledException e) {
					CrashReporter.getInstance().report(e);
				} catch (ActivityNotFoundException e) {
					CrashReporter.getInstance().report(e);
				} catch (Throwable e) {
					CrashReporter.getInstance().report(e);
				}
				result = true;
			}
		}
		return result;
	}

	/**
	 * Goes through the overridden loadUrl, so http(s) pages are fetched by HttpRequest.
	 */
	public void loadPage(String url) {
		loadUrl(url);
	}

	@Override
	public void destroy() {
		// clearContent needs the controller, so it must run before release nulls it.
		clearContent();
		if (viewController != null) {
			viewController.release();
			viewController = null;
		}

		chromeClient = null;

		setOnKeyListener(null);

		gestureDetector = null;

		// Removed before super.destroy so layout passes stop reaching this view.
		getViewTreeObserver().removeGlobalOnLayoutListener(this);

		super.destroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event, but its result is ignored, so the WebView still handles
		// the touch normally. The field is null after destroy.
		try {
			if (gestureDetector != null) {
				gestureDetector.onTouchEvent(ev);
			}
		} catch (Exception e) {
		}
		return super.dispatchTouchEvent(ev);
	}

	protected Display getDefaultDisplay() {
		return ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	public CloseButtonStateChangeListener getOnCloseButtonStateChangeListener() {
		return listeners.closeButtonStateChangeListener;
	}

	public CloseListener getOnCloseListener() {
		return listeners.closeListener;
	}

	public ErrorListener getOnErrorListener() {
		return listeners.errorListener;
	}

	public ExpandListener getOnExpandListener() {
		return listeners.expandListener;
	}

	public FailureListener getOnFailureListener() {
		return listeners.failureListener;
	}

	public GestureDownListener getOnGestureDownListener() {
		return gestureDownListener;
	}

	public GestureFlingListener getOnGestureFlingListener() {
		return gestureFlingListener;
	}

	public GestureLongPressListener getOnGestureLongPressListener() {
		return gestureLongPressListener;
	}

	public GestureScrollListener getOnGestureScrollListener() {
		return gestureScrollListener;
	}

	public GestureShowPressListener getOnGestureShowPressListener() {
		return gestureShowPressListener;
	}

	public GestureSingleTapUpListener getOnGestureSingleTapUpListener() {
		return gestureSingleTapUpListener;
	}

	public OpenListener getOnOpenListener() {
		return listeners.openListener;
	}

	public ReadyListener getOnReadyListener() {
		return listeners.readyListener;
	}

	public ResizeListener getOnResizeListener() {
		return listeners.resizeListener;
	}

	/**
	 * Maps display rotation to degrees: ROTATION_0 stays 0, ROTATION_90 becomes 90, ROTATION_180
	 * becomes 180, and ROTATION_270 becomes -90.
	 */
	public int getOrientation() {
		int orientation = getDefaultDisplay().getOrientation();
		switch (orientation) {
		case Surface.ROTATION_0:
			break;
		case Surface.ROTATION_90:
			orientation = 90;
			break;
		case Surface.ROTATION_180:
			orientation = 180;
			break;
		case Surface.ROTATION_270:
			orientation = -90;
			break;
		}
		return orientation;
	}

	public ViewState getState() {
		// Null when no controller was created or after destroy.
		return getViewController() == null ? null : getViewController().getState();
	}

	protected AdViewController getViewController() {
		return viewController;
	}

	/**
	 * HTML passed straight to loadData gets the same mraid.js replacement.
	 */
	@Override
	public void loadData(String data, String mimeType, String encoding) {
		String contents = injectMraidScript(data);
		super.loadData(contents, mimeType, encoding);
	}

	/**
	 * URLs that URLUtil does not consider valid are ignored. http and https are fetched with
	 * HttpRequest, using the WebView's user agent, and HttpResponseHandler later loads the body as
	 * data. Other valid schemes, such as file or javascript, go to the WebView directly.
	 */
	@Override
	public void loadUrl(String url) {
		if (URLUtil.isValidUrl(url)) {
			if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
				try {
					new HttpRequest(this.getContext()).setUrl(url).addHeader("User-Agent", getSettings().getUserAgentString()).setResponseHandler(new HttpResponseHandler(this)).execute();
				} catch (Exception e) {
					CrashReporter.getInstance().report(e);
				}
			} else {
				super.loadUrl(url);
			}
		}
	}

	@Override
	public void onGlobalLayout() {
		// Acts only after the page has loaded, while the controller is still LOADING and the view
		// has a non-zero size. Each layout pass repeats the check, so a view that is laid out
		// later still reaches onLayoutReady.
		if (getPageLoaded() && getViewController() != null) {
			switch (getViewController().getState()) {
			case LOADING:
				if (getWidth() <= 0 || getHeight() <= 0) {
					// wait until the view has a size
				} else {
					getViewController().onLayoutReady();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		try {
			if (visibility == View.VISIBLE) {
				// onResume and onPause are looked up by reflection; if lookup or invocation fails,
				// the WebView is left as it was.
				WebView.class.getMethod("onResume").invoke(this);
			} else {
				WebView.class.getMethod("onPause").invoke(this);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * true uses the default cache mode and the drawing cache. false switches to LOAD_NO_CACHE,
	 * clears the cache including disk files, and turns the drawing cache off.
	 */
	public void setCache(boolean allow) {
		if (allow) {
			getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			setDrawingCacheEnabled(true);
		} else {
			getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			clearCache(true);
			setDrawingCacheEnabled(false);
		}
	}

	/**
	 * Each setter replaces the single listener of its kind in ListenerHolder; passing null clears
	 * it.
	 */
	public void setOnCloseButtonStateChange(CloseButtonStateChangeListener l) {
		listeners.closeButtonStateChangeListener = l;
	}

	public void setOnCloseListener(CloseListener l) {
		listeners.closeListener = l;
	}

	public void setOnErrorListener(ErrorListener l) {
		listeners.errorListener = l;
	}

	public void setOnExpandListener(ExpandListener l) {
		listeners.expandListener = l;
	}

	public void setOnFailureListener(FailureListener l) {
		listeners.failureListener = l;
	}

	public void setOnGestureDownListener(GestureDownListener l) {
		gestureDownListener = l;
	}

	public void setOnGestureFlingListener(GestureFlingListener l) {
		gestureFlingListener = l;
	}

	public void setOnGestureLongPressListener(GestureLongPressListener l) {
		gestureLongPressListener = l;
	}

	public void setOnGestureScrollListener(GestureScrollListener l) {
		gestureScrollListener = l;
	}

	public void setOnGestureShowPressListener(GestureShowPressListener l) {
		gestureShowPressListener = l;
	}

	public void setOnGestureSingleTapUpListener(GestureSingleTapUpListener l) {
		gestureSingleTapUpListener = l;
	}

	public void setOnOpenListener(OpenListener l) {
		listeners.openListener = l;
	}

	public void setOnReadyListener(ReadyListener l) {
		listeners.readyListener = l;
	}

	public void setOnResizeListener(ResizeListener l) {
		listeners.resizeListener = l;
	}
}
