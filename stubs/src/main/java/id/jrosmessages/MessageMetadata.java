// Stand-in for the jrosmessages library (not served by any registry): written from this project's callers.
package id.jrosmessages;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The ROS type name of a message class, its field order and its checksum. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageMetadata {
    String name();

    String[] fields() default {};

    String md5sum() default "";
}
