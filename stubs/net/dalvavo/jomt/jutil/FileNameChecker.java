/* Stand-in for the host platform: rejects file and path names a file system forbids. */
package net.dalvavo.jomt.jutil;

public class FileNameChecker {

    private static final String FORBIDDEN = "\\/:*?\"<>|";

    private FileNameChecker() {
    }

    /**
     * A non-empty name without \ / : * ? " < > | or control characters.
     */
    public static boolean isValidFileName(String name) {
        return !name.isEmpty() && isValidSegment(name);
    }

    /**
     * The same rule per path segment; separators and a leading drive letter ("C:") are allowed.
     */
    public static boolean isValidPathName(String path) {
        String rest = path.matches("^[A-Za-z]:.*") ? path.substring(2) : path;
        for (String segment : rest.split("[\\\\/]")) {
            if (!isValidSegment(segment)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isValidSegment(String segment) {
        for (char c : segment.toCharArray()) {
            if (c < 0x20 || FORBIDDEN.indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }
}
