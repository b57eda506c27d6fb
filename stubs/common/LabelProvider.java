/* Stand-in for the host platform: text and icon of an object for lists and tables. */
package common;

import javax.swing.Icon;

public interface LabelProvider {

    String getText(Object element);

    Icon getIcon(Object element);
}
