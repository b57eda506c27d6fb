/* Stand-in for the host platform's diagram-interchange model: a shape. */
package net.dalvavo.dd.di;

public interface Shape extends DiagramElement {
}
