// Stand-in for the QuickAction popup library's ActionItem (net.londatiga.android), which no
// registry serves: a small replacement with only what the app's menus use.
package net.londatiga.android;

import android.graphics.drawable.Drawable;

/**
 * One row of a {@link QuickAction}: an action id, a title and an optional icon.
 */
public class ActionItem {
    private final int mActionId;
    private final String mTitle;
    private final Drawable mIcon;

    public ActionItem(int actionId, String title) {
        this(actionId, title, null);
    }

    public ActionItem(int actionId, String title, Drawable icon) {
        mActionId = actionId;
        mTitle = title;
        mIcon = icon;
    }

    int getActionId() {
        return mActionId;
    }

    String getTitle() {
        return mTitle;
    }

    Drawable getIcon() {
        return mIcon;
    }
}
