/*
 * Builds a popup menu of six information actions and carries out the one the user taps. The six
 * actions are about, share, feedback, rate, more apps and privacy. Each menu item's id is its Item
 * ordinal, and onItemClick turns that id back into an Item to choose the action. Actions show a
 * MessageBox, start another activity through an Intent, or run a network task for the privacy
 * text. The more-apps action is passed to a listener that callers register with setAppsListener,
 * and show displays the menu anchored to a view.
 */
package com.veltavo.apl.widgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.veltavo.apl.Activities.DiscoveryWorkActivity;
import com.veltavo.apl.R;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.MessageBox;
import com.veltavo.apl.Utils.ShareUtils;
import com.veltavo.apl.Utils.TrackingHelper;
import com.veltavo.apl.model.privacy.Privacy;
import com.veltavo.apl.network.PrivacyTask;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * Handle common menu for About, Feedback, Rate, More Apps etc
 */
public class InfoMenuHandler implements QuickAction.OnActionItemClickListener {

    private Context mContext;
    private QuickAction mInfoMenu;
    /**
     * Stays null until setAppsListener is called; while null, tapping the more-apps item does
     * nothing.
     */
    private OnAppsListener mListener = null;

    /**
     * The ordinal doubles as the menu action id, so create and onItemClick stay in step as long as
     * both use ordinal; reordering constants changes the ids but not the mapping.
     */
    public enum Item {
        ABOUT(R.string.info_about_button),
        SHARE(R.string.info_tell_friend),
        FEEDBACK(R.string.info_feedback),
        RATE(R.string.info_rate),
        APPS(R.string.info_more_apps),
        PRIVACY(R.string.info_privacy),
        ;

        private int resId;

        Item(int resid) {
            this.resId = resid;
        }

        /**
         * For example, RATE has ordinal 3, so its ActionItem gets id 3 and the label from
         * R.string.info_rate.
         */
        public ActionItem create(Context context) {
            return new ActionItem(ordinal(), context.getString(resId));
        }
    }

    public InfoMenuHandler(Context context) {
        mContext = context;

        // initialize common menu items
        ActionItem aboutItem = Item.ABOUT.create(mContext);
        ActionItem tellFriendItem = Item.SHARE.create(mContext);
        ActionItem sendFeedbackItem = Item.FEEDBACK.create(mContext);
        ActionItem rateAppItem = Item.RATE.create(mContext);
        ActionItem moreAppsItem = Item.APPS.create(mContext);
        ActionItem privacyItem = Item.PRIVACY.create(mContext);

        // setup menu 
        mInfoMenu = new QuickAction(mContext, 1);
        // Items are added in the same order as the enum constants, so the menu lists them top to
        // bottom in that order.
        mInfoMenu.addActionItem(aboutItem, R.style.header_menu_item_text, R.drawable.menu_item_separator);
        mInfoMenu.addActionItem(tellFriendItem, R.style.header_menu_item_text, R.drawable.menu_item_separator);
        mInfoMenu.addActionItem(sendFeedbackItem, R.style.header_menu_item_text, R.drawable.menu_item_separator);
        mInfoMenu.addActionItem(rateAppItem, R.style.header_menu_item_text, R.drawable.menu_item_separator);
        mInfoMenu.addActionItem(moreAppsItem, R.style.header_menu_item_text, R.drawable.menu_item_separator);
        mInfoMenu.addActionItem(privacyItem, R.style.header_menu_item_text, R.drawable.menu_item_separator);
        mInfoMenu.setOnActionItemClickListener(this);
    }

    /**
     * actionId is the Item ordinal set in Item.create; ids outside 0 to 5 are ignored instead of
     * being used as an index.
     */
    public void onItemClick(QuickAction source, int pos, int actionId) {
        Item[] items = Item.values();
        if (actionId < 0 || actionId >= items.length)
            return;
        
        Item clicked = items[actionId];
        switch (clicked) {
        case ABOUT:
            String body = mContext.getString(R.string.info_about_body);
            // The about body is a format string whose placeholder receives
            // Constants.APP_DESCRIPTION.
            body = String.format(body, Constants.APP_DESCRIPTION);
            
            // get application version and add to About message
            try {
                PackageManager pm = mContext.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
                body += "\n\nVersion " + pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // If the package cannot be found, the about text is shown without the version
                // line.
                e.printStackTrace();
            }
            
            showMessage(R.string.info_about_title, body);
            break;
        case FEEDBACK:
            sendFeedback();
            break;
        case SHARE:
            shareApplication();
            break;
        case RATE:
            rateApplication();
            break;
        case APPS:
            // With no listener registered, this item does nothing.
            if (mListener != null)
                mListener.onAppsClicked();
            break;
        case PRIVACY:
            showPrivacyPolicy();
            break;
        }
    }

    public void setAppsListener(OnAppsListener listener) {
        mListener = listener;
    }

    public interface OnAppsListener {
        void onAppsClicked();
    }

    private void showPrivacyPolicy() {
        // The context must be a DiscoveryWorkActivity because the task runs against its work
        // context; any other context type throws ClassCastException here.
        DiscoveryWorkActivity activity = (DiscoveryWorkActivity) mContext;
        PrivacyTask task = new PrivacyTask(activity.getWorkContext(), Constants.FEED_URL_PRIVACY) {

            // Runs with the parsed Privacy result, whose policy text goes through setMessageStyled
            // rather than the plain setMessage used by showMessage.
            @Override
            protected void onFinishObject(Privacy result) {
                MessageBox about = new MessageBox(mContext).setCancelableX(true).setTitleX(R.string.info_privacy_title)
                        .setMessageStyled(result.getPolicy_text());
                about.show();
            }

            // Any failure of the task ends in the generic network-problem dialog.
            @Override
            protected void onError() {
                MessageBox.displayMessage(mContext, R.string.error_network_problem_title,
                        R.string.error_network_problem_message);
            }

        };
        // Caching is switched on with the app-config lifetime, given in seconds, before the task
        // is started.
        task.setCacheEnabled(true);
        task.setCacheLifeTime(Constants.DISCOVERY_APP_CONFIG_CACHE_LIFETIME_SECONDS);
        task.start();
    }

    /**
     * Shared by the about and rate-failure paths; the dialog can be dismissed by cancelling it.
     */
    private void showMessage(int titleResId, String message) {
        MessageBox about = new MessageBox(mContext).setCancelableX(true).setTitleX(titleResId).setMessage(message);
        about.show();
    }

    private void sendFeedback() {
        String subject = mContext.getString(R.string.info_feedback_subject);
        String tech = mContext.getString(R.string.info_feedback_techinfo);
        String body = mContext.getString(R.string.info_feedback_body);

        // videos is always empty here, so the body's second placeholder gets an empty string.
        String videos = "";
        String pVersion = "";
        String pName = "";
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            pVersion = pi.versionName;
            pName = pi.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // network ends up as one of three values. It is the active network's type name when that
        // network is connected or connecting. It is "not connected" when there is no active
        // network or it is neither connected nor connecting. It is "unknown" when no
        // ConnectivityManager is returned.
        String network = "unknown";
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ninfo = cm.getActiveNetworkInfo();
            if (ninfo != null && ninfo.isConnectedOrConnecting())
                network = ninfo.getTypeName();
            else
                network = "not connected";
        }

        // The tech template takes six values in this order: package name, version name, device,
        // model with product in brackets, the os.version property with build incremental and API
        // level in brackets, and network. For example, model M and product P give "M (P)".
        tech = String.format(tech, pName, pVersion, Build.DEVICE, Build.MODEL + " (" + Build.PRODUCT + ")",
                System.getProperty("os.version") + " (" + Build.VERSION.INCREMENTAL + ", API" + Build.VERSION.SDK + ")",
                network);

        // The filled tech text is embedded in the body template, followed by the empty videos
        // string.
        body = String.format(body, tech, videos);

        // now send the email
        Intent intent = ShareUtils.createEmailIntent(mContext, Constants.APP_SUPPORT_EMAIL, subject, body);
        mContext.startActivity(intent);
    }

    private void rateApplication() {
        Uri appUri = Uri.parse("market://details?id=" + mContext.getPackageName());
        Intent gplay = new Intent(Intent.ACTION_VIEW, appUri);
        // NO_HISTORY keeps the store page out of the back stack once the user leaves it, and
        // CLEAR_WHEN_TASK_RESET drops it when the task is reset.
        gplay.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // If no app handles the market scheme, startActivity throws and the user gets a failure
        // dialog instead.
        try {
            mContext.startActivity(gplay);
        } catch (ActivityNotFoundException e) {
            String msg = mContext.getString(R.string.info_rate_failure);
            showMessage(R.string.info_rate_failure_title, msg);
        }
    }

    private void shareApplication() {
        String subject = mContext.getString(R.string.info_share_subject);
        String body = mContext.getString(R.string.info_share_body);
        // The short and long share texts receive the same three values in the same order: about
        // page, description, download page.
        body = String.format(body, Constants.APP_ABOUT_PAGE, Constants.APP_DESCRIPTION, Constants.APP_DOWNLOAD_PAGE);

        String longBody = ShareUtils.readRawResource(mContext, R.raw.share_long_app);
        longBody = String.format(longBody, Constants.APP_ABOUT_PAGE, Constants.APP_DESCRIPTION,
                Constants.APP_DOWNLOAD_PAGE);

        TrackingHelper.shareEvent(null, null);

        // The chooser gets both the short and the long text plus the about page link, with an
        // empty string as the second argument.
        Intent intent = ShareUtils.createSoMeChooser(mContext, "", subject, body, longBody, Constants.APP_ABOUT_PAGE);
        mContext.startActivity(intent);
    }

    /**
     * Shows the menu next to anchor; the toolbar passes its more button.
     */
    public void show(View anchor) {
        mInfoMenu.show(anchor);
    }
}
