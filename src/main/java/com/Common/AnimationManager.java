/*
 * Builds ready-to-use Android view animations through static factory methods. The two list methods
 * attach a staggered slide-in to a ListView as its layout animation. The other methods return a
 * configured Animation for the caller to start on a view. Every call creates new animation
 * objects, so nothing is shared between callers or kept between calls.
 */
package com.Common;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

public class AnimationManager {

	/**
	 * Each row starts one own width to the left and slides into place over 220 ms while slowing
	 * down. The 0.5 delay is a fraction of that duration, so each row starts 110 ms after the one
	 * before it.
	 */
	public static void SetAnimationForList(ListView lv){
		AnimationSet set = new AnimationSet(true);
		  
		Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
		  
		  animation.setDuration(220);
		  animation.setInterpolator(new DecelerateInterpolator());
		  set.addAnimation(animation);

		  LayoutAnimationController controller =
		            new LayoutAnimationController(set, 0.5f);
		  lv.setLayoutAnimation(controller);
	}
	
	
	/**
	 * Same slide-in as SetAnimationForList, but 100 ms long, so rows start 50 ms apart.
	 */
	public static void SetAnimationForList2(ListView lv){
		AnimationSet set = new AnimationSet(true);
		  
		Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
		  
		  animation.setDuration(100);
		  animation.setInterpolator(new DecelerateInterpolator());
		  set.addAnimation(animation);

		  LayoutAnimationController controller =
		            new LayoutAnimationController(set, 0.5f);
		  lv.setLayoutAnimation(controller);
	}
	
	/**
	 * Alpha goes from startFade to endFade, for example 1.0 to 0.0 for a fade-out. Passing null
	 * for any argument throws NullPointerException when it is unboxed.
	 */
	public static Animation Fade(Integer time,Float startFade, Float endFade) {

		Animation fade = new AlphaAnimation(startFade, endFade);

		fade.setDuration(time);
		// Keeps the end alpha after the animation finishes, so a fade to 0 leaves the view
		// invisible instead of snapping back.
		fade.setFillAfter(true);
		
		return fade;
	}

	public static enum TranslateDirection {
		Left, Right, Top, Bottom
	};

	/**
	 * Moves the view one full own width or height in the given direction, starting from where it
	 * is now. For example, Top goes from y offset 0 to -1 times the view's height.
	 */
	public static Animation Translate(Integer time, TranslateDirection direction) {
		Animation translate = null;
	
		switch (direction) {
		case Left:
			translate = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
	                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
	                0.0f);
			break;
		case Right:
			translate = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
	                1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
	                0.0f);
			break;
		case Top:
			translate = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
	                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
	                -1.0f);
			break;
		case Bottom:
			translate = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
	                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
	                1.0f);
			break;

		default:
			break;
		}
		
		translate.setDuration(time);
		// With fill-after the view stays at its shifted position once the animation ends.
		translate.setFillAfter(true);
		
		return translate;
	}
	
	 public static Animation Shake(Float shakeTime, Long time){ 
		 // These four-argument offsets are absolute pixels: 0 to 10 px on x, with no vertical
		 // move.
		 Animation anim = new TranslateAnimation(0,10, 0, 0);
	        
	        // Runs the progress through a sine wave shakeTime times, so the view swings between
	        // +10 and -10 px. For example, Shake(3f, 600L) gives three swings of 200 ms each, and
	        // the view ends back at its start.
	        CycleInterpolator cyInter = new CycleInterpolator(shakeTime);
	        anim.setInterpolator(cyInter);
	        anim.setDuration(time);
	        
	        return anim;
	}
	 
	 /**
	  * One full turn about the view's centre, slowing toward the end; with no fill-after the view
	  * shows unrotated afterwards.
	  */
	 public static Animation Rotate(Long time) {  
		 Animation anim = new RotateAnimation(0.0f, 360.0f,  
		    Animation.RELATIVE_TO_SELF, 0.5f,   
		    Animation.RELATIVE_TO_SELF, 0.5f);  
		 anim.setDuration(time);
		 anim.setInterpolator(new DecelerateInterpolator());
		  return anim;
	 }
	 
	 /**
	  * Shrinks the view to nothing about its centre while speeding up, and fill-after keeps it at
	  * zero size.
	  */
	 public static Animation ScaleOut(Long time) {  
		 Animation anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,   
		    Animation.RELATIVE_TO_SELF, 0.5f,   
		    Animation.RELATIVE_TO_SELF, 0.5f);  
		 anim.setDuration(time);
		 anim.setInterpolator(new AccelerateInterpolator());
		 anim.setFillAfter(true);
		  return anim;
	 }
	 
	 public static Animation ScaleOutOnY(Long time) {  
		 // The y scale runs from 1 to -1, so the view flips upside down and has zero height at the
		 // halfway point. Meanwhile the x scale shrinks it to zero width.
		 Animation anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, -1.0f,   
		    Animation.RELATIVE_TO_SELF, 0.5f,   
		    Animation.RELATIVE_TO_SELF, 0.5f);  
		 anim.setDuration(time);
		 anim.setInterpolator(new AccelerateInterpolator());
		  return anim;
	 }
	 
	 public static Animation ScaleOutOnX(Long time) {  
		 // The x scale runs from 1 to -1, giving a horizontal mirror about the centre line with
		 // zero width halfway. The y pivot of 0 has no effect because the y scale stays at 1.
		 Animation anim = new ScaleAnimation(1.0f, -1.0f, 1.0f, 1.0f,   
		    Animation.RELATIVE_TO_SELF, 0.5f,   
		    Animation.RELATIVE_TO_SELF, 0.0f);  
		 anim.setDuration(time);
		  return anim;
	 }
	 
	 public static Animation inFromRightAnimation() {

	        // These offsets are fractions of the parent's width: the view starts one parent width
	        // to the right and ends at its own place.
	        Animation inFromRight = new TranslateAnimation(
	        Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
	        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	        );
	        inFromRight.setDuration(250);
	        
	   
	        return inFromRight;
	    }
	 
	 public static Animation outToLeftAnimation() {

	        // Moves left by one parent width over 250 ms, the same direction and timing as
	        // inFromRightAnimation, so the two can run together.
	        Animation outtoLeft = new TranslateAnimation(
	        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
	        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	        );
	        outtoLeft.setDuration(250);
	        
	        return outtoLeft;
	    }
	 
	 public static Animation outToLeftAnimationWithAcceleration() {

	        // Only half a parent width, over 300 ms and speeding up. With no fill-after the view
	        // reappears in place when it ends.
	        Animation outtoLeft = new TranslateAnimation(
	        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -0.5f,
	        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	        );
	        outtoLeft.setDuration(300);
	       	outtoLeft.setInterpolator(new AccelerateInterpolator());
	        
	        return outtoLeft;
	    }
	 
	 public static Animation inFromLeftAnimation() {

	        // Starts one parent width to the left and ends in place: the mirror image of
	        // inFromRightAnimation.
	        Animation inFromLeft = new TranslateAnimation(
	        Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
	        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	        );
	        inFromLeft.setDuration(250);
	        
	        return inFromLeft;
	    }
	 
	 public static Animation outToRightAnimation() {

	        // Leaves to the right by one parent width, matching inFromLeftAnimation in direction
	        // and timing.
	        Animation outtoRight = new TranslateAnimation(
	        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  1.0f,
	        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	        );
	        outtoRight.setDuration(250);
	        
	        return outtoRight;
	    }
}
