/* Stand-in for the host platform: the icons of the diagram tools. */
package net.dalvavo.jomt.jview;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconFactory {

    private IconFactory() {
    }

    /**
     * A small drawn anchor: a ring on a line.
     */
    public static Icon getAnchorIcon() {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.DARK_GRAY);
        g.drawOval(5, 1, 5, 5);
        g.drawLine(8, 6, 8, 14);
        g.drawLine(3, 11, 8, 14);
        g.drawLine(13, 11, 8, 14);
        g.dispose();
        return new ImageIcon(image);
    }
}
