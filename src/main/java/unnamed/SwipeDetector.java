/*
 * Turns one pointer position into a single game action. A point in the bottom tenth of the screen
 * opens the menu in the left third or help in the right third. Otherwise its offset from the
 * origin set by setOrigin picks a direction along the longer axis once it reaches the threshold,
 * and a shorter move counts as fire. onDrag never moves the origin, so every call measures from
 * the same start point.
 */
package unnamed;

public final class SwipeDetector
{
  private final int dragThreshold;

  private final GameActions listener;

  private int lastX = 0; private int lastY = 0;

  private int leftLimit;

  private int rightLimit;

  private int bottomLimit;

  public SwipeDetector(int width, int height, GameActions game)
  {
    listener = game;
    // The threshold is 10% of the shorter side, so a 240x320 screen gives 24 px.
    dragThreshold = (Math.min(width, height) * 10 / 100);
    computeZones(width, height);
  }

  public final void computeZones(int width, int height) {
    // For 240x320 the limits are bottomLimit 288, leftLimit 80 and rightLimit 160. All comparisons
    // are strict, so a point exactly on a limit falls through to the swipe test.
    bottomLimit = (height - height / 10);
    leftLimit = (width / 3);
    rightLimit = (width - width / 3);
  }

  public final void setOrigin(int x, int y) {
    lastX = x;
    lastY = y;
  }

  public final void onDrag(int x, int y) {
    int curX = x;
    int curY = y;

    boolean swipeHandled = false;

    if ((curX < leftLimit) && (curY > bottomLimit)) {
      listener.openMenu();
      swipeHandled = true;
    }
    else if ((curX > rightLimit) && (curY > bottomLimit)) {
      listener.openHelp();
      swipeHandled = true;
    }

    if (swipeHandled) {
      return;
    }
    int deltaX = curX - lastX;
    int deltaY = curY - lastY;
    int absDeltaX = Math.abs(deltaX);
    int absDeltaY = Math.abs(deltaY);

    int distance = Math.max(absDeltaX, absDeltaY);

    if (distance < dragThreshold) {
      swipeHandled = false;
    }
    else {
      // Equal offsets take the vertical branch. Screen y grows downward, so a positive deltaY
      // means down.
      if (absDeltaX > absDeltaY) {
        if (deltaX > 0) {
          listener.pressRight();
        } else {
          listener.pressLeft();
        }
      }
      else if (deltaY > 0) {
        listener.pressDown();
      } else {
        listener.pressUp();
      }
      swipeHandled = true;
    }
    if (swipeHandled) {
      return;
    }
    listener.pressFire();
  }
}
