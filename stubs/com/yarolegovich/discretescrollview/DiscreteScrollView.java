// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview), which cannot be had here:
// a horizontal RecyclerView that snaps one item to the centre per swipe, taking the item transition
// time for each snap, and hands every item its distance from the centre for the item transformer.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

/**
 * Has no getCurrentItem, addOnItemChangedListener or setOrientation, all of which the library's
 * DiscreteScrollView offers, and it uses a plain LinearLayoutManager rather than the library's
 * own.
 */
public class DiscreteScrollView extends RecyclerView {

    private static final int DEFAULT_TRANSITION_MILLIS = 150;

    private int item_transition_millis = DEFAULT_TRANSITION_MILLIS;
    private DiscreteScrollItemTransformer item_transformer;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setLayoutManager is not overridden, so a caller may replace this manager; the library's
        // view throws an exception instead.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // the side padding lets the first and the last item reach the centre
        setClipToPadding(false);
        new PagerSnapHelper() {
            @Override
            protected RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
                return new LinearSmoothScroller(getContext()) {
                    @Override
                    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                        int[] distance = calculateDistanceToFinalSnap(layoutManager, targetView);
                        action.update(distance[0], distance[1], item_transition_millis, mDecelerateInterpolator);
                    }
                };
            }
        }.attachToRecyclerView(this);
    }

    public void setItemTransitionTimeMillis(int millis) {
        item_transition_millis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        item_transformer = transformer;
        applyItemTransformation();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformation();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View first = getChildAt(0);
        if (first != null && getChildAdapterPosition(first) == 0) {
            int side = Math.max(0, (getWidth() - first.getWidth()) / 2);
            if (side != getPaddingLeft() || side != getPaddingRight()) {
                post(() -> {
                    setPadding(side, getPaddingTop(), side, getPaddingBottom());
                    scrollToPosition(0);
                });
            }
        }
        applyItemTransformation();
    }

    private void applyItemTransformation() {
        if (item_transformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float child_centre = (child.getLeft() + child.getRight()) / 2f;
            float position = child.getWidth() == 0 ? 0 : (child_centre - centre) / child.getWidth();
            item_transformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }
}
