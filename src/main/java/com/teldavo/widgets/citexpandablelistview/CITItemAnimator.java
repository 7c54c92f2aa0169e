/*
 * Adds are kept out of DefaultItemAnimator. animateAdd only puts the view in its subclass's start
 * state and queues it, and runPendingAnimations animates every queued view back to neutral next to
 * the parent's own pending work. pendingAdds and runningAdds hold the add state that endAnimation,
 * endAnimations and isRunning consult. Because of this, an add can be cut short while queued or
 * while running, and RecyclerView still gets its finished callbacks.
 */
package com.teldavo.widgets.citexpandablelistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Item animator whose added items come in from the start state its subclass sets (rotated,
 * scaled, moved, faded) back to their normal state; moves, changes and removals are the default.
 */
abstract class CITItemAnimator extends DefaultItemAnimator {

    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<RecyclerView.ViewHolder>();
    private final Map<RecyclerView.ViewHolder, Animator> runningAdds = new HashMap<RecyclerView.ViewHolder, Animator>();

    /** Puts an item that is about to be added into its start state. */
    protected abstract void preAdd(View view);

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Ends anything still running on this holder first, so preAdd starts from a settled view;
        // returning true asks RecyclerView to call runPendingAnimations.
        endAnimation(holder);
        preAdd(holder.itemView);
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        for (final RecyclerView.ViewHolder holder : pendingAdds) {
            final View view = holder.itemView;
            AnimatorSet set = new AnimatorSet();
            // All eight properties return to neutral whatever preAdd changed, so one set serves
            // every subclass; pivots stay where preAdd put them.
            set.playTogether(ObjectAnimator.ofFloat(view, "alpha", 1), ObjectAnimator.ofFloat(view, "rotation", 0),
                    ObjectAnimator.ofFloat(view, "rotationX", 0), ObjectAnimator.ofFloat(view, "rotationY", 0),
                    ObjectAnimator.ofFloat(view, "scaleX", 1), ObjectAnimator.ofFloat(view, "scaleY", 1),
                    ObjectAnimator.ofFloat(view, "translationX", 0), ObjectAnimator.ofFloat(view, "translationY", 0));
            set.setDuration(getAddDuration());
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    dispatchAddStarting(holder);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The reset also covers end() called from endAnimation; the holder leaves
                    // runningAdds before isRunning is checked, so the last add to finish reports
                    // all animations done.
                    reset(view);
                    runningAdds.remove(holder);
                    dispatchAddFinished(holder);
                    if (!isRunning()) {
                        dispatchAnimationsFinished();
                    }
                }
            });
            runningAdds.put(holder, set);
            set.start();
        }
        pendingAdds.clear();
    }

    private static void reset(View view) {
        view.setAlpha(1);
        view.setRotation(0);
        view.setRotationX(0);
        view.setRotationY(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        // A queued add that never started is put back to neutral and reported finished; a running
        // one is ended, which runs its onAnimationEnd cleanup.
        if (pendingAdds.remove(holder)) {
            reset(holder.itemView);
            dispatchAddFinished(holder);
        }
        Animator running = runningAdds.get(holder);
        if (running != null) {
            running.end();
        }
        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        // Copies are iterated because endAnimation and end() remove entries from these collections
        // during the loop.
        for (RecyclerView.ViewHolder holder : new ArrayList<RecyclerView.ViewHolder>(pendingAdds)) {
            endAnimation(holder);
        }
        for (Animator running : new ArrayList<Animator>(runningAdds.values())) {
            running.end();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return super.isRunning() || !pendingAdds.isEmpty() || !runningAdds.isEmpty();
    }
}
