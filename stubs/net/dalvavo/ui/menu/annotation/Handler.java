/* Stand-in for the host platform: marks a menu handler, its selection targets and bound commands. */
package net.dalvavo.ui.menu.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Handler {

    Class<?>[] targets() default {};

    String[] commands() default {};

    /** The class to instantiate instead of the annotated one; Void for none. */
    Class<?> handlerClass() default Void.class;
}
