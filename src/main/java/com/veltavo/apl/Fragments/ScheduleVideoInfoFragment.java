/*
 * Shows the details of one schedule item (a show or a non-show event) and lets the user act on it.
 * updateItemView is the entry point: it fills the text views, picks the rating icon (recording
 * whether one exists), wires the calendar button, and then either fills the show section (image,
 * title, description, favorite, play and share buttons) or hides it. The visibility step reads the
 * rating flag set just before it, so these calls must keep their order. Several views are optional
 * in the inflated layout and are checked for null before use. The host receives show and toolbar
 * events through the callback interface.
 */
package com.veltavo.apl.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavo.apl.R;
import com.veltavo.apl.Utils.FavoritesSerializators;
import com.veltavo.apl.Utils.FavoritesStorage;
import com.veltavo.apl.Utils.ScheduleDateUtils;
import com.veltavo.apl.Utils.ShareUtils;
import com.veltavo.apl.Utils.TrackingHelper;
import com.veltavo.apl.model.ScheduleItemModel;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.widgets.ResizableWebImageView;

public class ScheduleVideoInfoFragment extends Fragment {

    /**
     * Set in onCreateView; every view lookup goes through it, so updateItemView called before
     * onCreateView would throw a NullPointerException.
     */
    private View mRootView = null;
    /**
     * Host that receives show and toolbar events; null until setCallback is called.
     */
    private ScheduleVideoInfoFragmentCallback mCallback = null;
    /**
     * Created in onCreateView for the SHOWS type; read when the favorite button is set up and on
     * each favorite click.
     */
    private FavoritesStorage mFavoritesStorage = null;
    /**
     * Show of the item most recently passed to updateItemView, or null when that item is an event;
     * the favorite click handler reads this field, not the show captured when the listener was
     * made.
     */
    private Objects mShowObject = null;
    /**
     * Written by setParentalRatingIcon and read by setShowRelatedItemsVisibility, so the icon must
     * be set before visibility is decided.
     */
    private boolean mHaveParentalRating = false;

    public ScheduleVideoInfoFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState) {

        mRootView = inflater.inflate(
            R.layout.schedule_video_info_fragment, container, false);
        // Favorites here are shows, matching the ShowSerializator built in setupFavoriteButton.
        mFavoritesStorage = new FavoritesStorage(getActivity(), FavoritesStorage.Type.SHOWS);

        return mRootView;
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // Going hidden puts the generic schedule title back, replacing the item title the parent
        // sets on phones when it shows this fragment.
        if (hidden) {
            resetToolbarHeader();
        }
    }

    /**
     * Implemented by ScheduleViewFragment, which forwards both calls to its own host.
     */
    public interface ScheduleVideoInfoFragmentCallback {
        /**
         * Open the videos of a show
         * @param show show object data
         */
        void goToShowVideos(Objects show);
        /**
         * Update schedule fragment Toolbar header
         * @param text text what must be in Toolbar header
         */
        void updateToolbarHeader(String text);
    }

    /**
     * Setting ScheduleVideoInfoFragment callback
     * @param callback ScheduleVideoInfoFragmentCallback implementing class
     */
    public void setCallback(final ScheduleVideoInfoFragmentCallback callback) {
        mCallback = callback;
    }

    public void resetToolbarHeader() {
        // No callback exists before setCallback, and getActivity returns null once detached, which
        // getString needs.
        if ((mCallback != null) && (getActivity() != null)) {
            mCallback.updateToolbarHeader(getActivity().getString(R.string.schedule));
        }
    }

    /**
     * Create calendar event
     */
    private void createCalendarEvent(final ScheduleItemModel model) {
        // End time is the begin time plus the slot length in minutes; normalize carries any
        // overflow into hours and days, e.g. 23:40 plus a 45-minute slot gives minute 85, which
        // becomes 00:25 on the next day.
        Time beginTime = ScheduleDateUtils.parseGmtTime(model.getGmtBroadcastDate());
        Time endTime = new Time(beginTime);
        endTime.minute += model.getSlotLength().intValue();
        endTime.normalize(false);

        // An edit intent with the event MIME type opens a calendar editor prefilled with these
        // extras; this code does not write to the calendar itself.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("title", model.getDisplayTitle());
        intent.putExtra("eventLocation", getResources().getString(R.string.network_name));
        // toMillis(false) does not ignore daylight saving when converting to epoch milliseconds.
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.toMillis(false));
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.toMillis(false));
        // With no app able to handle the intent, a toast is shown instead of letting the exception
        // end the app.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.schedule_error_no_calendar_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Update view
     * @param model ScheduleItemModel data
     */
    public void updateItemView(final ScheduleItemModel model) {
        // All four text views are required in the layout; findViewById returning null here would
        // throw on setText.
        TextView displayTitleTextView = (TextView) mRootView.findViewById(R.id.schedule_video_info_fragment_display_title_text);
        TextView descriptionTextView = (TextView) mRootView.findViewById(R.id.schedule_video_info_fragment_description_text);
        TextView timeTextView = (TextView) mRootView.findViewById(R.id.schedule_video_info_fragment_time_text);
        TextView episodeTitleTextView = (TextView) mRootView.findViewById(R.id.schedule_video_info_fragment_episode_title_text);

        // Kept for the favorite click handler; null when the item is an event.
        mShowObject = model.getShowObject();

        Time beginTime = ScheduleDateUtils.parseGmtTime(model.getGmtBroadcastDate());
        Time endTime = ScheduleDateUtils.getEndTime(beginTime, model.getSlotLength().intValue());
        displayTitleTextView.setText(model.getDisplayTitle());
        descriptionTextView.setText(model.getDisplayDescription());
        timeTextView.setText(ScheduleDateUtils.getScheduleTimeString(beginTime, endTime));
        episodeTitleTextView.setText(model.getDisplayEpisodeTitle());
        // Must run before setShowRelatedItemsVisibility, which shows or hides the rating views
        // according to the flag set here.
        setParentalRatingIcon(model);

        // Wired for both shows and events, since the alarm button exists in both modes.
        setupCalendarButton(model);

        // A show object marks a show item; its absence marks an event, for which only the common
        // fields above are filled.
        if (model.getShowObject() != null) { // If object show
            // Show all items
            updateShowInformation(model.getShowObject());

            setShowRelatedItemsVisibility(true);
        } else { // If object event
            // Hide show related items from layout
            setShowRelatedItemsVisibility(false);
        }
    }

    /**
     * Get all views that are used for show info only and hide or show them
     * - used for switch between Shows and Events items
     * @param visible show or hide views
     */
    private void setShowRelatedItemsVisibility(final boolean visible) {
        // Image, play, share, top part, main rating image and main alarm button are assumed
        // present; the favorite button, divider, non-show rating and alarm variants, show title
        // and description may be absent and are null-checked.
        ResizableWebImageView image = (ResizableWebImageView) mRootView.findViewById(R.id.schedule_video_info_fragment_image);
        View playButton = mRootView.findViewById(R.id.schedule_video_info_fragment_play_button);
        View shareButton = mRootView.findViewById(R.id.schedule_video_info_fragment_share_button);

        View favoriteButton = mRootView.findViewById(R.id.schedule_video_info_fragment_favourite_button);
        ImageView parentalRatingImage = (ImageView) mRootView.findViewById(R.id.schedule_video_info_fragment_parental_rating);
        ImageView parentalRatingImageNonShows = (ImageView) mRootView.findViewById(R.id.schedule_video_info_fragment_parental_rating_nonshow);
        View alarmButton = mRootView.findViewById(R.id.schedule_video_info_fragment_alarm_button);
        View alarmButtonNonShows = mRootView.findViewById(R.id.schedule_video_info_fragment_alarm_button_nonshow);
        View showTitle = mRootView.findViewById(R.id.schedule_video_info_fragment_show_title);
        View showDescription = mRootView.findViewById(R.id.schedule_video_info_fragment_show_description);
        View topPart = mRootView.findViewById(R.id.schedule_video_info_fragment_top_part);
        View divider = mRootView.findViewById(R.id.schedule_video_info_fragment_divider);

        if (visible) {
            if (favoriteButton != null) {
                favoriteButton.setVisibility(View.VISIBLE);
            }
            playButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
            topPart.setVisibility(View.VISIBLE);
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }

            // The rating image appears only when a recognised rating was found, in either mode.
            if (mHaveParentalRating) {
                parentalRatingImage.setVisibility(View.VISIBLE);
            } else {
                parentalRatingImage.setVisibility(View.GONE);
            }

            // If the layout has a separate non-show alarm button, only one of the two is visible
            // at a time; without it the main alarm button is left as it is.
            if (alarmButtonNonShows != null) {
                alarmButton.setVisibility(View.VISIBLE);
                alarmButtonNonShows.setVisibility(View.GONE);
            }

            if (parentalRatingImageNonShows != null) {
                parentalRatingImageNonShows.setVisibility(View.GONE);
            }

            if (showTitle != null) {
                showTitle.setVisibility(View.VISIBLE);
            }
            if (showDescription != null) {
                showDescription.setVisibility(View.VISIBLE);
            }
        } else {
            if (favoriteButton != null) {
                favoriteButton.setVisibility(View.GONE);
            }
            playButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            topPart.setVisibility(View.GONE);

            if (divider != null) {
                divider.setVisibility(View.GONE);
            }

            // For events, a layout with a non-show rating view moves the icon there and hides the
            // main one; otherwise the main rating image is used.
            if (parentalRatingImageNonShows != null) {
                parentalRatingImage.setVisibility(View.GONE);
                if (mHaveParentalRating) {
                    parentalRatingImageNonShows.setVisibility(View.VISIBLE);
                } else {
                    parentalRatingImageNonShows.setVisibility(View.GONE);
                }
            } else if (mHaveParentalRating) {
                parentalRatingImage.setVisibility(View.VISIBLE);
            } else {
                parentalRatingImage.setVisibility(View.GONE);
            }

            // For events the non-show alarm button replaces the main one when the layout has it.
            if (alarmButtonNonShows != null) {
                alarmButton.setVisibility(View.GONE);
                alarmButtonNonShows.setVisibility(View.VISIBLE);
            }

            if (showTitle != null) {
                showTitle.setVisibility(View.GONE);
            }
            if (showDescription != null) {
                showDescription.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set parental rating icon
     * @param model ScheduleItemModel data
     */
    private void setParentalRatingIcon(final ScheduleItemModel model) {
        // Expects a non-null rating string, since equals is called on it directly.
        String parentalRating = model.getParentalRating();
        // -1 means no matching icon.
        int parentalRatingIcon = -1;
        ImageView parentalRatingImage = (ImageView) mRootView.findViewById(R.id.schedule_video_info_fragment_parental_rating);
        ImageView parentalRatingImageNonShows = (ImageView) mRootView.findViewById(R.id.schedule_video_info_fragment_parental_rating_nonshow);

        // Matches are exact and case-sensitive; any other value, such as "tv-pg" or "TV-Y7-FV",
        // leaves the icon at -1.
        if (parentalRating.equals("TV-PG")) {
            parentalRatingIcon = R.drawable.parental_pg;
        }
        else if (parentalRating.equals("TV-G")) {
            parentalRatingIcon = R.drawable.parental_g;
        }
        else if (parentalRating.equals("TV-14")) {
            parentalRatingIcon = R.drawable.parental_14;
        }
        else if (parentalRating.equals("TV-MA")) {
            parentalRatingIcon = R.drawable.parental_ma;
        }
        else if (parentalRating.equals("TV-Y7")) {
            parentalRatingIcon = R.drawable.parental_y7;
        }
        else if (parentalRating.equals("TV-Y")) {
            parentalRatingIcon = R.drawable.parental_y;
        }

        // On an unknown rating the image resources are left unchanged; only the flag is cleared,
        // so the visibility step hides them.
        if (parentalRatingIcon == -1) { // If parental rating not found
            mHaveParentalRating = false;
        } else {
            // Set image into ImageViews
            parentalRatingImage.setImageResource(parentalRatingIcon);
            // The non-show rating view gets the same icon so switching modes needs no second
            // lookup.
            if (parentalRatingImageNonShows != null) {
                parentalRatingImageNonShows.setImageResource(parentalRatingIcon);
            }
            mHaveParentalRating = true;
        }
    }

    /**
     * Update show information
     * @param model show object data
     */
    private void updateShowInformation(final Objects model) {
        // Show show related items
        ResizableWebImageView image = (ResizableWebImageView) mRootView.findViewById(R.id.schedule_video_info_fragment_image);
        // Title and description views are optional in the layout.
        final TextView showTitle = (TextView) mRootView.findViewById(R.id.schedule_video_info_fragment_show_title);
        final TextView showDescription = (TextView) mRootView.findViewById(R.id.schedule_video_info_fragment_show_description);
        // Get url of show image and set it as image source to ImageView
        final String url = model.getBadge_url();

        // Set image into ImageView
        image.setImageURI(url);

        if (showTitle != null) {
            showTitle.setText(model.getName());
        }

        if (showDescription != null) {
            showDescription.setText(model.getAbout());
            // Posting delays the measurement until after layout, when the description's height,
            // line count and Layout are available.
            image.post(new Runnable() {
                @Override
                public void run() {
                    int maxLines = showDescription.getHeight() / showDescription.getLineHeight();
                    // Zero when the view is shorter than one line, in which case the text is left
                    // untouched.
                    if (maxLines > 0) {
                        if (showDescription.getLineCount() > maxLines) {
                            int lineEndIndex = showDescription.getLayout().getLineEnd(maxLines - 1);
                            final String fullText = showDescription.getText().subSequence(0, lineEndIndex - 3) + "...";
                            showDescription.setText(fullText);
                        }
                    }
                }
            });
        }

        // Favorite, play and share handlers are set only for shows; for events these buttons are
        // hidden.
        setupFavoriteButton(model);
        setupPlayButton(model);
        setupShareButton(model);
    }

    /**
     * One listener serves both alarm buttons and captures this item; each updateItemView call
     * replaces it with one for the new item.
     */
    private void setupCalendarButton(final ScheduleItemModel model) {
        View alarmButton = mRootView.findViewById(R.id.schedule_video_info_fragment_alarm_button);
        View alarmButtonNonShows = mRootView.findViewById(R.id.schedule_video_info_fragment_alarm_button_nonshow);

        // Set onClickListeners on Alarm buttons
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Alarm button opens a calendar event editor
                createCalendarEvent(model);
            }
        };
        alarmButton.setOnClickListener(onClickListener);
        if (alarmButtonNonShows != null) {
            alarmButtonNonShows.setOnClickListener(onClickListener);
        }
    }

    private void setupPlayButton(final Objects model) {
        View playButton = mRootView.findViewById(R.id.schedule_video_info_fragment_play_button);
        playButton.setOnClickListener(new View.OnClickListener() { // Go to show episodes fragment
            @Override
            public void onClick(final View v) {
                // Forwards to the host, which opens the show's videos.
                mCallback.goToShowVideos(model);
            }
        });
    }

    /**
     * The initial icon reflects whether the show is already stored as a favorite.
     */
    private void setupFavoriteButton(final Objects model) {
        // Show favorites button
        final ImageButton favoriteButton = (ImageButton) mRootView.findViewById(R.id.schedule_video_info_fragment_favourite_button);
        if (favoriteButton != null) {
            FavoritesSerializators.ShowSerializator serializer = new FavoritesSerializators.ShowSerializator();
            serializer.setData(model);
            if (mFavoritesStorage.isFavorite(serializer)) {
                favoriteButton.setImageResource(R.drawable.add_favorite_active);
            } else {
                favoriteButton.setImageResource(R.drawable.add_favorite);
            }

            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Toggles the favorite state of the current show; does nothing when the
                    // current item is an event.
                    if (mShowObject != null) {
                        FavoritesSerializators.ShowSerializator serializer = new FavoritesSerializators.ShowSerializator();
                        serializer.setData(mShowObject);
                        if (!mFavoritesStorage.isFavorite(serializer)) {
                            // The icon turns active only when addFavorite reports success, while
                            // removal switches the icon back without checking a result.
                            if (mFavoritesStorage.addFavorite(serializer)) {
                                favoriteButton.setImageResource(R.drawable.add_favorite_active);
                            }
                        } else {
                            mFavoritesStorage.delFavorite(serializer);
                            favoriteButton.setImageResource(R.drawable.add_favorite);
                        }
                    }
                }
            });
        }
    }

    private void setupShareButton(final Objects model) {
        // Show share button
        View btn = mRootView.findViewById(R.id.schedule_video_info_fragment_share_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The share is tracked with the show name before the chooser is opened.
                TrackingHelper.shareEvent(model.getName(), null);
                // The chooser intent is built from the show data.
                Intent i = ShareUtils.createSoMeChooser(getActivity(), model);
                getActivity().startActivity(i);
            }
        });
    }
}
