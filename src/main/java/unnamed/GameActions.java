package unnamed;

/**
 * Each action sends one distinct single-bit code to the controller.
 */
public class GameActions {
    private final GameController game;

    public void pressUp() {
        GameController.sendKey(this.game, 2);
    }

    public void pressDown() {
        GameController.sendKey(this.game, 64);
    }

    public void pressLeft() {
        GameController.sendKey(this.game, 4);
    }

    public void pressRight() {
        GameController.sendKey(this.game, 32);
    }

    /**
     * 256 is the GameCanvas FIRE_PRESSED bit.
     */
    public void pressFire() {
        GameController.sendKey(this.game, 256);
    }

    public void openMenu() {
        GameController.openMenu(this.game);
    }

    public void openHelp() {
        GameController.openHelp(this.game);
    }

    GameActions(GameController game) {
        this.game = game;
    }
}
