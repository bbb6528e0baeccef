/*
 * Builds pairs of view animations for ads to enter and leave the screen, and returns them in the
 * enterAnimation and exitAnimation fields of a new AdHelper. createAnimations picks the pair from
 * DeviceUtils.getRandomIndex(3), using slides, fades, or a centered scale with fade. It falls back
 * to the slide-in and bounce pair when anything throws. getScreenMetrics supplies a width and
 * height for the scale pivot when the caller passes none.
 */
package com.co.garridor.sdk.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.co.garridor.sdk.model.BannerSize;
import com.co.garridor.sdk.helper.DeviceUtils;
import com.co.garridor.sdk.helper.Logger;

public final class AnimationFactory extends Animation
{
	/**
	 * anim 1 builds the enter version and any other value the exit version. The pivot is the
	 * center of the given size, so a 720x100 banner scales about (360, 50). The scale runs 500 ms
	 * and the fade 300 ms, so the fade ends before the scale settles.
	 */
	private static AnimationSet createScaleAlphaAnimation(int anim, int animWidth, int animHeight)
	{
		// With false, each child keeps its own duration and interpolator instead of sharing the
		// set's.
		AnimationSet animationSet = new AnimationSet(false);
		AlphaAnimation alpha;
		
		if (anim == 1)
		{
			alpha = new AlphaAnimation(0.0F, 1.0F);
		}
		else
		{
			alpha = new AlphaAnimation(1.0F, 0.0F);
		}
	
		ScaleAnimation scale;
		
		if (anim == 1)
		{
			scale = new ScaleAnimation(0.8F, 1.0F, 0.8F, 1.0F, animWidth / 2.0F, animHeight / 2.0F);
		}
		else
		{
			scale = new ScaleAnimation(1.0F, 0.8F, 1.0F, 0.8F, animWidth / 2.0F, animHeight / 2.0F);
		}
		
		scale.setDuration(500L);
		scale.setInterpolator(new AnticipateOvershootInterpolator());
		alpha.setDuration(300L);
		animationSet.addAnimation(scale);
		animationSet.addAnimation(alpha);
		
		return animationSet;
	}

	/**
	 * Gives the same pair as the random branches for index 0 and 2 and the exception path, without
	 * touching any device or random state.
	 */
	public static AdHelper createDefaultAnimations()
	{
		AdHelper ah = new AdHelper();
		ah.enterAnimation = createSlideInAnimation();
		ah.exitAnimation = createBounceAnimation();
		return ah;
	}
	
	/**
	 * A returned index outside 0 to 3 matches no branch, and the new AdHelper is returned without
	 * either animation being set here.
	 */
	public static AdHelper createAnimations(Context ctx, int animWidth, int animHeight)
	{
		AdHelper ah = new AdHelper();
		
		try
		{
			int anim = DeviceUtils.getRandomIndex(3);
	
			if (anim == 0)
			{
				ah.enterAnimation = createSlideInAnimation();
				ah.exitAnimation = createBounceAnimation();
			}
			else if (anim == 1)
			{
				AnimationSet enterSet = new AnimationSet(false);
				// The slide starts one parent height below its place (Y from 1.0 to 0.0), so the
				// view rises in from the bottom while fading in. The exit pair moves it up by one
				// parent height (0.0 to -1.0) while fading out.
				TranslateAnimation enterSlide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
				enterSlide.setDuration(300L);
				enterSlide.setInterpolator(new AccelerateInterpolator());
				AlphaAnimation enterAlpha = new AlphaAnimation(0.0F, 1.0F);
				enterAlpha.setDuration(300L);
				enterSet.addAnimation(enterSlide);
				enterSet.addAnimation(enterAlpha);
				ah.enterAnimation = enterSet;
				AnimationSet exitSet = new AnimationSet(false);
				TranslateAnimation exitSlide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -1.0F);
				exitSlide.setDuration(300L);
				exitSlide.setInterpolator(new AccelerateInterpolator());
				AlphaAnimation exitAlpha = new AlphaAnimation(1.0F, 0.0F);
				exitAlpha.setDuration(300L);
				exitSet.addAnimation(exitSlide);
				exitSet.addAnimation(exitAlpha);
				ah.exitAnimation = exitSet;
			}
			else if (anim == 2)
			{
				ah.enterAnimation = createSlideInAnimation();
				ah.exitAnimation = createBounceAnimation();
			}
			else if (anim == 3)
			{
				// fall back to the screen width and a 50dp height when no size is given
				if (animWidth == 0 || animHeight == 0)
				{
					BannerSize bs = getScreenMetrics(ctx);
					animWidth = bs.getWidth();
					animHeight = bs.getHeight();
				}
				
				ah.enterAnimation = createScaleAlphaAnimation(1, animWidth, animHeight);
				ah.exitAnimation = createScaleAlphaAnimation(2, animWidth, animHeight);
			}
		}
		catch (Exception e)
		{
			Logger.logException(e);
			ah.enterAnimation = createSlideInAnimation();
			ah.exitAnimation = createBounceAnimation();
		}
		
		return ah;
	}
	
	/**
	 * The height is always 50 dp converted with AdHelper.dpToPx, not the screen height. If the
	 * lookup throws, the BannerSize is returned exactly as its constructor left it.
	 */
	public static BannerSize getScreenMetrics(Context ctx)
	{
		BannerSize bs = new BannerSize();
		
		try
		{
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = AdHelper.dpToPx(ctx, 50);
			bs.setWidth(width);
			bs.setHeight(height);
		}	
		catch (Exception e)
		{
		}
		
		return bs;
	}
	
	public static AnimationSet createSlideInAnimation()
	{
		AnimationSet set = new AnimationSet(false);
		// The X offset goes from 1.0 to 0.0 of the parent width, so the view enters from the right
		// edge over 300 ms as it fades in.
		TranslateAnimation inSlide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inSlide.setDuration(300);
		AlphaAnimation inAlpha = new AlphaAnimation(0.0f, 1.0f);
		inAlpha.setDuration(300);
		set.addAnimation(inAlpha);
		set.addAnimation(inSlide);

		return set;
	}
	
	public static AnimationSet createSlideOutAnimation()
	{
		AnimationSet set = new AnimationSet(false);
		// The reverse of the slide-in: the view moves one parent width to the right while fading
		// out.
		Animation outSlide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outSlide.setDuration(300);
		AlphaAnimation outAlpha = new AlphaAnimation(1.0f, 0.0f);
		outAlpha.setDuration(300);
		set.addAnimation(outAlpha);
		set.addAnimation(outSlide);

		return set;
	}
	
	/**
	 * The view leaves to the left (X from 0.0 to -1.0) while fading out, both over 300 ms. The
	 * bounce interpolator is set on the set, not on the translation itself.
	 */
	private static AnimationSet createBounceAnimation() 
	{
		AnimationSet set = new AnimationSet(false);
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		anim.setDuration(300);
		set.setInterpolator(new BounceInterpolator());
		AlphaAnimation inAlpha = new AlphaAnimation(1.0f, 0.0f);
		inAlpha.setDuration(300);
		set.addAnimation(inAlpha);
		set.addAnimation(anim);
		
		return set;
	}
}
