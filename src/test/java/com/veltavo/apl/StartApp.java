package com.veltavo.apl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.veltavo.apl.Activities.MainActivity;
import com.veltavo.apl.Fragments.FeaturedViewFragment;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.widgets.MainToolbar;
import com.veltavo.apl.widgets.MainToolbar.MainFragments;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (README): does the host's part. It launches the app as a phone does (the
 * launcher activity under DiscoveryApplication) against the content server stand-in, waits for
 * the splash to hand over, then opens each main section as its toolbar entry does, writes a PNG of
 * the screen into target/ and prints the titles on screen. Run: mvn -B -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServedAppTest {

    @Test
    public void start() throws IOException {
        System.out.println("Content server: " + sServer.baseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the splash to hand over", () -> {
            pass(Duration.ofMillis(100));
            return activity.getSupportFragmentManager()
                    .findFragmentByTag(Constants.MAIN_FRAGMENT_TAG) instanceof FeaturedViewFragment;
        });
        MainToolbar toolbar = (MainToolbar) activity.findViewById(R.id.main_activity_main_toolbar);
        for (MainFragments section : new MainFragments[] {MainFragments.FEATURED_FRAGMENT,
                MainFragments.SHOWS_FRAGMENT, MainFragments.VIDEOS_FRAGMENT,
                MainFragments.SCHEDULE_FRAGMENT, MainFragments.FAVORITES_FRAGMENT}) {
            if (section != MainFragments.FEATURED_FRAGMENT) {
                toolbar.dispatchNavigationItemSelected(section);
            }
            settle();
            View screen = activity.getWindow().getDecorView();
            File png = new File("target", section.name().toLowerCase().replace("_fragment", "") + ".png");
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Set<String> titles = new LinkedHashSet<>();
            collectTexts(screen, titles);
            System.out.println(png + ": " + String.join(" | ", titles));
        }
    }

    /** Runs the main looper for two seconds while the feeds, images and the banner arrive. */
    private static void settle() {
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            pass(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void collectTexts(View view, Set<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            // Image tiles (Featured) carry no text: their items' names say what they show.
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                for (String getter : new String[] {"getName", "getTitle"}) {
                    try {
                        Object name = adapter.getItem(i).getClass().getMethod(getter).invoke(adapter.getItem(i));
                        texts.add(String.valueOf(name).trim());
                        break;
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        // not a named item
                    }
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
