/*
 * Handles a menu choice: index 0 calls the controller's restart, and every other index is ignored.
 */
package unnamed;

final class RestartListener implements ActionListener {
    private final GameController game;

    RestartListener(GameController game) {
        this.game = game;
    }

    public final void onCommand(int index) {
        switch (index) {
            case 0:
                this.game.restart();
                return;
            default:
                return;
        }
    }
}
