package tv.freewheel.ad.factories;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Constructor;

import tv.freewheel.ad.interfaces.IAdManagerLoader;

/**
 * Factory class used to obtain an IAdManagerLoader instance.
 *
 * The loader class is looked up by name and created once; later calls return the same instance.
 */
public class AdManagerLoaderFactory {
    private static IAdManagerLoader instance = null;

    /**
     * Return an {@link IAdManagerLoader} instance.
     *
     * @param appContext is passed to the AdManagerLoader constructor
     * @return An instance of {@link IAdManagerLoader}
     */
    public static IAdManagerLoader getInstance(Context appContext) {
        if (instance != null)
            return instance;
        Class<?> adManagerLoaderClass;
        try {
            adManagerLoaderClass = Class
                    .forName("tv.freewheel.loader.AdManagerLoader");
        } catch (ClassNotFoundException e) {
            //If we get here, then the AdManagerLoader is not packaged with the client application
            throw (new RuntimeException("AdManagerLoader class not found: "
                    + e.getMessage()));
        }

        try {
            Class<?>[] constructor_signature = { Context.class };
            Constructor<?> ctor = adManagerLoaderClass
                    .getDeclaredConstructor(constructor_signature);
            instance = (IAdManagerLoader) ctor.newInstance(appContext);
            return instance;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Return an {@link IAdManagerLoader} instance.
     *
     * @param activity will be used to obtain a context.
     * @return An instance of {@link IAdManagerLoader}
     */
    public static IAdManagerLoader getInstance(Activity activity) {
        return getInstance(activity.getApplicationContext());
    }

}
