/*
 * A toolbar that inflates its own layout and wires up navigation, search and the info menu. On
 * tablets, five MainToolbarButton views each select a section. On phones, a channel icon opens a
 * QuickAction menu whose action ids are MainFragments ordinals, and a header text names the
 * section. Both paths end in dispatchNavigationItemSelected, which updates the header, button
 * highlight, more-button visibility and search mode before notifying the registered listener. Only
 * one of the two setups runs, so the fields of the other stay null and later methods check for
 * that.
 */
package com.veltavo.apl.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavo.apl.Activities.SearchViewActivity;
import com.veltavo.apl.R;
import com.veltavo.apl.Utils.ScreenInformation;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * Toolbar that provides the main navigation menu or buttons, search and the info menu.
 */
public class MainToolbar extends LinearLayout {
    
    /**
     * Ordinals serve as QuickAction ids on phones and as the value stored in an Intent, so
     * reordering constants changes both.
     */
    public enum MainFragments {
        SPLASHSCREEN_FRAGMENT, 
        FEATURED_FRAGMENT, 
        SHOWS_FRAGMENT, 
        VIDEOS_FRAGMENT, 
        SCHEDULE_FRAGMENT, 
        FAVORITES_FRAGMENT;         
        /**
         * The extra key is the enum's fully qualified class name.
         */
        private static final String name = MainFragments.class.getName();
        
        public void attachTo(Intent intent) {
            // Stores the ordinal; for example, SHOWS_FRAGMENT is stored as 2.
            intent.putExtra(name, ordinal());
        }
        
        /**
         * Throws IllegalStateException when no value was attached; otherwise maps the stored
         * ordinal back, so 2 gives SHOWS_FRAGMENT.
         */
        public static MainFragments detachFrom(Intent intent) throws IllegalStateException {
            if (!intent.hasExtra(name))
                throw new IllegalStateException();
            return MainFragments.values()[intent.getIntExtra(name, -1)];
        }
    };
    
    public interface MainToolBarListener {
        public void onNavigationItemSelected(MainFragments item);    
    }

    Context mContext = null;
    View mRootView = null;
    TextView mHeaderText = null;
    QuickAction mMainViewMenu = null;
    MainToolBarListener mListener = null;
    /**
     * Held here until favorites is selected, then passed to the info menu in
     * dispatchNavigationItemSelected.
     */
    InfoMenuHandler.OnAppsListener mAppsListener = null;
    InfoMenuHandler mInfoMenu = null;
    View mMoreButton = null;
    LinearLayout mButtonsLayout = null;
    LinearLayout mSearchLayout = null;
    View mSearchEditText = null;
    View mSearchIcon = null;
    /**
     * Starts at FEATURED_FRAGMENT until updateHeaderText records another value.
     */
    MainFragments mCurrentFragment = MainFragments.FEATURED_FRAGMENT;
    private MainToolbarButton mFeaturedButton = null;
    private MainToolbarButton mShowsButton = null;
    private MainToolbarButton mVideosButton = null;
    private MainToolbarButton mScheduleButton = null;
    private MainToolbarButton mFavoritesButton = null;

 

    public MainToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // inflate the contents of the toolbar from its layout
        mRootView = ((Activity) context).getLayoutInflater().inflate(R.layout.main_toolbar, this);

        // Exactly one setup runs. The tablet path leaves mHeaderText and mMainViewMenu null, and
        // the phone path leaves the buttons layout and the five buttons null.
        if (ScreenInformation.isTablet(context))
            setupTabletUi();
        else
            setupPhoneUi();
        // The more button opens this info menu anchored to itself, on both phones and tablets.
        mInfoMenu = new InfoMenuHandler(context);
        mMoreButton = findViewById(R.id.more_icon);
        mMoreButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mInfoMenu != null)
                    mInfoMenu.show(mMoreButton);
            }     
        });
        
        mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
        mSearchEditText = findViewById(R.id.search_edit_text);
        mSearchIcon = findViewById(R.id.search_icon);
        // The search icon does not switch to search mode in place; it starts SearchViewActivity.
        mSearchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SearchViewActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    public void setListener(MainToolBarListener listener) {
        mListener = listener;
    }

    /**
     * Only stored here; the info menu receives it the next time favorites is dispatched while a
     * navigation listener is set.
     */
    public void setMoreAppsListener(InfoMenuHandler.OnAppsListener listener) {
        mAppsListener = listener;
    }

    private void setupPhoneUi() {
        final ImageView channelIcon = (ImageView) findViewById(R.id.channel_icon);
        // Tapping the channel icon pops the navigation menu up under it.
        channelIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mMainViewMenu != null)
                    mMainViewMenu.show(channelIcon);
            }
        });

        mHeaderText = (TextView) findViewById(R.id.header_text);

        // initialize menu items
        final ActionItem featuredItem = new ActionItem(MainFragments.FEATURED_FRAGMENT.ordinal(), mContext.getString(R.string.featured), 
                getResources().getDrawable(R.drawable.menu_icon_featured));
        // Each item's action id is the ordinal of its section; for example, SHOWS_FRAGMENT gives
        // 2, which the click listener below turns back into the enum.
        final ActionItem showsItem = new ActionItem(MainFragments.SHOWS_FRAGMENT.ordinal(), mContext.getString(R.string.shows), 
                getResources().getDrawable(R.drawable.menu_icon_shows));
        final ActionItem videosItem = new ActionItem(MainFragments.VIDEOS_FRAGMENT.ordinal(), mContext.getString(R.string.videos), 
                getResources().getDrawable(R.drawable.menu_icon_videos));
        final ActionItem scheduleItem = new ActionItem(MainFragments.SCHEDULE_FRAGMENT.ordinal(), mContext.getString(R.string.schedule),
                getResources().getDrawable(R.drawable.menu_icon_schedule));
        final ActionItem favouritesItem = new ActionItem(MainFragments.FAVORITES_FRAGMENT.ordinal(), mContext.getString(R.string.my_channel),
                getResources().getDrawable(R.drawable.menu_icon_favorites));

        // setup menu
        mMainViewMenu = new QuickAction(mContext, 1);
        mMainViewMenu.addActionItem(featuredItem, R.style.header_menu_item_text, R.drawable.menu_item_separator);
        mMainViewMenu.addActionItem(showsItem, R.style.header_menu_item_text, R.drawable.menu_item_separator);
        mMainViewMenu.addActionItem(videosItem, R.style.header_menu_item_text, R.drawable.menu_item_separator);
        mMainViewMenu.addActionItem(scheduleItem, R.style.header_menu_item_text, R.drawable.menu_item_separator);
        mMainViewMenu.addActionItem(favouritesItem, R.style.header_menu_item_text, R.drawable.menu_item_separator);
        mMainViewMenu.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // values()[actionId] relies on the ids being the ordinals set above.
                dispatchNavigationItemSelected(MainFragments.values()[actionId]);
            }
        });
    }

    /**
     * Each button dispatches its own fixed section; no navigation menu is built on tablets.
     */
    private void setupTabletUi() {
        mButtonsLayout = (LinearLayout) findViewById(R.id.main_toolbar_button_layout);
        mFeaturedButton = (MainToolbarButton)findViewById(R.id.featured_view_button);
        mShowsButton    = (MainToolbarButton)findViewById(R.id.shows_view_button);
        mVideosButton   = (MainToolbarButton)findViewById(R.id.videos_view_button);
        mScheduleButton = (MainToolbarButton)findViewById(R.id.schedule_view_button);
        mFavoritesButton= (MainToolbarButton)findViewById(R.id.my_channel_view_button);
        
        mFeaturedButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {   
                dispatchNavigationItemSelected(MainFragments.FEATURED_FRAGMENT);
            }
        });
        mShowsButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {  
                dispatchNavigationItemSelected(MainFragments.SHOWS_FRAGMENT);
            }
        });
        mVideosButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {   
                dispatchNavigationItemSelected(MainFragments.VIDEOS_FRAGMENT);
            }
        });
        mScheduleButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dispatchNavigationItemSelected(MainFragments.SCHEDULE_FRAGMENT);
            }
        });
        mFavoritesButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dispatchNavigationItemSelected(MainFragments.FAVORITES_FRAGMENT);
            }
        });
    }

    /**
     * Has an effect only on phones, where the header text view exists.
     */
    public void setHeaderText(String newText) {
        if (mHeaderText != null)
            mHeaderText.setText(newText);
    }

    /**
     * The more button is shown only for favorites and hidden for every other section.
     */
    public void dispatchNavigationItemSelected(MainFragments fragment) {
        //show or hide more button
        if(fragment == MainFragments.FAVORITES_FRAGMENT)
        {
            mMoreButton.setVisibility(VISIBLE);
        }
        else
        {
            mMoreButton.setVisibility(GONE);
        }
        
        // updateHeaderText also highlights the matching tablet button and records the current
        // fragment.
        updateHeaderText(fragment);
        if (mButtonsLayout != null) {
            mButtonsLayout.setVisibility(View.VISIBLE);
        }
        // Leaves search mode whole: the header and the search icon come back with the buttons
        if (mHeaderText != null)
            mHeaderText.setVisibility(View.VISIBLE);
        mSearchIcon.setVisibility(View.VISIBLE);
       
        // Hiding the search field while restoring the icon and buttons undoes what
        // updateSearchMode did.
        mSearchLayout.setVisibility(GONE);
        
        // Without a listener, the toolbar's own state still changes but nothing else is told, and
        // the apps listener is not handed over.
        if (mListener != null) {
            mListener.onNavigationItemSelected(fragment);
            // The info menu gets the more-apps listener only once favorites is chosen, and nothing
            // here clears it when another section is selected.
            if (fragment == MainFragments.FAVORITES_FRAGMENT)
                mInfoMenu.setAppsListener(mAppsListener);
        }
    }
    
    /**
     * The buttons become INVISIBLE rather than GONE, so they keep their space while the search
     * field shows; the header and search icon are taken out of the layout.
     */
    public void updateSearchMode() {
        if (mHeaderText != null )
            mHeaderText.setVisibility(View.GONE);
        if (mButtonsLayout != null) {
            mButtonsLayout.setVisibility(View.INVISIBLE);
        }
        mSearchIcon.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Records fragmentID as current even when there is no header text. On phones,
     * SPLASHSCREEN_FRAGMENT matches none of the cases and leaves the header unchanged.
     */
    public void updateHeaderText(MainFragments fragmentID) {
        updateCategoryButtons(fragmentID);
        mCurrentFragment = fragmentID;
        if (mHeaderText != null) {
            if (fragmentID == MainFragments.FEATURED_FRAGMENT)
                mHeaderText.setText(mContext.getString(R.string.featured));
            if (fragmentID == MainFragments.SHOWS_FRAGMENT)
                mHeaderText.setText(mContext.getString(R.string.shows));
            if (fragmentID == MainFragments.VIDEOS_FRAGMENT)
                mHeaderText.setText(mContext.getString(R.string.videos));
            if (fragmentID == MainFragments.SCHEDULE_FRAGMENT)
                mHeaderText.setText(mContext.getString(R.string.schedule));
            if (fragmentID == MainFragments.FAVORITES_FRAGMENT)
                mHeaderText.setText(mContext.getString(R.string.my_channel));
        }
    }

    /**
     * Does nothing on phones, where the buttons are null.
     */
    private void updateCategoryButtons(MainFragments fragmentID) {
        
        if(mFeaturedButton != null && mShowsButton != null && 
                mVideosButton != null && mScheduleButton != null && mFavoritesButton != null)
        {
            // Resetting all five buttons first means exactly one ends up active.
            mFeaturedButton.setInactive();
            mShowsButton.setInactive();
            mVideosButton.setInactive();
            mScheduleButton.setInactive();
            mFavoritesButton.setInactive();
            
            switch (fragmentID) {
            case SHOWS_FRAGMENT:
                mShowsButton.setActive();
                break;
            case VIDEOS_FRAGMENT:
                mVideosButton.setActive();
                break;
            case SCHEDULE_FRAGMENT:
                mScheduleButton.setActive();
                break;
            case FAVORITES_FRAGMENT:
                mFavoritesButton.setActive();
                break;
            // SPLASHSCREEN_FRAGMENT falls to the default, so the featured button is highlighted.
            case FEATURED_FRAGMENT:
            default:
                mFeaturedButton.setActive();
                break;
            }
        }
        
    }
    
    /**
     * Returns the last section passed to updateHeaderText, or FEATURED_FRAGMENT before any call.
     */
    public MainFragments getCurrentFragment()
    {
        return mCurrentFragment;
    }
}
