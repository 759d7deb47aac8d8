// Stand-in for DiscreteScrollView's item transformer type (com.yarolegovich:discrete-scrollview),
// which cannot be had here. position: the item's offset from the centre in item widths, -1..1.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {

    void transformItem(View item, float position);
}
