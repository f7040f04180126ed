package tv.freewheel.loader;

import tv.freewheel.loader.utils.Logger;

/** An implementation of the UncaughtExceptionHandler interface to treat uncaught exceptions.
 *
 */
class FWUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	private Logger logger = Logger.getLogger(this);
	private AdManagerLoader loader = null;

	public FWUncaughtExceptionHandler(AdManagerLoader loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void uncaughtException(Thread th, Throwable ex) {
		if (isFreeWheelException(ex)) {
			logger.warn("A FreeWheel related exception happened: ");
			ex.printStackTrace();
			
			// drop the downloaded fpk and mark the current
			// version bad so it is not loaded again
			try {
				loader.deleteDownloadedFpk();
				loader.markCurrentFpkBad();
			} catch (Throwable e) {
				logger.warn("FreeWheel uncaughtException failed: ");
				e.printStackTrace();				
			}
		}

		// pass the exception to default handler (crash the app, generate trace log)
		if (AdManagerLoader.defaultUEH != null)
			AdManagerLoader.defaultUEH.uncaughtException(th, ex);
	}
	
	/**
	 * Inspect the stack trace of the exception's cause (or of the exception itself
	 * if it has no cause) and decide whether it is thrown from FreeWheel code.
	 * Stops at the first junit.framework frame.
	 * 
	 * @param ex the uncaught exception
	 * @return true if a tv.freewheel frame is found
	 */
	private boolean isFreeWheelException(Throwable ex) {
		boolean result = false;
		ex.printStackTrace();
		Throwable rootException = ex.getCause();
		if (rootException == null) {
			rootException = ex;
		}
		StackTraceElement[] steArray = rootException.getStackTrace();
		if (steArray != null && steArray.length > 0) {
			for (int i = 0; i < steArray.length; i++) {
				StackTraceElement ste = steArray[i];
				String steClassName = ste.getClassName();
				if (steClassName.startsWith("junit.framework")) {
					break;
				}
				if (steClassName.startsWith("tv.freewheel")) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

}
