/* Stand-in for the host platform: opens a URL (a file with its application) through the desktop. */
package net.dalvavo.jomt.jcontrol;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import net.dalvavo.golf.control.AbstractCommand;
import net.dalvavo.golf.control.CommandStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenURLCommand extends AbstractCommand {

    private static final Logger LOGGER = LoggerFactory.getLogger(OpenURLCommand.class);

    private URL url;

    public void setURL(URL url) {
        this.url = url;
    }

    /**
     * Does nothing where the desktop cannot open it.
     */
    @Override
    public void execute() {
        if (!Desktop.isDesktopSupported()) {
            return;
        }
        Desktop desktop = Desktop.getDesktop();
        try {
            if ("file".equals(url.getProtocol())) {
                if (desktop.isSupported(Desktop.Action.OPEN)) {
                    desktop.open(new File(url.toURI()));
                }
            } else if (desktop.isSupported(Desktop.Action.BROWSE)) {
                desktop.browse(url.toURI());
            }
        } catch (IOException | URISyntaxException e) {
            LOGGER.warn("Cannot open " + url, e);
        }
        setStatus(CommandStatus.done());
    }
}
