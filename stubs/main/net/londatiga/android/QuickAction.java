// Stand-in for the QuickAction popup library's QuickAction (net.londatiga.android), which no
// registry serves: a small replacement, built in code, with only what the app's menus use.
package net.londatiga.android;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup menu shown below an anchor view, one row per {@link ActionItem}. A tap on a row
 * calls the listener with the row's position and action id, then dismisses the popup.
 */
public class QuickAction {

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    private final Context mContext;
    private final LinearLayout mTrack;
    private final PopupWindow mWindow;
    private OnActionItemClickListener mListener;
    private int mItemCount = 0;

    /**
     * @param orientation 1 (vertical), the only orientation the app uses; rows are always
     *            stacked vertically
     */
    public QuickAction(Context context, int orientation) {
        mContext = context;
        mTrack = new LinearLayout(context);
        mTrack.setOrientation(LinearLayout.VERTICAL);

        mWindow = new PopupWindow(context);
        mWindow.setContentView(mTrack);
        mWindow.setWidth(LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(LayoutParams.WRAP_CONTENT);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
    }

    /**
     * Appends a row: the item's icon (if any) and its title in the given text appearance,
     * separated from the row before it by a view showing the given drawable.
     */
    public void addActionItem(ActionItem item, int titleStyleResId, int separatorDrawableResId) {
        if (mItemCount > 0) {
            ImageView separator = new ImageView(mContext);
            separator.setImageResource(separatorDrawableResId);
            separator.setScaleType(ImageView.ScaleType.FIT_XY);
            mTrack.addView(separator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        if (item.getIcon() != null) {
            ImageView icon = new ImageView(mContext);
            icon.setImageDrawable(item.getIcon());
            icon.setPadding(0, 0, padding, 0);
            row.addView(icon);
        }
        TextView title = new TextView(mContext);
        title.setTextAppearance(mContext, titleStyleResId);
        title.setText(item.getTitle());
        row.addView(title);

        final int pos = mItemCount++;
        final int actionId = item.getActionId();
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(QuickAction.this, pos, actionId);
                mWindow.dismiss();
            }
        });
        mTrack.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the popup below the anchor (above it when there is no room below).
     */
    public void show(View anchor) {
        mWindow.showAsDropDown(anchor);
    }
}
