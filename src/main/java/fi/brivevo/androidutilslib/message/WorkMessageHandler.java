package fi.brivevo.androidutilslib.message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks methods that handle messages of the given types. */
@Target(value = ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface WorkMessageHandler {
    /**
     * The message classes the annotated method accepts; it is readable at runtime through
     * reflection.
     */
    Class<?>[] value();
}
