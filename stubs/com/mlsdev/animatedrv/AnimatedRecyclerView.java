// Stand-in for AnimatedRecyclerView (com.mlsdev.animatedrv), which cannot be had here: a RecyclerView
// whose items slide up and fade in one after another when the layout animation is (re)scheduled.
package com.mlsdev.animatedrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;

public class AnimatedRecyclerView extends RecyclerView {

    private static final long ITEM_ANIMATION_MILLIS = 400;

    public AnimatedRecyclerView(Context context) {
        this(context, null);
    }

    public AnimatedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AnimationSet item_animation = new AnimationSet(true);
        item_animation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f));
        item_animation.addAnimation(new AlphaAnimation(0f, 1f));
        item_animation.setDuration(ITEM_ANIMATION_MILLIS);
        item_animation.setInterpolator(new DecelerateInterpolator());
        LayoutAnimationController controller = new LayoutAnimationController(item_animation, 0.15f);
        setLayoutAnimation(controller);
    }
}
