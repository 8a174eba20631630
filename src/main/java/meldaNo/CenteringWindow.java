package meldaNo;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/** Shows a window in the middle of the screen. */
public class CenteringWindow {

    public void showAtDisplayCenter(Window window) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = window.getSize();
        // A window larger than the screen is placed at its top left corner.
        frameSize.height = Math.min(frameSize.height, screenSize.height);
        frameSize.width = Math.min(frameSize.width, screenSize.width);
        window.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        window.setVisible(true);
    }
}
