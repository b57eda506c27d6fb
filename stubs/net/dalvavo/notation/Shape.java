/* Stand-in for the host platform's notation model: a shape with a position, a size and a
 * visibility. */
package net.dalvavo.notation;

public interface Shape extends net.dalvavo.dd.di.Shape {

    default boolean isVisible() {
        return (Boolean) eGet(NotationFactory.SHAPE__VISIBLE);
    }

    default void setVisible(boolean visible) {
        eSet(NotationFactory.SHAPE__VISIBLE, visible);
    }

    default Position getPosition() {
        return (Position) eGet(NotationFactory.SHAPE__POSITION);
    }

    default void setPosition(Position position) {
        eSet(NotationFactory.SHAPE__POSITION, position);
    }

    default Size getSize() {
        return (Size) eGet(NotationFactory.SHAPE__SIZE);
    }

    default void setSize(Size size) {
        eSet(NotationFactory.SHAPE__SIZE, size);
    }
}
