/* Stand-in for the host platform: the menu item a handler contributes. */
package net.dalvavo.ui.menu.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MenuItem {

    String path() default "";

    String label();

    String tooltip() default "";

    String iconURI() default "";

    String[] parameters() default {};

    ItemType type() default ItemType.PUSH;

    enum ItemType {
        PUSH,
        CHECK
    }
}
