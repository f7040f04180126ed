// Stand-in for the ad SDK's renderer FPK file (tv.freewheel.staticlib.utils.fpk), which no
// registry serves and no job reaches: it does not open the package; loadClass() gives the
// statically linked renderer that RemoteRendererModule.STATIC_RENDERER_NAME names for the module.
package tv.freewheel.staticlib.utils.fpk;

import android.app.Activity;

import java.io.File;

import tv.freewheel.staticlib.utils.renderermodule.RemoteRendererFpkDownloader;
import tv.freewheel.staticlib.utils.renderermodule.RemoteRendererModule;

public class FpkFile extends File {
	private static final long serialVersionUID = 1L;
	private String moduleName;

	public FpkFile(String path, String moduleName, Activity activity) {
		super(path);
		this.moduleName = moduleName;
	}

	public Class<?> loadClass() throws RemoteRendererFpkDownloader.FpkBrokenException {
		String className = RemoteRendererModule.STATIC_RENDERER_NAME.get(moduleName);
		try {
			return Class.forName(className);
		} catch (Exception e) {
			throw new RemoteRendererFpkDownloader.FpkBrokenException("no renderer class for " + moduleName + ": " + e);
		}
	}

	/** @return null: the stand-in reads no version */
	public String getApkVersion() {
		return null;
	}

	public void renameTo(String dst) {
		renameTo(new File(dst));
	}
}
