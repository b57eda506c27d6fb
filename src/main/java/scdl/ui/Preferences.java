package scdl.ui;

/**
 * The user's settings, kept between sessions in the Java user preferences.
 */
public class Preferences {

    public static final Preferences instance = new Preferences();

    private final java.util.prefs.Preferences store = java.util.prefs.Preferences.userNodeForPackage(Preferences.class);

    /** False when the key is unset. */
    public boolean getBoolean(String key) {
        return store.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        store.putBoolean(key, value);
    }

    /** Null when the key is unset. */
    public String getString(String key) {
        return store.get(key, null);
    }

    /** A null value removes the key. */
    public void putString(String key, String value) {
        if (value == null) {
            store.remove(key);
        } else {
            store.put(key, value);
        }
    }
}
