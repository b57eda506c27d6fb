/* Stand-in for the host platform's notation model: a purely graphical shape. */
package net.dalvavo.notation;

public interface GraphicalShape extends Shape {
}
