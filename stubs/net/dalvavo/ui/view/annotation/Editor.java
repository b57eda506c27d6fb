/* Stand-in for the host platform: names the editor class a diagram editor view builds. */
package net.dalvavo.ui.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Editor {

    Class<?> editorClass();
}
