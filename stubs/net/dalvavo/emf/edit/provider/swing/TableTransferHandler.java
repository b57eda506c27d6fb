/* Stand-in for the host platform: the transfer handler of the application's tables (the stand-in transfers nothing). */
package net.dalvavo.emf.edit.provider.swing;

import javax.swing.TransferHandler;

public class TableTransferHandler extends TransferHandler {

    private static final long serialVersionUID = 1L;
}
