/*
 * Runtime-retained annotation that attaches a display text to a constant, so the text can be read
 * back by reflection.
 */
package obdenix.hessian.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Result {
    String text();
}
