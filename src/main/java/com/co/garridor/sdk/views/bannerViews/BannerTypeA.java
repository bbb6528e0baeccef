/*
 * Shows a banner ad made from one downloaded bitmap inside a horizontally centred container. A
 * "click here" icon and a close button can be overlaid at its right edge. The constructor builds
 * the views and loads all bitmaps at once. Sizing waits for onAttachedToWindow, which scales the
 * banner to the screen and then sizes the icon and close button from the banner's height.
 * hideWithAnimation ends by asking the GarriDorBanner for the next banner, and detaching recycles
 * the bitmaps through clear.
 */
package com.co.garridor.sdk.views.bannerViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.co.garridor.sdk.GarriDorBanner;
import com.co.garridor.sdk.core.AdHelper;
import com.co.garridor.sdk.core.AnimationFactory;
import com.co.garridor.sdk.helper.BitmapLoader;
import com.co.garridor.sdk.helper.DeviceUtils;
import com.co.garridor.sdk.helper.Logger;
import com.co.garridor.sdk.helper.ResourceBitmapLoader;
import com.co.garridor.sdk.model.AdInfo;

public class BannerTypeA extends RelativeLayout implements BannerView {
	/**
	 * Built-in icon assets; one is picked at random when the ad wants a click icon but gives no
	 * resource id.
	 */
	private final static String[] clickHereIconNames = {
			"icon_click_here01.png",
			"icon_click_here02.png",
			"icon_click_here03.png",
			"icon_click_here04.png"
		};
	private ImageView bannerImage, clickHereIcon;
	/**
	 * Owned by this view: clear recycles both and sets them to null.
	 */
	private Bitmap bannerBitmap, clickHereBitmap;
	private RelativeLayout container;
	private Context appContext;
	private AdInfo adInfo;
	private Bitmap closeBitmap;
	private ImageView closeButton;

	public BannerTypeA(Context context, AdInfo adInfo) {
		super(context);
		this.appContext = context;
		this.adInfo = adInfo;
		this.initViews(context);
	}
	
	/**
	 * Sizes bannerImage from bannerBitmap and the display, and returns the resulting layout
	 * height. It returns -1 when anything throws, for example when the banner bitmap failed to
	 * load and is null.
	 */
	@SuppressLint("NewApi")
	private int resizeForScreen(int rotation){		
		int height = -1;
		try {
			Point size = new Point();
			WindowManager w = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE));
			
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
			int rectWidth = bannerBitmap.getWidth();
			int rectHeight = bannerBitmap.getHeight();
			
			// Keeps the bitmap's aspect ratio at full screen width: a 640x100 bitmap on a
			// 1080-pixel-wide screen gives 1080 / 640 * 100 = 168.75, truncated to 168.
			float newHeight = (float)screenWidth / rectWidth * rectHeight;
			
			if(rotation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT){
				//Portrait
				this.bannerImage.getLayoutParams().width = screenWidth;
				this.bannerImage.getLayoutParams().height = (int)newHeight;
			}else if(rotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
				//Landscape
				int fitHeight = screenHeight/7;
				
				// The banner takes one seventh of the screen height, and its width follows the
				// same ratio. A 1080-pixel-high screen gives fitHeight 154; a 640x100 bitmap then
				// gets ratio 1.54 and width 985. The container is narrowed to match so centring
				// still holds.
				float ratio = (float)fitHeight/(float)rectHeight; 
				
				int fitWidth = (int)(ratio*rectWidth);
				
				this.bannerImage.getLayoutParams().width = fitWidth;
				this.bannerImage.getLayoutParams().height = fitHeight;
				this.container.getLayoutParams().width = fitWidth;
			}
			 // For an orientation matching neither branch the params keep WRAP_CONTENT, so that
			 // constant is returned instead of -1.
			 height = bannerImage.getLayoutParams().height;
		} catch (Exception e) {
			Logger.logException(e);
		} 
		
		return height;
	}

	/**
	 * Adds the click icon after the close button so it draws above it where they overlap; both
	 * start GONE.
	 */
	private void initViews(Context context) {
		this.container = new RelativeLayout(context);
		LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.container.setLayoutParams(containerParams);
		
		
		this.bannerImage = new ImageView(context);
			this.bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams bannerImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			bannerImageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		this.bannerImage.setLayoutParams(bannerImageParams);
		
		
		LayoutParams clickHereIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			clickHereIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			clickHereIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			clickHereIconParams.setMargins(0, 0, 0, 0);
		
		LayoutParams closeButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);			
			int closeMargin = AdHelper.dpToPx(context, 5);
			closeButtonParams.setMargins(0, closeMargin, closeMargin, 0);
			
		this.clickHereIcon = new ImageView(context);
			this.clickHereIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		this.clickHereIcon.setLayoutParams(clickHereIconParams);
		this.clickHereIcon.setVisibility(View.GONE);
		
		this.closeButton = new ImageView(context);
			this.closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
		this.closeButton.setLayoutParams(closeButtonParams);
		this.closeButton.setVisibility(View.GONE);
		
		this.container.addView(this.bannerImage);
		this.container.addView(this.closeButton);
		this.container.addView(this.clickHereIcon);		
		
		this.addView(this.container);
		
		try {
			//add ClickHere Icon
			if (adInfo.hasClickIcon()) {
				// A positive icon id selects a resource bitmap; otherwise an asset name is chosen
				// at random.
				if (adInfo.getClickIconId() > 0) { 
					this.clickHereBitmap = ResourceBitmapLoader.loadBitmap(adInfo.getClickIconId());
				} else {
					int iconIndex = DeviceUtils.randomInt(clickHereIconNames.length - 1);
					this.clickHereBitmap = ResourceBitmapLoader.loadBitmap(clickHereIconNames[iconIndex]);
				}
				if (this.clickHereBitmap != null)
					this.clickHereIcon.setImageBitmap(this.clickHereBitmap);
			}
			
			//add Banner Bitmap image
			this.bannerBitmap = BitmapLoader.loadBitmap(adInfo.getImageUrl());
			// On a null result the image stays empty, and the later resizeForScreen fails and
			// returns -1.
			if (this.bannerBitmap != null)
				this.bannerImage.setImageBitmap(this.bannerBitmap);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		try{
			
			// A failure to load the close icon is swallowed, leaving the button without an image.
			this.closeBitmap = ResourceBitmapLoader.loadBitmap("x_btn.png");
			if(closeBitmap != null){
				this.closeButton.setImageBitmap(closeBitmap);				
			}
		}catch(Exception e){
			
		}
	}
	
	public final void showClickHere(OnClickListener onClickEvent) {
		this.clickHereIcon.setVisibility(VISIBLE);
			
		AnimationSet animation = AnimationFactory.createSlideInAnimation();
		this.clickHereIcon.startAnimation(animation);
		this.clickHereIcon.setOnClickListener(onClickEvent);
	}
	
	/**
	 * The icon stays visible until the slide-out ends; only then is it hidden and showNextBanner
	 * called.
	 */
	public final void hideWithAnimation(final GarriDorBanner bannerViewController) {
		AnimationSet slideOutAnimation = AnimationFactory.createSlideOutAnimation();
			slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				public void onAnimationStart(Animation animation) { }
				public void onAnimationRepeat(Animation animation) { }
				
				public void onAnimationEnd(Animation animation) {
					hideAndCloseBanner(bannerViewController);
				}
			});
		this.clickHereIcon.startAnimation(slideOutAnimation);
	}
	
	/**
	 * Reports the click icon's visibility, not the banner's; isShown also requires every ancestor
	 * to be visible and attached.
	 */
	public final boolean isShowing() {
		boolean shown = false;
		try {
			if(this.clickHereIcon.isShown()) {
				shown = true;
			}
		}catch(Exception e) {
			Logger.logException(e);			
		}
		
		return shown;
	}
	
	/**
	 * Detaches the drawables before recycling so no ImageView draws a recycled bitmap; closeBitmap
	 * is left untouched.
	 */
	@Override
	public final void clear() {
		if (this.bannerImage != null)
			this.bannerImage.setImageDrawable(null);
		
		if (this.clickHereIcon != null)
			this.clickHereIcon.setImageDrawable(null);
		
		if (this.bannerBitmap != null) {
			this.bannerBitmap.recycle();
			this.bannerBitmap = null;
		}
		
		if (this.clickHereBitmap != null) {
			this.clickHereBitmap.recycle();
			this.clickHereBitmap = null;
		}
		
		Logger.logError("Normal View Clear!");
	}
	
	public final void setCloseClickListener(OnClickListener closeClickListener) {
		try{
			if(this.closeButton != null) {
				this.closeButton.setOnClickListener(closeClickListener);				
			}
		}catch(Exception e){
			
		}
		
	}

	public final void hideAndCloseBanner(GarriDorBanner bannerViewController) {
		this.clickHereIcon.setVisibility(View.GONE);
		bannerViewController.showNextBanner();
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
		
		int rotation = AdHelper.getRotation(this.appContext);
		int height = resizeForScreen(rotation);
		// The click icon becomes a square as high as the banner, e.g. 168 by 168 in the portrait
		// example.
		if (height != -1) {
			try {
				if (this.adInfo.hasClickIcon()) {
					this.clickHereIcon.getLayoutParams().height = height;
					this.clickHereIcon.getLayoutParams().width = height;
				}
			} catch(Exception e) {
				Logger.logException(e);
			}
		} 
				
		//set close button
		int closeButtonSize = (int)(height/1.5);
		// The close button is two thirds of the banner height, e.g. (int)(168 / 1.5) = 112. It is
		// shown only when sizing succeeded and the ad enables closing.
		if(height != -1){
			try{
				if(this.adInfo.isCloseEnabled()){
					this.closeButton.getLayoutParams().height = closeButtonSize;
					this.closeButton.getLayoutParams().width = closeButtonSize;
					this.closeButton.setVisibility(View.VISIBLE);
				}
			}catch(Exception e){
				Logger.logException(e);
			}
			
		}
		
	}

	/**
	 * Every detach frees the bitmaps, so a banner attached again shows empty images.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			this.clear();
		}catch(Exception e){
			Logger.logException(e);
		}
	}
}
