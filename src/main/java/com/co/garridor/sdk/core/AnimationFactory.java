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
	private static AnimationSet createScaleAlphaAnimation(int anim, int anim_w, int anim_h)
	{
		AnimationSet animationSet = new AnimationSet(false);
		AlphaAnimation localAlphaAnimation;
		
		if (anim == 1)
		{
			localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		}
		else
		{
			localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		}
	
		ScaleAnimation localScaleAnimation;
		
		if (anim == 1)
		{
			localScaleAnimation = new ScaleAnimation(0.8F, 1.0F, 0.8F, 1.0F, anim_w / 2.0F, anim_h / 2.0F);
		}
		else
		{
			localScaleAnimation = new ScaleAnimation(1.0F, 0.8F, 1.0F, 0.8F, anim_w / 2.0F, anim_h / 2.0F);
		}
		
		localScaleAnimation.setDuration(500L);
		localScaleAnimation.setInterpolator(new AnticipateOvershootInterpolator());
		localAlphaAnimation.setDuration(300L);
		animationSet.addAnimation(localScaleAnimation);
		animationSet.addAnimation(localAlphaAnimation);
		
		return animationSet;
	}

	public static AdHelper createDefaultAnimations()
	{
		AdHelper ah = new AdHelper();
		ah.enterAnimation = createSlideInAnimation();
		ah.exitAnimation = createBounceAnimation();
		return ah;
	}
	
	public static AdHelper createAnimations(Context ctx, int anim_w, int anim_h)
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
				AnimationSet localAnimationSet1 = new AnimationSet(false);
				TranslateAnimation localTranslateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
				localTranslateAnimation2.setDuration(300L);
				localTranslateAnimation2.setInterpolator(new AccelerateInterpolator());
				AlphaAnimation localAlphaAnimation2 = new AlphaAnimation(0.0F, 1.0F);
				localAlphaAnimation2.setDuration(300L);
				localAnimationSet1.addAnimation(localTranslateAnimation2);
				localAnimationSet1.addAnimation(localAlphaAnimation2);
				ah.enterAnimation = localAnimationSet1;
				AnimationSet localAnimationSet4 = new AnimationSet(false);
				TranslateAnimation localTranslateAnimation4 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -1.0F);
				localTranslateAnimation4.setDuration(300L);
				localTranslateAnimation4.setInterpolator(new AccelerateInterpolator());
				AlphaAnimation localAlphaAnimation4 = new AlphaAnimation(1.0F, 0.0F);
				localAlphaAnimation4.setDuration(300L);
				localAnimationSet4.addAnimation(localTranslateAnimation4);
				localAnimationSet4.addAnimation(localAlphaAnimation4);
				ah.exitAnimation = localAnimationSet4;
			}
			else if (anim == 2)
			{
				ah.enterAnimation = createSlideInAnimation();
				ah.exitAnimation = createBounceAnimation();
			}
			else if (anim == 3)
			{
				// fall back to the screen width and a 50dp height when no size is given
				if (anim_w == 0 || anim_h == 0)
				{
					BannerSize bs = getScreenMetrics(ctx);
					anim_w = bs.getWidth();
					anim_h = bs.getHeight();
				}
				
				ah.enterAnimation = createScaleAlphaAnimation(1, anim_w, anim_h);
				ah.exitAnimation = createScaleAlphaAnimation(2, anim_w, anim_h);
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
		Animation outSlide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outSlide.setDuration(300);
		AlphaAnimation outAlpha = new AlphaAnimation(1.0f, 0.0f);
		outAlpha.setDuration(300);
		set.addAnimation(outAlpha);
		set.addAnimation(outSlide);

		return set;
	}
	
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
