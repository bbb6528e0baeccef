/*
 * Shows ad banners in a ViewFlipper inside this RelativeLayout and rotates them slot by slot. A
 * VISIBLE change that does not come from setShow starts a ServerCheckTask. If the gateway allows
 * ads, an AdPreloadTask fetches an AdListResponse, which is stored with setAdResult.
 * onAttachedToWindow is then called directly to size the banner, pick one eligible slot, add its
 * views, and start either flipping or a timed reload. reportHandler sends one impression report
 * per build, and nextBannerHandler resets and rebuilds to move to the next slot. The flipper,
 * adResult, state, shownIds and hidden fields are shared across these paths.
 */
package com.co.garridor.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.co.garridor.sdk.config.AdUrls;
import com.co.garridor.sdk.config.AdUrls.RequestState;
import com.co.garridor.sdk.core.AdHelper;
import com.co.garridor.sdk.core.AnimationFactory;
import com.co.garridor.sdk.model.AdCreative;
import com.co.garridor.sdk.model.AdImage;
import com.co.garridor.sdk.model.AdInfo;
import com.co.garridor.sdk.model.AdItemWrapper;
import com.co.garridor.sdk.model.BannerLoadResult;
import com.co.garridor.sdk.model.BannerSize;
import com.co.garridor.sdk.model.GatewayInfo;
import com.co.garridor.sdk.e.request.AdListResponse;
import com.co.garridor.sdk.parser.GatewayParser;
import com.co.garridor.sdk.helper.BitmapLoader;
import com.co.garridor.sdk.helper.DeviceUtils;
import com.co.garridor.sdk.helper.InstallChecker;
import com.co.garridor.sdk.helper.Logger;
import com.co.garridor.sdk.http.RequestSender;
import com.co.garridor.sdk.task.AdPreloadTask;
import com.co.garridor.sdk.task.ResultCallback;
import com.co.garridor.sdk.task.ServerCheckTask;
import com.co.garridor.sdk.task.ServerCheckCallback;
import com.co.garridor.sdk.views.BannerAnimationListener;
import com.co.garridor.sdk.views.bannerViews.BannerTypeA;
import com.co.garridor.sdk.views.bannerViews.BannerTypeC;
import com.co.garridor.sdk.views.bannerViews.BannerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class GarriDorBanner extends RelativeLayout {
	/**
	 * Receives onStateChanged(true) when a build places non-fallback banners, and
	 * onStateChanged(false) when nothing can be shown; notifyAdOpened and notifyAdClosed drop both
	 * calls while the screen is off.
	 */
	private GarriDorBannerListener bannerListener;
	public interface GarriDorBannerListener {
		public abstract void onStateChanged(boolean opened);
	}
	
	/**
	 * Called from closeClickListener when the close button on a BannerTypeA is tapped.
	 */
	public interface GarriDorKeyboardListener {
		public abstract void onCloseRequested();
	}
	
	/**
	 * Set true once a type 3 fallback view has been built. That build then skips notifyAdOpened.
	 * Only the constructor sets it false, so later builds skip it as well.
	 */
	private boolean usingFallback;
	/**
	 * True only during setShow's own setVisibility(VISIBLE) call. onVisibilityChanged checks it so
	 * that this change does not start a new gateway request.
	 */
	private boolean requestingGate = false;
	/**
	 * True only inside setShow; while it is set, setVisibility lets VISIBLE through.
	 */
	private boolean showAllowed = false;
	GarriDorKeyboardListener keyboardListener;
	/**
	 * Kept so onDetachedFromWindow can cancel a fetch that is still running.
	 */
	AdPreloadTask bannerInfoTask;
	/**
	 * Set when a build places at least one banner; reportHandler subtracts it from the current
	 * time to get the view time it reports.
	 */
	long viewStartTime;
	ViewFlipper flipper;
	
	/**
	 * RUNNING after a build that placed banners. reportHandler only reports in that state and sets
	 * it back to NONE, so each build reports at most once. resetBanner also returns it to NONE.
	 */
	DisplayState state;
	/**
	 * Each rebuild reuses this response, and the viewed flags on its slots carry the rotation from
	 * one build to the next.
	 */
	AdListResponse adResult;
	Context context;
	/**
	 * Switches to default animations, retrying fetches, report type 7 for an empty result, and the
	 * close-button counter in onVisibilityChanged.
	 */
	boolean testMode;
	
	/**
	 * Ids of banners shown during the current build. The list is cleared at the start of each
	 * build that places banners and attached to the impression report.
	 */
	ArrayList shownIds;
	
	/**
	 * Set when reportHandler finds the view not shown, and on detach. While it is true, no timed
	 * reload of the next slot is scheduled.
	 */
	public boolean hidden;
	/**
	 * Points at this view, so inner listeners can pass it to hideWithAnimation.
	 */
	GarriDorBanner bannerView;
	private Handler reportHandler;
	/**
	 * Reads the flipper's displayed child. Returns null when there is no flipper, when the child
	 * is not a BannerView, or when any exception is thrown.
	 */
	final AdInfo getCurrentAd() {
		try {
			if (flipper != null) {
				int currentChildIndex = flipper.getDisplayedChild();
				View currentView = flipper.getChildAt(currentChildIndex);
				if ((currentView instanceof BannerView)) {
					return ((BannerView)currentView).getAdInfo();
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
	/**
	 * Only sets up state and the report handler; nothing loads until a visibility change or a
	 * direct call to setAdResult and onAttachedToWindow.
	 */
	public GarriDorBanner(Context context) {
		super(context);
		usingFallback = false;
		hidden = false;
		requestingGate = false;
		showAllowed = false;
		state = DisplayState.NONE;
		shownIds = new ArrayList();
		// Reports the impression of the banner currently shown by the flipper
		reportHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				// A reset or empty flipper has nothing to report, so the message is dropped.
				if ((flipper == null) || (flipper.getChildCount() == 0)) {
					return;
				}
				// Assumes every flipper child is a BannerView, as every view added by
				// createBannerResult is.
				BannerView currentView = (BannerView) flipper.getChildAt(flipper.getDisplayedChild());
				if ((currentView != null) && (currentView.getAdInfo() != null)) {
					if (state == DisplayState.RUNNING) {
						// Elapsed time since the build started. The message is posted 300 ms after
						// the build, so this is normally about 300 ms.
						long time = System.currentTimeMillis() - viewStartTime;
						boolean isInScreen = AdHelper.isScreenOn(context);
						// With the screen off, state stays RUNNING. Only one message is posted per
						// build, so this build sends no report.
						if (!isInScreen) {
							Logger.logVerbose("off screen not reporting...");
						} else {
							boolean isVisible = GarriDorBanner.this.isShown();
							if (!isVisible) {
								Logger.logVerbose("Invisible Not report");
								// Marking hidden here also stops later animation and single-banner
								// paths from scheduling the next slot.
								hidden = true;
								return;
							} 
							Logger.logVerbose("Visible...");
							hidden = false;
							try {
								AdInfo ai = currentView.getAdInfo();
								// The report carries the ids already shown in this build, together
								// with the request id of the fetch that produced them.
								ai.setShownIds(shownIds);
								String requestId = adResult.getRequestId();
								try {
									RequestSender sender = new RequestSender(context);
									ai.setViewTime(time);
									sender
											.sendWithParamsAndType(
													AdUrls.getReportShowUrl(context),
													ai, requestId);
								} catch (Exception e) {
									Logger.logException(e);
								}
								try {
									// The current time in milliseconds is stored as a string on
									// the AdInfo before it is saved.
									ai.setClickTime(System.currentTimeMillis()+"");
									AdHelper.saveAd(context, ai, 1);
								} catch (Exception e) {
									Logger.logException(e);
								}
								Log.i("GarriDor", "노출보고 ID : " + ai.getAdId());
								// Returning to NONE means any further message in the same build
								// finds a state other than RUNNING and sends nothing.
								state = DisplayState.NONE;
							} catch (Exception e) {
								Logger.logException(e);
							}
						}
					}
				}
			}
		};
		this.context = context;
		bannerView = this;
		try {
			// Any failure to initialize device info is ignored, so construction always completes.
			DeviceUtils.initialize(context);
		}catch (Exception e) {
		}
	}

	/**
	 * Returns the first AdInfo whose banner type is 3, or null for a null or empty list, when none
	 * matches, or when an element is not an AdInfo.
	 */
	private static AdInfo findFallbackAd(ArrayList items) {
		try {
			if ((items != null) && (items.size() != 0)) {
				for (int j = 0; j < items.size(); j++) {
					if (((AdInfo)items.get(j)).getBannerType() == 3) {
						return (AdInfo)items.get(j);
					}
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return null;
	}

	/**
	 * Tears down the current build: stops flipping, drops any pending next-slot reload, clears
	 * each child and removes them all. It runs on INVISIBLE or GONE, on detach, and before each
	 * reload.
	 */
	final void resetBanner() {
		try {
			if (flipper != null) {
				flipper.stopFlipping();
				// Without this, a reload queued before the reset would rebuild the banner after it
				// had been hidden.
				nextBannerHandler.removeMessages(0);
				nextBannerHandler.removeCallbacksAndMessages(null);
				for (int j = 0; j < flipper.getChildCount(); j++) {
					// The cast assumes every child is a BannerView; any other child throws, and
					// the exception is logged, leaving the remaining children in place.
					BannerView bannerView = (BannerView) flipper.getChildAt(j);
					bannerView.clear();
				}
				flipper.removeAllViews();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		state = DisplayState.NONE;
	}

	/**
	 * Must be set before onAttachedToWindow can build anything; with null, that method does
	 * nothing.
	 */
	public final void setAdResult(AdListResponse result) {
		this.adResult = result;
	}

	/**
	 * The listener is told only when the screen is on.
	 */
	public final void notifyAdClosed() {
		boolean isInScreen = AdHelper.isScreenOn(context);
		if (!isInScreen) {
			return;
		}
		if (bannerListener != null) {
			bannerListener.onStateChanged(false);
		}
	}

	public final void notifyAdOpened() {
		boolean isInScreen = AdHelper.isScreenOn(context);
		if (!isInScreen) {
			return;
		}
		if (bannerListener != null) {
			bannerListener.onStateChanged(true);
		}
	}

	/**
	 * On the last child, this posts to nextBannerHandler, which resets and rebuilds with the next
	 * slot. Otherwise it moves one child forward and restarts flipping. With 3 children, index 2
	 * triggers a reload and index 0 shows index 1.
	 */
	public final void showNextBanner() {
		int count = flipper.getChildCount();
		int currentIndex = flipper.getDisplayedChild();
		if (currentIndex == count - 1) {
			nextBannerHandler.sendEmptyMessage(0);
		} else {
			int nextIndex = currentIndex < count ? currentIndex + 1 : 0;
			flipper.setDisplayedChild(nextIndex);
			flipper.startFlipping();
		}
	}

	// Sizes the banner from the image of the first available non-fallback slot
	private BannerSize loadBannerSize() {
		int bannerSizeType = AdHelper.getBannerSizeType(context);
		try {
			AdListResponse result = adResult;
			if ((result != null)
					&& (result.getItems() != null)
					&& (result.getItems().size() != 0)) {
				for (int j = 0; j < result.getItems().size(); j++) {
					AdItemWrapper item = (AdItemWrapper)result.getItems().get(j);
					// Slots that are not available, and type 3 slots, are skipped, so only the
					// first image of a regular slot sets the size.
					if ((!item.getCreative().isAvailable())
							|| (item.getCreative().getViewType() == 3)) {
						continue;
					}
					Bitmap bitmap = BitmapLoader
							.loadBitmap(((AdImage)item.getCreative().getImages()
									.get(0)).getUrl());
					if (bitmap != null) {
						return computeBannerSize(bitmap, bannerSizeType);
					}
					// Only the first candidate slot is tried. If its image does not load, the loop
					// ends and null is returned, and onAttachedToWindow falls back to screen
					// metrics.
					break;
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return null;
	}
	
	/**
	 * Chooses the action by ad type: 1 and 2 go to the market directly or through the server, 3
	 * creates an icon, and 4 goes to the T store. Every exception is swallowed, and a null ad does
	 * nothing.
	 */
	protected final void handleAdAction(AdInfo ad) {
		try {
			if (ad != null) {
				int adType = ad.getType();
				// Any type other than 1 to 4 takes no action, but markOpened still runs for it.
				if (adType == 1) {
					AdHelper.moveToMarket(context, ad);
					Logger.logVerbose("마켓 직접이동");
				} else if (adType == 2) {
					AdHelper.moveToMarketViaServer(context, ad);
					Logger.logVerbose("마켓 서버 경유");
				} else if (adType == 3) {
					Logger.logVerbose("아이콘 생성 호출");
					AdHelper.createIcon(context, ad.getLink());
					try {
						if (ad.hasClickIcon()) {
							// After creating the icon, a showing overlay on the last banner hides
							// and the next slot loads. That return skips the AdHelper.markOpened call at
							// the end.
							int currentChildIndex = flipper.getDisplayedChild();
							View currentView = flipper.getChildAt(currentChildIndex);
							if ((currentView instanceof BannerTypeA)) {
								BannerTypeA baView = (BannerTypeA)flipper.getChildAt(currentChildIndex);
								if ((baView != null) && (baView.isShowing())) {
									baView.hideWithAnimation(bannerView);
									int count = flipper.getChildCount();
									int currentIndex = flipper.getDisplayedChild();
									if (currentIndex == count - 1) {
										nextBannerHandler.sendEmptyMessage(0);
										return;
									}
								}
							}
						}
					} catch (Exception e) {
					}
				} else if (adType == 4) {
					AdHelper.moveToTStore(context, ad);
					Logger.logVerbose("티스토어 이동");
				}
				AdHelper.markOpened(context, ad);
			}
		} catch (Exception e) {
		}
	}

	@SuppressLint({ "NewApi" })
	private BannerSize computeBannerSize(Bitmap bitmap, int type) {
		BannerSize bs = new BannerSize();
		try {
			Point point = new Point();
			WindowManager wm = (WindowManager)context
					.getSystemService(Context.WINDOW_SERVICE);
			int width;
			int height = 0;
			// getSize is used on API 13 and above; older releases use the Display width and height
			// getters.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				wm.getDefaultDisplay().getSize(point);
				width = point.x;
				height = point.y;
			} else {
				Display d = wm.getDefaultDisplay();
				width = d.getWidth();
				height = d.getHeight();
			}
			int biw = bitmap.getWidth();
			int bih = bitmap.getHeight();
			// For types 1 and 9 the width is the full screen width, and the height keeps the
			// image's aspect ratio. A 1080 px screen with a 640x100 image gives a ratio of 1.6875
			// and a height of 168.
			float ratio = (float) width / biw;
			float calcHeightF = ratio * bih;
			if ((type == 1) || (type == 9)) {
				getLayoutParams().height = (int)calcHeightF;
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				flipper.setLayoutParams(viewParams);
				bs.setWidth(width);
				bs.setHeight((int)calcHeightF);
			} else if ((type == 0) || (type == 8)) {
				// For types 0 and 8 the height is one seventh of the screen height, and the width
				// follows the aspect ratio. A 1920 px screen gives a height of 274, and a 640x100
				// image then becomes 1753 wide.
				int heightNormal = height / 7;
				int widthNormal = (int)((float) heightNormal / bitmap
						.getHeight() * biw);
				getLayoutParams().height = heightNormal;
				RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
						widthNormal, heightNormal);
				viewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				flipper.setLayoutParams(viewParams);
				bs.setWidth(widthNormal);
				bs.setHeight(heightNormal);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		// For any other type, or if getLayoutParams fails because the view has no params yet, the
		// BannerSize is returned without the values set here.
		return bs;
	}
	
	// Only this method lets the banner become visible; setVisibility(VISIBLE) alone is ignored
	public void setShow(int visibility) {
		if (VISIBLE == visibility) {
			// Both flags are raised only around this call. setVisibility passes VISIBLE through,
			// and the resulting onVisibilityChanged returns without starting a request.
			this.requestingGate = true;
			this.showAllowed = true;
			setVisibility(VISIBLE);
			this.requestingGate = false;
			this.showAllowed = false;
		} else if ((INVISIBLE == visibility) || (GONE == visibility)) {
			setVisibility(visibility);
		}
	}
	/**
	 * For view type 1, builds one AdInfo per creative image; for view type 3, builds a single
	 * AdInfo with no image. It returns an empty list for a null item, a null creative, no images
	 * or any other view type. If an exception is thrown, it returns the items built so far.
	 */
	private static ArrayList buildAdItems(AdItemWrapper item) {
		ArrayList itemList = new ArrayList();
		if (item != null) {
			try {
				if (item.getCreative() != null) {
					if (item.getCreative().getViewType() == 1) {
						if ((item.getCreative().getImages() == null)
								|| (item.getCreative()
										.getImages().size() == 0)) {
							return itemList;
						}
						for (int i = 0; i < item.getCreative()
								.getImages().size(); i++) {
							AdInfo adItem = buildAdItem(item, i);
							itemList.add(adItem);
						}
						return itemList;
					}
					if (item.getCreative().getViewType() == 3) {
						AdInfo ai = buildSingleAdItem(item);
						itemList.add(ai);
					}
				}
			} catch (Exception e) {
			}
		}
		return itemList;
	}

	/**
	 * Copies the creative's fields into a new AdInfo, adds the fields and URL of the image at the
	 * given index, and records the view type as the report type. The index must be within the
	 * creative's image list.
	 */
	private static AdInfo buildAdItem(AdItemWrapper item, int index) {
		AdCreative creative = item.getCreative();
		AdInfo ai = new AdInfo();
		ai.b(creative.g());
		ai.c(creative.i());
		ai.e(creative.h());
		ai.i(creative.k());
		ai.h(creative.j());
		ai.j(creative.l());
		ai.a(creative.n());
		ai.d(creative.m());
		ai.c(creative.p());
		ai.e(creative.q());
		ai.b(creative.o());
		ai.setReportType(creative.getViewType());
		ai.m(creative.s());
		ai.c(creative.f());
		ai.g(((AdImage)creative.getImages().get(index))
				.a());
		ai.setImageUrl(((AdImage)creative.getImages()
				.get(index)).getUrl());
		ai.g(((AdImage)creative.getImages().get(index))
				.c());
		// If setting the fallback fields fails, the exception is logged and the AdInfo is still
		// returned with its remaining fields set.
		try {
			ai.setFallback(creative.isFallback());
			ai.b(creative.c());
		} catch (Exception e) {
			Logger.logException(e);
		}
		ai.a(creative.a());
		return ai;
	}

	/**
	 * Same copy as buildAdItem but without image fields, for type 3 slots; a failure while setting
	 * the fallback fields is ignored.
	 */
	private static AdInfo buildSingleAdItem(AdItemWrapper item) {
		AdCreative creative = item.getCreative();
		AdInfo ai = new AdInfo();
		ai.b(creative.g());
		ai.c(creative.i());
		ai.e(creative.h());
		ai.i(creative.k());
		ai.h(creative.j());
		ai.j(creative.l());
		ai.a(creative.n());
		ai.d(creative.m());
		ai.c(creative.p());
		ai.e(creative.q());
		ai.b(creative.o());
		ai.setReportType(creative.getViewType());
		ai.m(creative.s());
		ai.c(creative.f());
		try {
			ai.setFallback(creative.isFallback());
			ai.b(creative.c());
		} catch (Exception e) {
		}	
		ai.a(creative.a());
		return ai;
	}

	/**
	 * Adds the id to shownIds; nothing happens when the list is null.
	 */
	private void addShownId(int id) {
		try {
			if (shownIds != null) {
				for (int i = 0; i < shownIds.size(); i++) {
					int sid = ((Integer)shownIds.get(i)).intValue();
				}
				shownIds.add(Integer.valueOf(id));
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
	
	/**
	 * Removes unavailable slots from adResult's list in place, so later selections and counts see
	 * only available slots.
	 */
	private void removeInvalidSlots() {
		try {
			AdListResponse result = this.adResult;
			if ((result == null) || (result == null)
					|| (result.getItems() == null)
					|| (result.getItems().size() == 0)) {
				return;
			}
			ArrayList items = result.getItems();
			for (int k = 0; k < items.size(); k++) {
				boolean available = ((AdItemWrapper)items.get(k)).getCreative()
						.isAvailable();
				if (!available) {
					items.remove(items.get(k));
					// Stepping back keeps the index on the element that shifted into the removed
					// position. For [A ok, B not, C not], removing B at k=1 moves C to index 1,
					// and C is checked next.
					k--;
				}
			}
		} catch (Exception e) {
		}
	}
	
	// Returns the first slot not yet viewed; type 3 slots are only allowed when checkInstalled is set
	private AdItemWrapper findEligibleSlot(ArrayList items,
			boolean checkInstalled) {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				// With checkInstalled set, the view type is not tested, so type 3 slots qualify
				// here. They still must be unviewed, available and accepted by InstallChecker.
				if ((checkInstalled) && (!((AdItemWrapper)items.get(i))
								.isViewed())
								&& (((AdItemWrapper)items.get(i))
										.getCreative().isAvailable())) {
					if (!InstallChecker.getInstance().isAvailableForItem(
							context,
							((AdItemWrapper)items
									.get(i)).getCreative())) {
						continue;
					}
					return (AdItemWrapper)items.get(i);
				}
				// Without checkInstalled, type 3 slots are excluded, so callers try this pass
				// first and fall back to the checkInstalled pass.
				if ((!checkInstalled)
						&& (!((AdItemWrapper)items.get(i))
								.isViewed())
						&& (((AdItemWrapper)items.get(i))
								.getCreative().isAvailable())
						&& (((AdItemWrapper)items.get(i))
								.getCreative().getViewType() != 3)
						&& (InstallChecker.getInstance()
								.isAvailableForItem(context,
										((AdItemWrapper)items
												.get(i)).getCreative()))) {
					return (AdItemWrapper)items.get(i);
				}
			}
		}
		return null;
	}
	/**
	 * Picks one slot, building views from it into the flipper, and returns the roll time, banner
	 * count and, for a fallback, the banner type. If no slot qualifies, it returns a result with
	 * no fields set.
	 */
	private BannerLoadResult createBannerResult(BannerSize bsize) {
		BannerLoadResult blr = new BannerLoadResult();
		if ((adResult != null)
				&& (adResult.getItems() != null)
				&& (adResult.getItems().size() != 0)) {
			ArrayList items = adResult.getItems();
			AdItemWrapper item = findEligibleSlot(items,
					false);
			if (item == null) {
				item = findEligibleSlot(items,
						true);
			}
			if (item != null) {
				// The roll time is the slot's total display time in seconds, shared across its
				// banners when several flip.
				blr.setRollTime(item.getRollTime());
				ArrayList adItems = buildAdItems(item);
				// Banner order is shuffled only when item.getOrder() returns 1.
				if (item.getOrder() == 1) {
					try {
						long seed = System.nanoTime();
						Collections.shuffle(adItems,
								new Random(seed));
					} catch (Exception e) {
					}
				}
				int successCount = 0;
				// Only AdInfos with banner type 1 become BannerTypeA views; every other type is
				// skipped in this loop.
				for (int i = 0; i < adItems.size(); i++) {
					int adType = ((AdInfo)adItems.get(i)).getBannerType();
					if (adType == 1) {
						BannerTypeA bt = new BannerTypeA(context,
								(AdInfo)adItems.get(i));
						bt.setCloseClickListener(closeClickListener);
						flipper.addView(bt);
						successCount++;
					}
				}
				// The fallback is used only when no BannerTypeA was added; it is sized from the
				// measured or default banner size.
				if (successCount <= 0) {
					if (successCount == 0) {
						AdInfo fallback = findFallbackAd(adItems);
						if (fallback != null) {
							BannerTypeC fallbackView = new BannerTypeC(context,
									fallback, bsize.getWidth(), bsize.getHeight(), this);
							usingFallback = true;
							flipper.addView(fallbackView);
							successCount++;
							flipper.setOnClickListener(flipperClickListener);
							blr.setBannerType(fallback.getBannerType());
						}
					}
				} else {
					// A slot is marked viewed only when BannerTypeA views were placed, so a slot
					// shown as a fallback stays unviewed.
					flipper.setOnClickListener(flipperClickListener);
					item.setViewed(true);

					// Counts available slots that are not type 3. blockedCount counts viewed
					// available slots, including type 3 ones.
					int totalEligible = 0;
					for (int i = 0; i < items.size(); i++) {
						if ((((AdItemWrapper)items.get(i)).isAvailable()) && (((AdItemWrapper)items
								.get(i)).getCreative()
								.getViewType() != 3)) {
							totalEligible++;
						}
					}

					int blockedCount = 0;
					for (int i = 0; i < items.size(); i++) {
						if (((AdItemWrapper)items.get(i)).isViewed() && (((AdItemWrapper)items
								.get(i)).isAvailable())) {
							blockedCount++;
						}
					}

					// Once every slot has been shown, start the rotation over
					if (blockedCount == totalEligible) {
						Logger.logVerbose("모두 안본상태로 돌려놓는다.");
						for (int i = 0; i < items.size(); i++) {
							((AdItemWrapper)items.get(i)).setViewed(false);
						}
					}
				}
				Logger.logVerbose("삽입된 배너 수:" + successCount);
				// The count decides which branch onAttachedToWindow takes: flipping for more than
				// one, a single timed banner for one, and a close notice for zero.
				blr.setBannerCount(successCount);
				return blr;
			}
		} else {
			Logger.logVerbose("광고정보 없음");
		}
		return blr;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Logger.logVerbose("onAttachedToWindow===========");
		if (adResult != null) {
			// A rebuild replaces the flipper of the last build instead of stacking a new one on it.
			removeView(flipper);
			flipper = new ViewFlipper(context);
			if (adResult != null) {
				setVisibility(VISIBLE);
				flipper.setVisibility(VISIBLE);
			} else {
				setVisibility(GONE);
				flipper.setVisibility(GONE);
				resetBanner();
			}
			// The size is read before unavailable slots are removed; loadBannerSize skips them
			// itself. createBannerResult then runs on the pruned list. When no slot image loads,
			// the banner takes the screen width and a 50dp height.
			BannerSize bSize = loadBannerSize();
			if (bSize == null) {
				bSize = AnimationFactory.getScreenMetrics(context);
			}
			removeInvalidSlots();
			BannerLoadResult blr = createBannerResult(bSize);

			// The flipper is centered and wraps its width, so narrower banners sit in the middle
			// of the layout.
			RelativeLayout.LayoutParams flipperParam = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

			flipperParam.addRule(RelativeLayout.CENTER_IN_PARENT);
			flipper.setLayoutParams(flipperParam);
			addView(flipper);

			// A build with banners starts impression timing, clears shownIds, and schedules the
			// single impression report 300 ms later.
			if (blr.getBannerCount() > 0) {
				viewStartTime = System.currentTimeMillis();
				shownIds.clear();
				state = DisplayState.RUNNING;
				if (!usingFallback) {
					notifyAdOpened();
				}
				
				try {
					reportHandler.sendEmptyMessageDelayed(0, 300);
				} catch (Exception e) {
					Logger.logException(e);
				}
			}

			// With several banners, the first banner's id is recorded here; each later banner's id
			// is added when its animation starts.
			if (blr.getBannerCount() > 1) {
				try {
					if ((flipper != null)
							&& (flipper.getChildCount() != 0)) {
						BannerView firstBannerView = (BannerView)flipper.getChildAt(0);
						if (firstBannerView != null) {
							addShownId(firstBannerView.getAdInfo()
									.getId());
						}
					}
					AdHelper adHelper = null;
					if (testMode) {
						adHelper = AnimationFactory.createDefaultAnimations();
					} else {
						adHelper = AnimationFactory.createAnimations(
								context, bSize.getWidth(), bSize.getHeight());
					}
					flipper.setInAnimation(adHelper.getInAnimation());
					flipper.setOutAnimation(adHelper.getOutAnimation());

					if (adResult != null) {
						// Each banner gets an equal share of the roll time, using integer
						// division. A roll time of 15 s over 3 banners gives 5 s each, 15 over 4
						// gives 3 s, and any roll time below the banner count gives 0, which uses
						// 5 s.
						int cRollTime = blr.getRollTime() / blr.getBannerCount();
						Logger.logVerbose("calcu roll time : " + cRollTime);
						if (cRollTime == 0) {
							flipper.setFlipInterval(5000);
						} else {
							flipper.setFlipInterval(cRollTime * 1000);
						}
					}

					flipper.setVisibility(VISIBLE);
					flipper.startFlipping();

					// When the out-animation ends, a BannerTypeA showing its click overlay holds
					// the rotation. On the last child, flipping stops and the next slot is
					// scheduled unless the banner is hidden.
					flipper.getOutAnimation().setAnimationListener(
							new BannerAnimationListener(blr) {
								@Override
								public void onAnimationEnd(Animation animation) {
									super.onAnimationEnd(animation);
									if ((flipper == null)
											|| (flipper.getChildCount() == 0)) {
										return;
									}
									int displayedIndex = flipper.getDisplayedChild();
									try {
										View currentView = flipper
												.getChildAt(displayedIndex);
										if (((currentView instanceof BannerTypeA))) {
											BannerTypeA baView = (BannerTypeA)flipper
													.getChildAt(displayedIndex);
											if ((baView != null)
													&& (baView.isShowing())) {
												return;
											}
										}
									} catch (Exception e) {
										Logger.logException(e);
									}
									int count = flipper.getChildCount();

									View currentView = flipper.getChildAt(displayedIndex);
									if (count - 1 == displayedIndex) {
										flipper.stopFlipping();
										if (!hidden) {
											BannerLoadResult cbr = mBannerResult;
											// The delay is the per-banner share of cbr's roll
											// time, computed the same way as the flip interval,
											// but here a result of 0 reloads at once.
											int cRollTime = cbr.getRollTime() / cbr.getBannerCount();
											nextBannerHandler.sendEmptyMessageDelayed(
													0, cRollTime * 1000);
										}
									}
								}
								@Override
								public void onAnimationRepeat(
										Animation animation) {
									super.onAnimationRepeat(animation);
								}

								@Override
								public void onAnimationStart(
										Animation animation) {
									super.onAnimationStart(animation);
									if ((flipper == null) || 
											(flipper.getChildCount() == 0)) {
										return;
									}
									// Records the id of each banner as it animates in, so the
									// impression report lists every banner shown during the build.
									int displayedIndex = flipper.getDisplayedChild();
									BannerView bannerView = (BannerView) flipper
											.getChildAt(displayedIndex);
									GarriDorBanner.this.addShownId(bannerView
											.getAdInfo()
											.getId());
								}
							});
				} catch (Exception e) {
				}
			}

			// A single banner does not flip. Unless it is a type 3 fallback, it plays the
			// in-animation once, and the next slot is loaded after blr.getRollTime() seconds. A value of 0
			// reloads at once.
			if (blr.getBannerCount() == 1) {
				// A type 3 fallback gets no in-animation and no shown id; the reload below still
				// applies to it.
				if (blr.getBannerType() != 3) {
					BannerView bannerView = (BannerView)flipper
							.getChildAt(flipper.getDisplayedChild());
					AdHelper adHelper = null;
					if (testMode) {
						adHelper = AnimationFactory.createDefaultAnimations();
					} else {
						adHelper = AnimationFactory.createAnimations(
								context, bSize.getWidth(), bSize.getHeight());
					}
					Animation inAnimation = adHelper.getInAnimation();
					flipper.getChildAt(flipper.getDisplayedChild())
					.startAnimation(inAnimation);

					addShownId(bannerView.getAdInfo().getId());
				}

				// A banner found hidden by reportHandler gets no timed reload, so it stays on this
				// slot until the next visibility change or reset.
				if (!hidden) {
					nextBannerHandler.sendEmptyMessageDelayed(0,
							blr.getRollTime() * 1000);
				}
			}

			// No banners, including a build where no slot qualified, tells the listener the banner
			// is closed.
			if (blr.getBannerCount() <= 0)
				notifyAdClosed();
		}
	}
	/**
	 * Handles taps only on BannerTypeA children. For an ad with a click icon, the first tap shows
	 * the click overlay and pauses rotation. A tap while the overlay shows hides it, and on the
	 * last banner this loads the next slot. Any other ad is reported as clicked and its action
	 * runs.
	 */
	private View.OnClickListener flipperClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int currentChildIndex;
			if (flipper != null) {
				currentChildIndex = flipper.getDisplayedChild();
				if ((flipper.getChildAt(currentChildIndex) instanceof BannerTypeA)) {
					BannerTypeA baView = (BannerTypeA)flipper
							.getChildAt(currentChildIndex);
					AdInfo ad = getCurrentAd();
					if (ad != null) {
						if (ad.hasClickIcon()) {
							if (baView.isShowing()) {
								baView.hideWithAnimation(bannerView);
	
								int count = flipper.getChildCount();
								int currentIndex = flipper.getDisplayedChild();
								if (currentIndex == count - 1) {
									nextBannerHandler.sendEmptyMessage(0);
									return;
								}
							} else {
								// Flipping and pending reloads are cancelled so the banner does
								// not change while the overlay waits for the content tap.
								flipper.stopFlipping();
								baView.showClickHere(GarriDorBanner.this.contentClickListener);
								nextBannerHandler.removeMessages(0);
								nextBannerHandler.removeCallbacksAndMessages(null);
							}
						} else{
							AdHelper.reportClick(context, ad, adResult.getRequestId());
							handleAdAction(ad);							
						}
					}
					Logger.logVerbose(ad.getAdId() + " " + ad.hasClickIcon());
					return;
				}
			}
		}
	};
	/**
	 * Besides notifying keyboardListener, this stores a persistent flag that onVisibilityChanged
	 * reads in test mode to suppress later loads.
	 */
	private View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Logger.logVerbose("x=================");
			if (keyboardListener != null) {
				keyboardListener.onCloseRequested();
			}
			AdHelper.putBoolean(context, "key_status_xbnt_working", true);
		}
	};
	
	@Override
	public void setVisibility(int visibility) {
		// VISIBLE reaches the view only while showAllowed is set, so the setVisibility(VISIBLE) calls in
		// onAttachedToWindow have no effect unless they run inside setShow. INVISIBLE and GONE
		// always pass, and any other value is dropped.
		if (VISIBLE == visibility) {
			// Depends on showAllowed, which is true only inside setShow.
			if (this.showAllowed)
				super.setVisibility(visibility);
		} else if ((INVISIBLE == visibility) || (GONE == visibility)){
			super.setVisibility(visibility);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.logVerbose("onDetachedFromWindow===========");
		resetBanner();
		try {
			if (nextBannerHandler != null) {
				nextBannerHandler.removeMessages(0);
				nextBannerHandler.removeCallbacksAndMessages(null);
				Logger.logVerbose("nextBannerHandler remove");
			}
			if (bannerInfoTask != null) {
				bannerInfoTask.cancel(true);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		try {
			// AdUrls.state is static, set to RUNNING when a fetch starts; resetting it here
			// applies to every banner using it.
			AdUrls.state = RequestState.IDLE;
		} catch (Exception e) {
		}
		hidden = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Logger.logVerbose("=======================================================================draw");
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		Logger.logVerbose("onVisibilityChanged:(0:vi 4:in 8:go) :" + visibility);
		if (visibility == VISIBLE) {
			Logger.logVerbose("onVisibilityChanged: VISIBLE");
			if (this.requestingGate) {
				return;
			}
			Logger.logVerbose("reqGate====>>");
	
			try {
				try {
					// In test mode, after the close button was tapped, each visible change counts
					// up and reports closed instead of loading. With a server count of 3, the
					// first and second visibles raise the count to 1 and 2. The third reaches 3,
					// clears the flag and resets the count, and all three are suppressed.
					if (testMode) {
						boolean result = AdHelper.getBoolean(context,
								"key_status_xbnt_working");
						if (result) {
							Logger.logVerbose("X_WORKING");
							int prev = AdHelper.getInt(context,
									"key_xbnt_remain_count");
							if (prev < 0) {
								prev = 0;
							}
							prev++;
							AdHelper.putInt(context,
									"key_xbnt_remain_count", prev);
		
							int fromServer = AdHelper.getInt(context,
									"key_xbnt_working_count_from_server");
							// A negative server count clears the flag. Since a negative count is
							// also at most prev, the count is reset to 0 as well.
							if (fromServer < 0) {
								AdHelper.putBoolean(context, "key_status_xbnt_working",
										false);
							}
		
							if (fromServer <= prev) {
								AdHelper.putBoolean(context, "key_status_xbnt_working",
										false);
								AdHelper.putInt(context,
										"key_xbnt_remain_count", 0);
							}
							Logger.logVerbose("fromServer : " + fromServer
									+ " 남은수 : " + prev);
							notifyAdClosed();
							return;
						}
						Logger.logVerbose("X_NOT_WORKING");
					}
				} catch (Exception e) {
				}
				// No request is made while the screen is off, and nothing tells the listener.
				boolean isInScreen = AdHelper.isScreenOn(this.context);
				if (!isInScreen) {
					return;
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
			// onCheckFinished is the network failure path; onResult parses the gateway info, and
			// AdHelper.isAdAvailable decides whether to fetch ads.
			ServerCheckTask gt = new ServerCheckTask(
					this.context, new ServerCheckCallback() {
						@Override
						public void onCheckFinished() {
							Logger.logVerbose("GetGateWayInfoTask Network error");
							notifyAdClosed();
						}

						@Override
						public void onResult(String info,
								boolean changeServer) {
							try {
								GatewayInfo gatewayInfo = GatewayParser
										.parse(info);

								boolean available = AdHelper.isAdAvailable(context,
										gatewayInfo, changeServer);
								if (available) {
									try {
										bannerInfoTask = new AdPreloadTask(
												context, new ResultCallback() {
											@Override
											public void onResult(
													String resultCode,
													AdListResponse response) {
												// Type 3 creatives are flagged as fallbacks before
												// any slot is selected.
												response = markFallbackSlots(response);
												try {
													ArrayList items = response
															.getItems();
													AdItemWrapper slot = findEligibleSlot(
															items, false);
													if (slot == null) {
														slot = findEligibleSlot(
																items,
																true);
													}
													// When no slot is eligible, a placeholder AdInfo is
													// passed to AdHelper.reportNoAd. testMode changes the
													// report type from 1 to 7.
													if (slot == null) {
														AdInfo ai = new AdInfo();
														if (testMode) {
															ai.setReportType(7);
														} else {
															ai.setReportType(1);
														}
														ai.setState(2);
														AdHelper
																.reportNoAd(context,
																		ai);
													}
												} catch (Exception e) {
													Logger.logException(e);
												}

												// Only an OK result with a response replaces
												// adResult; the build then runs directly through
												// onAttachedToWindow.
												if (("OK".equals(resultCode))
														&& (response != null)) {
													setAdResult(response);
													onAttachedToWindow();
												} else {
													notifyAdClosed();
												}
											}

											private AdListResponse markFallbackSlots(
													AdListResponse response) {
												try {
													if ((response != null)
															&& (response.getItems() != null)
															&& (response.getItems()
																	.size() != 0)) {
														for (int j = 0; j < response
																.getItems()
																.size(); j++) {
															if (((AdItemWrapper)response
																	.getItems()
																	.get(j))
																	.getCreative()
																	.getViewType() == 3) {
																((AdItemWrapper)response
																		.getItems()
																		.get(j))
																		.getCreative()
																		.setFallback(true);
															}
														}
														return response;
													}
												} catch (Exception e) {
													Logger.logException(e);
												}
												return response;
											}
										});
										// Set before execute so the shared state shows a fetch in
										// progress; onDetachedFromWindow sets it back to IDLE.
										AdUrls.state = RequestState.RUNNING;

										bannerInfoTask.setRetry(testMode);
										bannerInfoTask.execute(new Void[0]);
										Logger.logVerbose("getBannerInfoTask start");
									} catch (Exception e) {
										Logger.logException(e);
									}
									Logger.logVerbose("onResultGateway  OK");
								} else {
									Logger.logVerbose("onResultGateway  NG");
									notifyAdClosed();
								}
							} catch (Exception e) {
									notifyAdClosed();
								}
						}
					});
			if (bannerListener != null) {
				gt.setBannerListener(bannerListener);
			}
			gt.execute(new Void[0]);
		} else {
			// Hiding only tears down the build; adResult is kept, and no new fetch starts until
			// the next VISIBLE change.
			if (visibility == INVISIBLE) {
				Logger.logVerbose("onVisibilityChanged: INVISIBLE");
				resetBanner();
				return;
			}
			if (visibility == GONE) {
				Logger.logVerbose("onVisibilityChanged: GONE");
				resetBanner();
				return;
			}
		}
	}
	
	public void setGarriDorBannerListener(GarriDorBannerListener listener) {
		this.bannerListener = listener;
	}
	
	/**
	 * Passed to showClickHere; a tap on the overlay content reports the click for the displayed ad
	 * and runs its action.
	 */
	View.OnClickListener contentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Logger.logVerbose("클릭버튼 눌림");
			AdInfo ad = getCurrentAd();
			if (ad != null) {
				AdHelper.reportClick(context, ad, adResult.getRequestId());
				
				handleAdAction(ad);
			}
		}
	};

	/**
	 * Any message resets the current build and rebuilds from adResult. Because the last slot is
	 * marked viewed, selection moves on to the next unviewed slot. Exceptions, such as a missing
	 * flipper, are swallowed.
	 */
	Handler nextBannerHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			try {
				int currentChildIndex = flipper.getDisplayedChild();
				View currentView = flipper.getChildAt(currentChildIndex);
				resetBanner();
				onAttachedToWindow();
			} catch (Exception e) {
			}
		}
	};
}
