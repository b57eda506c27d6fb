/* Stand-in for the host platform: the command id and menu category of a handler. */
package net.dalvavo.ui.menu.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MenuCommand {

    String id();

    String[] category();
}
