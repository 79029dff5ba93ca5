/*
 * Runs the game as a MIDlet. The first startApp builds one GameController and makes it the current
 * screen. destroyApp asks that controller to shut down, and exit calls destroyApp before telling
 * the platform the MIDlet is finished.
 */
package com.ei.bp;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameController;

public class Main extends MIDlet {
    private static Display display;
    private GameController controller = null;

    public void startApp() {
        // startApp runs again after every resume from pause, so this check keeps a second
        // controller and display setup from being created.
        if (this.controller == null) {
            this.controller = new GameController(this);
            display = Display.getDisplay(this);
            display.setCurrent(this.controller);
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        if (this.controller != null) {
            this.controller.shutdown();
        }
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
