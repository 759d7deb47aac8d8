// Stand-in for DiscreteScrollView's ScaleTransformer (com.yarolegovich:discrete-scrollview), which
// cannot be had here: full size at the centre, shrinking linearly to the minimum scale one item
// width away.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer implements DiscreteScrollItemTransformer {

    private final float min_scale;
    private final float max_scale;

    private ScaleTransformer(float min_scale, float max_scale) {
        this.min_scale = min_scale;
        this.max_scale = max_scale;
    }

    @Override
    public void transformItem(View item, float position) {
        float closeness_to_centre = 1f - Math.min(1f, Math.abs(position));
        float scale = min_scale + (max_scale - min_scale) * closeness_to_centre;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {

        private float min_scale = 0.8f;
        /**
         * Fixed at 1 with no setMaxScale, and the pivot is always the item centre; the library's
         * builder offers setMaxScale, setPivotX and setPivotY.
         */
        private final float max_scale = 1f;

        public Builder setMinScale(float scale) {
            min_scale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return new ScaleTransformer(min_scale, max_scale);
        }
    }
}
