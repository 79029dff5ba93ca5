/*
 * Translates UI actions into controller calls. Each of the five press methods sends a single
 * GameCanvas key-state bit to sendKey, and menu and help requests go straight to the controller's
 * own methods.
 */
package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

public class GameActions {
    private final GameController game;

    public void pressUp() {
        this.game.sendKey(GameCanvas.UP_PRESSED);
    }

    public void pressDown() {
        this.game.sendKey(GameCanvas.DOWN_PRESSED);
    }

    public void pressLeft() {
        this.game.sendKey(GameCanvas.LEFT_PRESSED);
    }

    public void pressRight() {
        this.game.sendKey(GameCanvas.RIGHT_PRESSED);
    }

    public void pressFire() {
        this.game.sendKey(GameCanvas.FIRE_PRESSED);
    }

    public void openMenu() {
        this.game.openMenu();
    }

    public void openHelp() {
        this.game.openHelp();
    }

    /**
     * Package-private, so only classes in this package can create the wrapper around a controller.
     */
    GameActions(GameController game) {
        this.game = game;
    }
}
