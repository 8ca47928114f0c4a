package Graphics;

import javax.swing.JFrame;

/**
 * Stand-in for the maker's Graphics.Frame: the program's JFrame, placed by the window system
 * until the program sets a location.
 */
public class Frame extends JFrame {

    public Frame() {
        setLocationByPlatform(true);
    }

    public Frame(String title) {
        this();
        setTitle(title);
    }
}
