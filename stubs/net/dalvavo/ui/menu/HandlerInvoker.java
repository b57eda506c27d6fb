/* Stand-in for the host platform: runs a menu handler as the host does. It makes the handler (or
 * the class its @Handler names), injects its @Inject fields by type, and calls its @Evaluate,
 * @CanExecute, @AboutToShow and @Execute methods with arguments found by type among the context
 * objects (a List parameter gets the @MenuItem parameters). */
package net.dalvavo.ui.menu;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import jakarta.inject.Inject;

import net.dalvavo.ui.menu.annotation.AboutToShow;
import net.dalvavo.ui.menu.annotation.Handler;
import net.dalvavo.ui.menu.annotation.MenuItem;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Execute;

public class HandlerInvoker {

    private final Class<?> type;
    private final Object handler;
    private final List<Object> context;

    public HandlerInvoker(Class<?> type, Object... context) {
        this.type = type;
        this.context = Arrays.asList(context);
        Handler annotation = type.getAnnotation(Handler.class);
        Class<?> made = annotation != null && annotation.handlerClass() != Void.class ? annotation.handlerClass() : type;
        try {
            handler = made.getDeclaredConstructor().newInstance();
            for (Class<?> c = made; c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(Inject.class)) {
                        f.setAccessible(true);
                        f.set(handler, find(f.getType()));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Class<?> getType() {
        return type;
    }

    /** False when an @Evaluate method says so; true when there is none. */
    public boolean evaluate(Object... selection) {
        return !Boolean.FALSE.equals(call(Evaluate.class, selection));
    }

    public boolean canExecute() {
        return !Boolean.FALSE.equals(call(CanExecute.class));
    }

    public void aboutToShow(Object menuItem) {
        call(AboutToShow.class, menuItem);
    }

    public void execute(Object... arguments) {
        call(Execute.class, arguments);
    }

    private Object call(Class<? extends Annotation> kind, Object... extra) {
        for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(kind)) {
                    Object[] args = new Object[m.getParameterCount()];
                    for (int i = 0; i < args.length; i++) {
                        Class<?> p = m.getParameterTypes()[i];
                        args[i] = p == List.class ? parameters() : find(p, extra);
                    }
                    try {
                        m.setAccessible(true);
                        return m.invoke(handler, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return null;
    }

    private List<String> parameters() {
        MenuItem item = type.getAnnotation(MenuItem.class);
        return item == null ? List.of() : Arrays.asList(item.parameters());
    }

    private Object find(Class<?> wanted, Object... extra) {
        for (Object o : extra) {
            if (wanted.isInstance(o)) {
                return o;
            }
        }
        for (Object o : context) {
            if (wanted.isInstance(o)) {
                return o;
            }
        }
        return null;
    }
}
