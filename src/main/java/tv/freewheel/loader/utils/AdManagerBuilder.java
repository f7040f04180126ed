/*
 * Builds ad manager objects from a class given at construction, using reflection so this code
 * depends only on IAdManager. newAdManager calls the class's (Context, int) constructor with the
 * stored context and the current log level. It then passes the stored strings to setVersion and
 * setApiVersion. getAdManagerInstance caches the result in a static field shared by every builder,
 * and resetAdManagerInstance clears it so the next call builds a new one.
 */
package tv.freewheel.loader.utils;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.loader.AdManagerLoader;

public class AdManagerBuilder {
	public String pendingApkVersionString = null;
	public String apkVersionString; // the apk version passed to setVersion 
	public String apiVersionString; // the api version passed to setApiVersion 
	private Class<?> adManagerClass = null; 
	private static IAdManager adManagerInstance = null; // cached instance shared by all builders 
	private Context appContext;
	
	public AdManagerBuilder (Class<?> adManagerClass, String apiVersionString, String apkVersionString, Context appContext){
		this.adManagerClass = adManagerClass;
		this.apiVersionString = apiVersionString;
		this.apkVersionString = apkVersionString;
		this.appContext = appContext;
	}
	
	/*
	 * Caller is responsible to cache this value if necessary 
	 */
	public IAdManager newAdManager () throws AdManagerLoader.FpkBrokenException{
		// Every failure is wrapped as FpkBrokenException carrying the cause's message. This
		// includes a missing constructor or method, a failed cast to IAdManager, or an exception
		// thrown inside the constructor or setters.
		try {
			Class<?>[] parameterTypes = {Context.class, int.class}; 
			Constructor<?> ctor = adManagerClass.getDeclaredConstructor(parameterTypes);

			IAdManager am = (IAdManager) ctor.newInstance (appContext, Logger.getLogLevel());
			initAdManagerInstance (adManagerClass, am); 
			return am;
		} catch (Throwable e){ 
			e.printStackTrace();
			throw new AdManagerLoader.FpkBrokenException("newAdManager() failed, possibly API incompatible: " + e.getMessage()); 
		}
	}
	
	/*
	 * Provide a reference to simple caching the instance
	 */
	public IAdManager getAdManagerInstance () throws AdManagerLoader.FpkBrokenException {
		// The cache is static, so a later builder with other version strings gets the first
		// builder's instance until resetAdManagerInstance runs.
		if (adManagerInstance == null) {
			adManagerInstance = newAdManager();
		}
		return adManagerInstance; 
	}
	
	public void resetAdManagerInstance () {
		adManagerInstance = null; 
	}
	
	// sets apk and api version on the new instance via reflection 
	private void initAdManagerInstance (Class<?> c, IAdManager am) 
		throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		// getMethod finds only public methods, including inherited ones, taking one String.
		// setVersion always runs before setApiVersion.
		Class<?>[] parameterTypes = {String.class};  
		Method versionSetter = c.getMethod("setVersion", parameterTypes);
		versionSetter.invoke(am, this.apkVersionString);
		versionSetter = c.getMethod("setApiVersion", parameterTypes);   
		versionSetter.invoke(am, this.apiVersionString);
	}
}
