/* Stand-in for the host platform: turns the image objects of EMF item providers into Swing icons. */
package common;

import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.edit.provider.ComposedImage;

public final class ResourceLocators {

    public static final ResourceLocators DEFAULT = new ResourceLocators();

    private ResourceLocators() {
    }

    /** An EMF URI, URL, Image or Icon; a composed image shows its first image; anything else gives null. */
    public Icon getIcon(Object image) {
        if (image instanceof URI) {
            try {
                return new ImageIcon(new URL(((URI) image).trimFragment().toString()));
            } catch (MalformedURLException e) {
                return null;
            }
        }
        if (image instanceof ComposedImage && !((ComposedImage) image).getImages().isEmpty()) {
            return getIcon(((ComposedImage) image).getImages().get(0));
        }
        if (image instanceof URL) {
            return new ImageIcon((URL) image);
        }
        if (image instanceof Image) {
            return new ImageIcon((Image) image);
        }
        return image instanceof Icon ? (Icon) image : null;
    }
}
