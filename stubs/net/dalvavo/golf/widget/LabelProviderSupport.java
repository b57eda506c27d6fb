/* Stand-in for the host platform: base class of label providers. */
package net.dalvavo.golf.widget;

public class LabelProviderSupport {
}
