/*
 * Shows one show's image, name, description and action buttons, and fills them in only when
 * setModel supplies the show after onCreateView has found the views. onCreateView must run first:
 * it looks up the views and creates the favorites storage that setModel and the click handlers
 * use. The favorite button stays disabled until setModel enables it, so its toggle cannot run
 * before a show is set. Schedule clicks go to the callback given to setCallback, and the host
 * calls updateScheduleButton with the first air date to either show that date or collapse the
 * button. Tablet and phone layouts differ: the favorite button is a text Button on tablets and an
 * ImageButton on phones, and the play button is wired only on phones.
 */
package com.veltavo.apl.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavo.apl.Activities.ShowViewActivity;
import com.veltavo.apl.R;
import com.veltavo.apl.Utils.FavoritesSerializators;
import com.veltavo.apl.Utils.FavoritesStorage;
import com.veltavo.apl.Utils.ScreenInformation;
import com.veltavo.apl.Utils.ShareUtils;
import com.veltavo.apl.Utils.TrackingHelper;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.widgets.ResizableWebImageView;

public class ShowDetailsFragment extends Fragment {
    /**
     * Implemented by the host to receive schedule-button clicks together with the show currently
     * displayed.
     */
    public interface ShowDetailsFragmentCallback {
        void onScheduleButtonClick(Objects model);
    }

    private ResizableWebImageView mImageView = null;
    private TextView mAboutTextView = null;
    private TextView mNameTextView = null;
    private TextView mScheduleButtonDateOverlay = null;
    private View mScheduleButtonContainer = null;
    private View mFavoriteShowButton = null;
    private View mScheduleButton = null;
    /**
     * Show currently displayed; null until setModel, and the share, buy and schedule handlers read
     * it at click time rather than capturing it.
     */
    private Objects mModel = null;
    /**
     * Created in onCreateView; setModel and the favorite click handler both use it, so setModel
     * must be called after the view exists.
     */
    private FavoritesStorage mFavoritesStorage = null;
    private ShowDetailsFragmentCallback mCallback = null;

    public ShowDetailsFragment() {
        // to have an empty constructor for instantization by the Activity class
    }

    public void setCallback(ShowDetailsFragmentCallback callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_details_fragment, container, false);
        mImageView = (ResizableWebImageView)view.findViewById(R.id.show_details_image);
        mAboutTextView = (TextView)view.findViewById(R.id.show_details_description_text);
        mNameTextView = (TextView)view.findViewById(R.id.show_details_series_title_text);

        // Click handler for the play button
        if (!ScreenInformation.isTablet(getActivity())) {
            // The host is cast to ShowViewActivity here, so on phones this fragment must live in
            // that activity for the play click to work.
            view.findViewById(R.id.show_details_fragment_play_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ShowViewActivity) getActivity()).onPlayButtonClick();
                }
            });
        }

        // Force the 16:9 aspect ratio before the image is set
        mImageView.setAspectRatio(16, 9);

        // The storage is opened for the SHOWS favorites type, so favorites saved here are kept
        // apart from other favorite kinds.
        mFavoritesStorage = new FavoritesStorage(getActivity(), FavoritesStorage.Type.SHOWS);

        initFavoriteButton(view);
        initShareButton(view);
        initScheduleButton(view);

        return view;
    }

    private void initFavoriteButton(View view) {
        mFavoriteShowButton = view.findViewById(R.id.show_details_fragment_favourite_button);
        if (mFavoriteShowButton != null) {
            // Disabled until setModel runs, because the handler below serializes mModel and needs
            // a show to work on.
            mFavoriteShowButton.setEnabled(false);
            mFavoriteShowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FavoritesSerializators.ShowSerializator serializer;
                    serializer = new FavoritesSerializators.ShowSerializator();
                    serializer.setData(mModel);

                    // Toggles membership: a show not yet stored is added and the button turns
                    // active only if addFavorite reports success; a stored show is removed and the
                    // button turns inactive without checking any result.
                    if (!mFavoritesStorage.isFavorite(serializer)) {
                        if (mFavoritesStorage.addFavorite(serializer)) {
                            setFavoriteButton(true);
                        }
                    } else {
                        mFavoritesStorage.delFavorite(serializer);
                        setFavoriteButton(false);
                    }
                }
            });
        }
    }

    private void initShareButton(View view) {
        View btn = view.findViewById(R.id.show_details_fragment_share_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the share under the show's name before opening the chooser, using the show
                // set by the latest setModel call.
                TrackingHelper.shareEvent(mModel.getName(), null);
                Intent shareIntent = ShareUtils.createSoMeChooser(getActivity(), mModel);
                getActivity().startActivity(shareIntent);
            }
        });
    }

    private void initScheduleButton(View view) {
        mScheduleButton = view.findViewById(R.id.show_details_fragment_schedule_button);
        mScheduleButtonDateOverlay = (TextView)view.findViewById(R.id.show_details_fragment_schedule_button_date_overlay);
        mScheduleButtonContainer = view.findViewById(R.id.show_details_fragment_schedule_button_container);

        // The null check lets layouts that have no schedule button skip the wiring and leave it
        // hidden.
        if (mScheduleButton != null) {
            mScheduleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the show as it is at click time; the click is dropped when no
                    // callback has been set.
                    if (mCallback != null) mCallback.onScheduleButtonClick(mModel);
                }
            });
            mScheduleButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from setModel rather than onCreateView because whether the button appears depends on
     * the show's download link.
     */
    private void initBuyButton(View view) {
        View button = view.findViewById(R.id.show_details_fragment_buy_button);

        String link = mModel.getGoogle_play_download_link();
        // The button is shown only for a non-null, non-empty link in a layout that contains it;
        // otherwise it keeps its layout visibility.
        if (link != null && !link.equals("") && button != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent buy = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(mModel.getGoogle_play_download_link()));
                    // FLAG_ACTIVITY_NEW_DOCUMENT opens the target as its own task entry and
                    // FLAG_ACTIVITY_NO_HISTORY keeps it off the back stack once the user leaves
                    // it.
                    buy.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                    | Intent.FLAG_ACTIVITY_NO_HISTORY
                    );
                    String title = getString(R.string.select_preferred_intent);
                    // Wrapping in a chooser lets the user pick which installed app opens the link,
                    // under the title from the string resource.
                    startActivity(Intent.createChooser(buy, title));
                }
            });
        }
    }

    /**
     * Binds a show to the views found in onCreateView, so it must be called after the view is
     * created.
     */
    public void setModel(Objects model) {
        mModel = model;

        if (mFavoriteShowButton != null) {
            mFavoriteShowButton.setEnabled(true);

            FavoritesSerializators.ShowSerializator serializer = new FavoritesSerializators.ShowSerializator();
            serializer.setData(model);

            // Only the active state is set here; the button is switched to inactive by the click
            // handler.
            if (mFavoritesStorage.isFavorite(serializer))
                setFavoriteButton(true);
        }

        // Tablets prefer the retina image and fall back to the regular one: a retina URL of null
        // or "" makes the view load getAbout_image_url instead.
        if (ScreenInformation.isTablet(getActivity())) {
            // Tablet gets special retina image
            String url = model.getAbout_image_retina_url();
            if (url != null && !url.equals(""))
                mImageView.setImageURI(model.getAbout_image_retina_url());
            else
                mImageView.setImageURI(model.getAbout_image_url());
        } else {
            // Phones use the regular image
            mImageView.setImageURI(model.getAbout_image_url());
        }

        mAboutTextView.setText(model.getAbout());
        mNameTextView.setText(model.getName());

        // getView returns the view inflated in onCreateView, where the buy button is looked up.
        initBuyButton(getView());
    }

    /**
     * With a date, the overlay shows its day of the month, so a date on the 7th displays "7"; with
     * null, the button container is collapsed and hidden.
     */
    public void updateScheduleButton(Time firstAirDateInSchedule) {
        if (mScheduleButton != null) {
            if (firstAirDateInSchedule != null) {
                if (mScheduleButtonDateOverlay != null) {
                    mScheduleButtonDateOverlay.
                            setText(Integer.toString(firstAirDateInSchedule.monthDay));
                }
                mScheduleButtonContainer.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE alone would still reserve the container's space, so its size, margins
                // and padding are zeroed to leave no gap; the cast expects the container to sit in
                // a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mScheduleButtonContainer.getLayoutParams();
                params.width = 0;
                params.height = 0;
                params.leftMargin = 0;
                params.topMargin = 0;
                mScheduleButtonContainer.setLayoutParams(params);
                mScheduleButtonContainer.setPadding(0, 0, 0, 0);
                mScheduleButtonContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The widget type is chosen by screen class: tablets get a Button with a left drawable and a
     * label, phones an ImageButton icon, and the cast must match the layout in use.
     */
    private void setFavoriteButton(boolean setActive) {

        if (ScreenInformation.isTablet(getActivity())) {
            Button fav = (Button) mFavoriteShowButton;
            if (setActive) {
                fav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_favorite_active, 0, 0, 0);
                fav.setText(R.string.make_favorite_button_unfavorite);
            } else {
                fav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_favorite, 0, 0, 0);
                fav.setText(R.string.make_favorite_button);
            }
        }
        else{
            ImageButton fav = (ImageButton) mFavoriteShowButton;
            if (setActive) {
                fav.setImageResource(R.drawable.add_favorite_active);
            } else {
                fav.setImageResource(R.drawable.add_favorite);
            }

        }
    }
}
