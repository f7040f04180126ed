/*
 * Guards the link between the code and its resources under Robolectric. Three text tables list,
 * per layout, the ids the code looks up and the types it casts them to: one for both device kinds,
 * one for phones only and one for tablets only. checkLayouts inflates each named layout once per
 * test, resolving names by reflection on R.layout and R.id. It asserts that each listed view
 * exists with that type, or for a static fragment that its declared class matches. The third test
 * checks that each packaged R id maps back to an entry of the same name and type. It then scans
 * the source trees for R.type.name uses and checks that each one resolves.
 */
package com.veltavo.apl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each layout the code inflates inflates on phone and tablet, with the views (and static fragments)
 * the code looks up in it, of the types it casts them to; the packaged resources carry R's ids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    /**
     * One line per layout, "layout: id Type, ..." (wrapped lines are indented): the views looked up
     * on both kinds of device; "~" stands for the layout's name and "_", "." for the layout's root.
     */
    private static final String BOTH = """
        activity_main: main_activity_main_toolbar MainToolbar, main_fragment_container ViewGroup,
            main_activity_ad_banner_container RelativeLayout
        favorites_fragment_container: favorites_fragment_container ViewGroup
        favorites_show_details_item: favorites_show_details_grid_image ResizableWebImageView,
            favorites_show_details_grid_title TextView, favorites_show_details_grid_show_details TextView,
            favorites_show_details_grid_play_button ImageButton,
            favorites_show_details_grid_schedule_button ImageButton,
            favorites_show_details_grid_schedule_button_date_overlay TextView,
            favorites_show_details_grid_schedule_button_container View
        favorites_video_item: favorites_video_view ResizableWebImageView
        favorites_view_fragment: favorites_videos_empty_text TextView, favorites_shows_empty_text TextView,
            favorites_videos GridView, favorites_shows GridView
        featured_video_grid_web_item: video_grid_web_item_image ResizableWebImageView,
            video_grid_web_item_full_episode_label TextView, video_grid_web_item_playlist_label TextView,
            video_grid_web_item_image_play_button ImageView, video_grid_web_item_series_title TextView,
            video_grid_web_item_episode_title TextView
        featured_view_fragment
        horizontal_layout: . LinearLayout
        main_toolbar: more_icon View, search_layout LinearLayout, search_edit_text EditText, search_icon View,
            search_loading_indicator ProgressBar
        message_dialog: ~title_text TextView, ~text TextView, ~styled_text WebView, android:button1 Button
        more_apps_item: ~image ResizableWebImageView, ~title TextView, ~description TextView
        more_apps_view: more_apps_list_view ListView
        schedule_date_fragment: ~date_items_holder ViewGroup, ~date_items_scrollview HorizontalScrollView,
            ~button_on_now_button View, ~month_text TextView
        schedule_date_item: . ViewGroup, ~weekday_text TextView, ~date_number TextView, ~date_frame View
        schedule_timetable_fragment: ~time_labels ListView, ~timetable ListView
        schedule_timetable_item: ~title_text TextView, timetable_item_time_text TextView,
            ~on_now_container FrameLayout, ~select_marker View
        schedule_timetable_time_label_item: timetable_timetable_time_label_item_text TextView
        schedule_video_info_fragment: ~display_title_text TextView, ~description_text TextView, ~time_text TextView,
            ~episode_title_text TextView, ~image ResizableWebImageView, ~play_button View, ~share_button View,
            ~parental_rating ImageView, ~alarm_button View, ~top_part View
        schedule_view_fragment: ~date_fragment_container ViewGroup, ~timetable_fragment_container ViewGroup,
            ~video_info_fragment_container ViewGroup
        search_view_activity: search_view_main_toolbar MainToolbar, search_loading_indicator ProgressBar,
            search_edit_text EditText
        search_view_list_category_item: search_list_group_header_text TextView,
            search_list_group_header_icon ImageView
        search_view_list_item: ~image ResizableWebImageView, ~title_text TextView
        show_details_fragment: show_details_image ResizableWebImageView, show_details_description_text TextView,
            show_details_series_title_text TextView, ~share_button View
        show_grid_item: ~image ResizableWebImageView, ~selected_overlay View
        show_videos_fragment: show_videos_grid GridView
        show_view_activity: show_view_main_toolbar MainToolbar, show_details_fragment ShowDetailsFragment,
            show_videos_fragment ShowVideosFragment, show_activity_ad_banner_container RelativeLayout
        shows_view_fragment: shows_view_list ListView
        shows_view_list_item: ~image ResizableWebImageView, ~series_title_text TextView, ~play_button View
        splash
        video_grid_web_item: ~image ResizableWebImageView, ~full_episode_label TextView, ~playlist_label TextView,
            ~image_play_button ImageView, ~series_title TextView, ~episode_title TextView
        video_info_fragment: ~main_layout RelativeLayout, ~videoview FWVideoView, ~video_holder SurfaceView,
            ~full_screen_button VideoFullScreenControl, ~video_thumbnail ResizableWebImageView,
            ~not_available_title TextView, ~video_progress ProgressBar, ~buttons_layout ViewGroup,
            ~textviews_and_buttons_layout LinearLayout, ~show_title TextView, ~episode_name TextView,
            ~episode_description TextView, ~share_button View, ~buy_button View
        video_player_activity: video_player_main_toolbar MainToolbar, video_info_fragment VideoInfoFragment,
            video_related_videos_fragment VideoPlayerRelatedVideosGridFragment
        video_player_related_videos_grid_fragment: video_player_related_videos_grid GridView
        video_related_grid_web_item: ~image ResizableWebImageView, ~full_episode_label TextView,
            ~playlist_label TextView, ~image_play_button ImageView, ~series_title TextView, ~episode_title TextView,
            ~selected_bg ResizableWebImageView, ~currently_playing_tag TextView
        videos_view_fragment
        """;

    /**
     * Lookups found only in the default, phone, layouts. A layout named in both tables is inflated
     * once, and these rows are checked against that same tree.
     */
    private static final String PHONE = """
        favorites_view_fragment: favorites_shows_grid_wrapper LinearLayout,
            favorites_videos_grid_wrapper LinearLayout, favorites_shows_button CategoryButton,
            favorites_videos_button CategoryButton
        featured_view_fragment: latest_videos_grid_wrapper LinearLayout, latest_videos_grid GridView,
            featured_shows_grid_wrapper LinearLayout, featured_shows_grid GridView,
            featured_shows_button CategoryButton, latest_videos_button CategoryButton
        main_toolbar: channel_icon ImageView, header_text TextView
        search_view_activity: search_list ExpandableListView
        show_details_fragment: ~play_button View, ~favourite_button ImageButton
        shows_view_list_item: ~favourite_button ImageButton
        video_info_fragment: ~favourite_button ImageButton, ~related_videos_button View
        videos_view_fragment: full_episodes_grid GridView, most_recent_videos_grid GridView,
            full_episodes_button CategoryButton, most_recent_videos_button CategoryButton
        """;

    /**
     * Lookups found only in the tablet layouts, checked under large-land. An id can have another
     * type here: show_details_fragment_favourite_button is a Button here and an ImageButton on
     * phones.
     */
    private static final String TABLET = """
        favorites_view_fragment: favorites_videos ExpandableGridView, favorites_shows ExpandableGridView
        featured_view_fragment: featured_shows_pager ViewPager, most_popular_videos_pager ViewPager
        main_toolbar: ~button_layout LinearLayout, featured_view_button MainToolbarButton,
            shows_view_button MainToolbarButton, videos_view_button MainToolbarButton,
            schedule_view_button MainToolbarButton, my_channel_view_button MainToolbarButton
        schedule_timetable_fragment: ~selector View
        search_view_activity: search_view_shows_grid GridView, search_view_videos_grid GridView,
            search_view_no_videos TextView, search_view_no_shows TextView
        show_details_fragment: ~favourite_button Button
        shows_view_list_item: ~favourite_button Button, ~description TextView, ~right_part View,
            ~schedule_button Button, ~schedule_button_date_overlay TextView
        video_info_fragment: ~favourite_button Button
        video_player_activity: video_player_divider View
        videos_view_fragment: full_episodes_grid_wrapper LinearLayout, full_episodes_grid_view ExpandableGridView,
            most_popular_videos_grid_wrapper LinearLayout, most_popular_videos_grid ExpandableGridView
        """;

    /** Views the code looks up only if a layout has them (null-checked); no layout has them. */
    private static final List<String> OPTIONAL_VIEWS = Arrays.asList("schedule_video_info_fragment_parental_rating_nonshow",
            "schedule_video_info_fragment_alarm_button_nonshow", "schedule_video_info_fragment_show_title",
            "schedule_video_info_fragment_show_description", "schedule_video_info_fragment_divider");

    /**
     * Inflates each layout in an activity and looks its views up as the code does; a static
     * {@code <fragment>} becomes a placeholder with its id, and its class is kept for the check.
     */
    private static void checkLayouts(String device) throws Exception {
        // A bare created Activity gives inflation a themed context. The plain Application from
        // @Config keeps the app's own startup out of the test.
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        // Maps each fragment placeholder's view id to the class name from the fragment tag's
        // android:name attribute.
        Map<Integer, String> fragments = new HashMap<>();
        // The clone gets the factory, which setFactory2 accepts only once per inflater, and the
        // activity's own inflater is left untouched.
        LayoutInflater inflater = LayoutInflater.from(host.getApplicationContext()).cloneInContext(host);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return onCreateView(name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // Returning null lets the inflater build every other tag as usual, so only
                // fragment tags are replaced and no fragment class is instantiated.
                if (!name.equals("fragment")) {
                    return null;
                }
                // The View constructor reads android:id from the tag's attributes, so the
                // placeholder carries the id the code looks up; one without an id is stored under
                // View.NO_ID.
                View place = new FrameLayout(context, attrs);
                fragments.put(place.getId(), attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name"));
                return place;
            }
        });
        // Keyed by layout name, so BOTH and the device table check the same inflated tree.
        Map<String, ViewGroup> inflated = new HashMap<>();
        for (String table : new String[] {BOTH, device}) {
            // The text block drops the common indent, so wrapped lines still start with a newline
            // and spaces. Replacing that with one space rejoins each row: "a: x T,\n    y U"
            // becomes "a: x T, y U".
            for (String row : table.strip().replaceAll("\\n +", " ").split("\n")) {
                String layout = row.split(": ")[0];
                ViewGroup parent = inflated.get(layout);
                if (parent == null) {
                    // Attaching to a FrameLayout makes the layout's root the parent's child 0,
                    // which the "." entry checks.
                    parent = new FrameLayout(host);
                    inflater.inflate(R.layout.class.getField(layout).getInt(null), parent, true);
                    inflated.put(layout, parent);
                }
                // Rows without a colon, such as splash, only have to inflate.
                for (String lookup : row.contains(": ") ? row.split(": ")[1].split(", ") : new String[0]) {
                    // "~" expands to the layout name and an underscore: in schedule_date_item,
                    // ~date_frame becomes schedule_date_item_date_frame.
                    String name = lookup.split(" ")[0].replace("~", layout + "_");
                    Class<?> type = type(lookup.split(" ")[1]);
                    // "." maps to 0, which stands for the root. Names starting with android: such
                    // as android:button1 resolve against the platform R.id and the others against
                    // the app's R.id. A name with no field throws NoSuchFieldException, which
                    // fails the test.
                    int id = name.equals(".") ? 0 : (name.startsWith("android:") ? android.R.id.class : R.id.class)
                            .getField(name.replace("android:", "")).getInt(null);
                    View view = id == 0 ? parent.getChildAt(0) : parent.findViewById(id);
                    // A fragment type passes only if its placeholder exists and the recorded
                    // android:name equals the class's full name. A view type needs isInstance,
                    // which is false for null, so a missing view fails.
                    boolean fits = Fragment.class.isAssignableFrom(type)
                            ? view != null && type.getName().equals(fragments.get(id)) : type.isInstance(view);
                    assertTrue(layout + ": " + name + " is " + view, fits);
                }
            }
        }
    }

    /** The class a layout table names: a view or fragment class of the platform, support library or app. */
    private static Class<?> type(String name) {
        // Packages are tried in this order and the first class found wins. So ViewPager resolves
        // in the support package, and MainToolbar and the fragment classes resolve in the app's
        // packages.
        for (String pkg : new String[] {"android.view.", "android.widget.", "android.webkit.", "android.support.v4.view.",
                "com.veltavo.apl.widgets.", "com.veltavo.apl.Fragments."}) {
            try {
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException e) {
                // next package
            }
        }
        // No package holding the name fails the test rather than skipping that lookup.
        throw new AssertionError("no class " + name);
    }

    @Test
    public void phoneLayoutsHoldTheViewsTheCodeLooksUp() throws Exception {
        checkLayouts(PHONE);
    }

    @Test
    @Config(qualifiers = "large-land")
    public void tabletLayoutsHoldTheViewsTheCodeLooksUp() throws Exception {
        checkLayouts(TABLET);
    }

    @Test
    public void thePackagedResourcesCarryTheIdsOfRAndEveryNameTheCodeUses() throws Exception {
        // Each R field outside styleable must map back to an entry of the same name; entry names
        // with dots, as in style names, become underscores in R field names.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int resolved = 0;
        for (Class<?> type : R.class.getClasses()) {
            // styleable fields are int arrays and attribute indexes, not resource ids, so reading
            // them with getInt would not give an id.
            for (Field field : type == R.styleable.class ? new Field[0] : type.getFields()) {
                int id = field.getInt(null);
                try {
                    assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
                } catch (Resources.NotFoundException notPackaged) {
                    continue;
                }
                // The simple name of the R inner class, such as layout or id, must equal the
                // resource's type name.
                assertEquals(field.getName(), type.getSimpleName(), res.getResourceTypeName(id));
                resolved++;
            }
        }
        assertTrue(resolved > 300);

        // The lookbehind rejects a word character or dot before R, so android.R.id.x is not
        // matched; group 1 is the type and group 2 the name.
        Pattern use = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)");
        // Relative roots resolve against the working directory, so the test must run from the
        // module directory holding src/main/java and stubs/main.
        for (String root : new String[] {"src/main/java", "stubs/main"}) {
            List<Path> files;
            // try-with-resources closes the walk's directory handles before the files are read.
            try (Stream<Path> walk = Files.walk(Paths.get(root))) {
                files = walk.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList());
            }
            for (Path file : files) {
                Matcher m = use.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                while (m.find()) {
                    // Uses of styleable and OPTIONAL_VIEWS names are skipped. For any other use,
                    // an unknown type or name throws and fails the test, and a known name must map
                    // to a packaged entry of that name.
                    if (!m.group(1).equals("styleable") && !OPTIONAL_VIEWS.contains(m.group(2))) {
                        int id = Class.forName(R.class.getName() + "$" + m.group(1)).getField(m.group(2)).getInt(null);
                        assertEquals(file + " names " + m.group(), m.group(2),
                                res.getResourceEntryName(id).replace('.', '_'));
                    }
                }
            }
        }
    }
}
