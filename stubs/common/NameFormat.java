/* Stand-in for the host platform: how an element's name is formatted for display. */
package common;

public enum NameFormat {
    DEFAULT
}
