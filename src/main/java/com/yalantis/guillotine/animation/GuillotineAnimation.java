package com.yalantis.guillotine.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.yalantis.guillotine.interfaces.GuillotineListener;
import com.yalantis.guillotine.util.ActionBarInterpolator;
import com.yalantis.guillotine.util.GuillotineInterpolator;

/**
 * Drops a menu like a guillotine blade: it swings down about its own hamburger from -90 degrees
 * to 0 when the opening view is tapped, and swings back up when its closing view is tapped; the
 * action bar then shakes as if struck. The menu is invisible while closed.
 */
public class GuillotineAnimation {
    private static final float CLOSED_ANGLE = -90f;
    private static final float BAR_SHAKE_ANGLE = 10f;

    private final View menu;
    private final View closingView;
    private final View actionBar;
    private final long duration;
    private final GuillotineListener listener;
    private boolean opened;

    /**
     * @param actionBar shaken after closing; may be null
     * @param listener  hears onGuillotineOpened() when the menu is open and onGuillotineClosed() when it is closed; may be null
     */
    public GuillotineAnimation(View menu, View openingView, View closingView, View actionBar,
                               long duration, GuillotineListener listener) {
        this.menu = menu;
        this.closingView = closingView;
        this.actionBar = actionBar;
        this.duration = duration;
        this.listener = listener;
        menu.setRotation(CLOSED_ANGLE);
        menu.setVisibility(View.INVISIBLE);
        openingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        closingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        if (opened) {
            return;
        }
        opened = true;
        setPivot();
        menu.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(menu, "rotation", CLOSED_ANGLE, 0f);
        animator.setInterpolator(new GuillotineInterpolator());
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onGuillotineOpened();
                }
            }
        });
        animator.start();
    }

    public void close() {
        if (!opened) {
            return;
        }
        opened = false;
        setPivot();
        ObjectAnimator animator = ObjectAnimator.ofFloat(menu, "rotation", 0f, CLOSED_ANGLE);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(duration / 2);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                menu.setVisibility(View.INVISIBLE);
                shakeActionBar();
                if (listener != null) {
                    listener.onGuillotineClosed();
                }
            }
        });
        animator.start();
    }

    /** The menu turns about the centre of its own hamburger. */
    private void setPivot() {
        float x = closingView.getWidth() / 2f;
        float y = closingView.getHeight() / 2f;
        for (View v = closingView; v != menu && v.getParent() instanceof View; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        menu.setPivotX(x);
        menu.setPivotY(y);
    }

    private void shakeActionBar() {
        if (actionBar == null) {
            return;
        }
        actionBar.setPivotX(0f);
        actionBar.setPivotY(0f);
        ObjectAnimator shake = ObjectAnimator.ofFloat(actionBar, "rotation", 0f, BAR_SHAKE_ANGLE);
        shake.setInterpolator(new ActionBarInterpolator());
        shake.setDuration(duration);
        shake.start();
    }
}
