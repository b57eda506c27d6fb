/* Stand-in for the host platform: declares a menu context and the handler classes it offers. */
package net.dalvavo.ui.menu.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Context {

    String id();

    String baseName();

    Class<?>[] classes();
}
