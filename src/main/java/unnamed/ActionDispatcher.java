/*
 * Turns a numeric command code into one call on the game controller: 0 starts, 1 resets counters
 * then starts, 2 resumes, 3 advances the round, 4 hides the message panel, and any other code is
 * ignored.
 */
package unnamed;

final class ActionDispatcher
  implements ActionListener
{
  private final GameController game;

  ActionDispatcher(GameController gameController)
  {
    game = gameController;
  }

  public final void onCommand(int action) {
    switch (action) {
    case 0:
      game.startGame();
      break;
    case 1:
      game.resetCounters();

      game.startGame();
      break;
    case 4:
      game.getMessagePanel().deactivate();
      break;
    case 3:
      game.advanceRound();
      break;
    case 2:
      game.resumeGame();
    }
  }
}
