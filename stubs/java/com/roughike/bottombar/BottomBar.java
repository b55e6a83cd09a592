// Stand-in for com.roughike:bottom-bar's BottomBar (not served by any registry): written from the
// app's calls only. attach() puts the activity's content above a row of tabs read from a menu.
package com.roughike.bottombar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the activity's content above a row of equal-width tabs built from a menu, and reports
 * taps through one listener. attach() moves the first child of the content view into this vertical
 * layout, and restores the saved tab index. setItems() then inflates the menu through a PopupMenu
 * and falls back to tab 0 if the saved index is past the last tab. setOnTabClickListener() reports
 * the current tab at once only if items were already set. A tap on the current tab calls
 * onTabReSelected(); any other tap moves currentTab, recolours the labels, then calls
 * onTabSelected().
 */
public class BottomBar extends LinearLayout {
    private static final String STATE_CURRENT_TAB = "BOTTOM_BAR_CURRENT_TAB";
    private static final int INACTIVE_TAB_COLOR = Color.DKGRAY;

    private final LinearLayout bar;
    private final List<FrameLayout> tabs = new ArrayList<>();
    private final List<TextView> labels = new ArrayList<>();
    private int currentTab = 0;
    private int activeTabColor = Color.BLACK;
    private OnTabClickListener listener;

    private BottomBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setBackgroundColor(Color.WHITE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Moves the activity's content view into a new bar, above its tabs. A saved state from
     * onSaveInstanceState brings back the tab that was selected.
     */
    public static BottomBar attach(Activity activity, Bundle savedInstanceState) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        BottomBar bottomBar = new BottomBar(activity);
        View content = root.getChildAt(0);
        if (content != null) {
            root.removeView(content);
            bottomBar.addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        root.addView(bottomBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (savedInstanceState != null) {
            bottomBar.currentTab = savedInstanceState.getInt(STATE_CURRENT_TAB, 0);
        }
        return bottomBar;
    }

    /**
     * One tab per menu item, with its title and icon. Each tab view takes its item's id.
     */
    public void setItems(int menuRes) {
        PopupMenu popupMenu = new PopupMenu(getContext(), this);
        popupMenu.inflate(menuRes);
        Menu menu = popupMenu.getMenu();
        int iconSize = Math.round(24 * getResources().getDisplayMetrics().density);
        int padding = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            tab.setId(item.getItemId());
            tab.setClickable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            TextView label = new TextView(getContext());
            label.setText(item.getTitle());
            label.setGravity(Gravity.CENTER);
            label.setPadding(padding, padding, padding, padding);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon.setBounds(0, 0, iconSize, iconSize);
                label.setCompoundDrawables(null, icon, null, null);
            }
            tab.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            bar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            tabs.add(tab);
            labels.add(label);
        }
        if (currentTab >= tabs.size()) {
            currentTab = 0;
        }
        updateTabColors();
    }

    public void setActiveTabColor(int color) {
        activeTabColor = color;
        updateTabColors();
    }

    /**
     * The row of tabs, without the content above it.
     */
    public View getBar() {
        return bar;
    }

    /**
     * The listener hears at once about the current tab, then about every tab click.
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
        if (listener != null && !tabs.isEmpty()) {
            listener.onTabSelected(currentTab);
        }
    }

    public BottomBarBadge makeBadgeForTabAt(int position, int color, int initialCount) {
        BottomBarBadge badge = new BottomBarBadge(getContext(), color, initialCount);
        tabs.get(position).addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return badge;
    }

    public void hide() {
        bar.setVisibility(GONE);
    }

    public void show() {
        bar.setVisibility(VISIBLE);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_TAB, currentTab);
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReSelected(position);
            }
            return;
        }
        currentTab = position;
        updateTabColors();
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    private void updateTabColors() {
        for (int i = 0; i < labels.size(); i++) {
            labels.get(i).setTextColor(i == currentTab ? activeTabColor : INACTIVE_TAB_COLOR);
        }
    }
}
