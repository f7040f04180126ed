package fi.brivevo.androidutilslib.context;

/**
 * Provides {@link WorkContext} for the object.
 */
public interface WorkContextProvider {
    /**
     * Returns the WorkContext that this object works within.
     */
    WorkContext getWorkContext();
}
