// Stand-in for com.roughike:bottom-bar's BottomBarBadge (not served by any registry): a count shown
// in the top corner of one tab, with only the members MainActivity calls.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class BottomBarBadge extends TextView {
    private long animationDuration = 150;

    BottomBarBadge(Context context, int color, int initialCount) {
        super(context);
        setBackgroundColor(color);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int padding = Math.round(3 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setCount(initialCount);
        // A badge made with nothing to count stays hidden until show().
        setVisibility(initialCount > 0 ? VISIBLE : GONE);
    }

    public void setCount(int count) {
        setText(String.valueOf(count));
    }

    /**
     * Length of the fade-in that show() plays.
     */
    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    public void show() {
        setVisibility(VISIBLE);
        setAlpha(0f);
        animate().alpha(1f).setDuration(animationDuration).start();
    }

    public void hide() {
        animate().cancel();
        setVisibility(GONE);
    }
}
