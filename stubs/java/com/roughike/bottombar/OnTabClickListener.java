// Stand-in for com.roughike:bottom-bar's OnTabClickListener (not served by any registry): the two
// callbacks MainActivity implements.
package com.roughike.bottombar;

public interface OnTabClickListener {
    /**
     * A tab other than the current one was tapped, or the listener was just set.
     */
    void onTabSelected(int position);

    /**
     * The current tab was tapped again.
     */
    void onTabReSelected(int position);
}
