/*
 * Runs rounds on a grid of moving targets. setupBoard fills a centred grid with ants and don't-hit
 * targets. Each update then hides stale messages, checks for a cleared round or game over, moves
 * and bounces the targets and turns colliding pairs. It ends by resolving a fire press at the
 * pointer or by moving the pointer. paint draws the field, effects, HUD and overlays from the same
 * fields. startGame, resumeGame and advanceRound set level, difficulty, lives and maxMisses before
 * calling setupBoard, and saveState and loadState write and read those settings as bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class WhackGame {
  private int prevBarValue;

  private Cockroach currentTarget;

  private Cockroach otherTarget;

  /**
   * Grid columns in 32 px cells, after scaling by the difficulty percent.
   */
  private long cellCols;

  private long cellRows;

  private int level;

  public boolean running;

  private boolean active;

  public int barUnit;

  public int shotsFired;

  private Vector targets;

  private Random random;

  private int moveDirection;

  private int hitY;

  private int hitX;

  private GameOverScreen scoreBoard;

  private CountdownBar countdownBar;

  private StatusBar timeoutBar;

  private MessagePanel messagePanel;

  private long lastHitTime;

  private int pointerX;

  private int pointerY;

  private int originX;

  private int originY;

  private int screenWidth;

  private int screenHeight;

  private Assets tileSheet;

  private int frameCount;

  /**
   * Unscaled count of cells that fit the full screen, set in setupBoard.
   */
  private int rowsInt;

  private int colsInt;

  /**
   * Percent of the screen's cells used for the grid. advanceRound moves it through 30, 37, ... 79
   * and then back to 30.
   */
  private long difficulty;

  private int score;

  private int savedScore;

  /**
   * Multiplied by the ant count to give barUnit. It starts at 5 and drops by one each time
   * difficulty wraps.
   */
  private int maxMisses;

  private long barTotal;

  private int highScore;

  private int barValue;

  private int barWidth;

  private int lives;

  private int[] cellXs;

  private int[] cellYs;

  private boolean hitEffectShown;

  /**
   * Ants still to hit in this round; don't-hit targets are not counted.
   */
  private int targetCount;

  private int cellCount;

  private Sprite pointer;

  private Image antImage;

  private Image specialImage;

  private Image cidImage;

  private Image splashImage;

  private Image timerImage;

  private Sprite currentEffect;

  private Sprite specialHitSprite;

  private Sprite hitSprite;

  /**
   * Pointer pixels per tick; saveState stores it as a single byte.
   */
  private byte moveStep;

  /**
   * Places the pointer at screen centre and builds the overlays on one shared Assets. An image
   * that fails to load only prints its trace and leaves its field null.
   */
  public WhackGame(int width, int height) {
    moveStep = 2;
    score = 0;
    savedScore = 0;
    highScore = 0;
    level = 1;
    difficulty = 30L;
    barUnit = 0;
    shotsFired = 0;
    barTotal = barUnit;
    targetCount = 0;
    scoreBoard = null;
    countdownBar = null;
    timeoutBar = null;
    messagePanel = null;
    new Timer();
    frameCount = 31;
    prevBarValue = 0;
    moveDirection = GameCanvas.RIGHT_PRESSED;
    screenWidth = width;
    screenHeight = height;
    pointerX = (screenWidth / 2);
    pointerY = (screenHeight / 2);
    tileSheet = new Assets(width, height);
    timeoutBar = new StatusBar(tileSheet);
    scoreBoard = new GameOverScreen();
    messagePanel = new MessagePanel(tileSheet);
    countdownBar = new CountdownBar(tileSheet);
    try {
      antImage = Image.createImage("/ant.png");
      cidImage = Image.createImage("/cid.png");
      specialImage = Image.createImage("/cid1.png");

      timerImage = Image.createImage("/timer.png");

      // Pointer frames are 40x68 px. A fire press shows the next frame, and other ticks set frame
      // 0.
      pointer = new Sprite(Image.createImage("/pointer.png"), 40, 68);
      pointer.setPosition(screenWidth / 2, screenHeight / 2);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds a fresh board. Example at 240x320 and difficulty 30: the screen holds 7x10 cells,
   * scaled to 2x3 (7*0.3 = 2.1 truncates to 2), so cellCount is 6. originX = 120 - 64/2 = 88 and
   * originY = 160 - 96/2 = 112 centre the grid. targetCount must be zero on entry, and every
   * caller ensures this through resetPointer.
   */
  private void setupBoard() {
    running = true;
    active = true;
    pointerX = (screenWidth / 2);
    pointerY = (screenHeight / 2);
    cellCols = (screenWidth / 32);
    cellRows = (screenHeight / 32);
    rowsInt = (int)cellRows;
    colsInt = (int)cellCols;
    cellCols = (long)(cellCols * (difficulty / 100.0D));
    cellRows = (long)(cellRows * (difficulty / 100.0D));
    cellCount = (int)(cellCols * cellRows);
    // Shifting left by 5 multiplies by the 32 px cell size.
    originX = (int)(screenWidth / 2 - (cellCols << 5) / 2L);
    originY = (int)(screenHeight / 2 - (cellRows << 5) / 2L);
    random = new Random();
    targets = new Vector();
    try {
      hitSprite = new Sprite(Image.createImage("/hit.png"), 32, 32);
      new Sprite(Image.createImage("/hit_cid.png"), 32, 32);
      specialHitSprite = new Sprite(Image.createImage("/hit_cid1.png"), 32, 32);
      currentEffect = this.hitSprite;
    } catch (IOException e) {
      e.printStackTrace();
    }
    running = true;
    try {
      splashImage = Image.createImage("/splash.png");
    } catch (IOException e) {
      e.printStackTrace();
    }
    // i picks which slots get a "don't hit" target; it advances twice after each ant
    int i = 0; for (int j = 0; j < cellCount; j++) {
      // Slot 0 and every third slot after it get a don't-hit target: for slots 0 to 6, i runs 0,
      // 1, 3, 5, 6, 8, 10, reaching multiples of 5 at slots 0, 3 and 6. Each such target uses
      // specialImage with even odds, otherwise cidImage.
      Image image = cidImage;
      if (i % 5 == 0) {
        if (random.nextInt(2) == 0) {
          image = specialImage;
        }
        currentTarget = new Cockroach(2, 2, 1, 1, image, true);
      } else {
        currentTarget = new Cockroach(2, 2, 1, 1, antImage, false);
        targetCount += 1;
        i++;
      }
      targets.addElement(currentTarget);
      i++;
    }
    // With 6 slots, slots 0 and 3 are don't-hit, so 4 ants times maxMisses 5 give barUnit 20.
    barUnit = maxMisses * targetCount;
    barTotal = barUnit;
    timeoutBar.screenState = 0;
    randomizeDirections();
    // layoutTargets sizes its arrays from targets, so it must run after the fill loop.
    layoutTargets();
  }

  /**
   * Starts a new game at level 1 with 3 lives, maxMisses 5 and difficulty 30. resetPointer runs
   * first so that setupBoard counts ants from zero.
   */
  public final void startGame() {
    resetPointer();
    score = 0;
    maxMisses = 5;
    scoreBoard.deactivate();
    countdownBar.deactivate();
    level = 1;
    difficulty = 30L;
    lives = 3;
    setupBoard();
  }

  /**
   * Rebuilds the board at the current level, difficulty, lives and maxMisses, as loadState or the
   * last round left them. Score restarts at 0 on level 1; on later levels it restarts from
   * savedScore, the score at the last cleared round.
   */
  public final void resumeGame() {
    resetPointer();
    score = 0;
    if (level != 1) {
      score = savedScore;
    }
    scoreBoard.deactivate();
    messagePanel.deactivate();
    countdownBar.deactivate();
    setupBoard();
  }

  /**
   * Draws back to front: splash, targets, hit effect, pointer, HUD, then the message, countdown
   * and score-board overlays, and the timer bar last.
   */
  public final void paint(Graphics g) {
    g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    for(int i=0; i<targets.size(); i++) {
      currentTarget = (Cockroach) targets.elementAt(i);
      currentTarget.paintAnimated(g);
    }
    if (hitEffectShown) {
      currentEffect.paint(g);
    }

    // frameCount rises by two per call from 31, so this test sees 32, 34, ... and matches at 60,
    // 90 and so on. The effect therefore advances once every 15 calls; every other call resets the
    // pointer to frame 0.
    frameCount += 1;
    if (frameCount % 30 == 0)
      currentEffect.nextFrame();
    else {
      pointer.setFrame(0);
    }

    frameCount += 1;
    // The effect stops showing once it reaches frame 2.
    if (currentEffect.getFrame() == 2) {
      hitEffectShown = false;
    }
    // The HUD gets fresh values each frame: ants left, barUnit, score, high score and lives.
    timeoutBar.antsLeft = targetCount;
    timeoutBar.startTime = barUnit;
    timeoutBar.score = score;
    timeoutBar.maxTries = highScore;
    timeoutBar.tries = lives;
    pointer.setPosition(pointerX, pointerY);
    pointer.paint(g);
    timeoutBar.drawHud(g, screenWidth, screenHeight);
    messagePanel.paint(g, screenWidth, screenWidth);
    countdownBar.paint(g, screenWidth, screenHeight);
    scoreBoard.paint(g, screenWidth, screenHeight);
    drawTimerBar(g);
  }

  /**
   * Assigns target i to cell i in row-major order. cellCount equals targets.size(), so p stays
   * inside the arrays.
   */
  private void layoutTargets() {
    cellXs = new int[targets.size()];
    cellYs = new int[targets.size()];
    int p = -1;
    for (int i = 0; i < cellRows; i++) {
      int j;
      for (j = 0; j < cellCols; j++) {
        p += 1;
        int m = originX + (j << 5);
        int n = originY + (i << 5);
        cellXs[p] = m;
        cellYs[p] = n;
      }
    }

    for(int i=0; i<targets.size(); i++) {
      currentTarget = (Cockroach)targets.elementAt(i);
      currentTarget.posX = cellXs[i];
      currentTarget.posY = cellYs[i];
      // A target placed exactly at screen centre is hidden and made inactive. If it is not
      // mirrored, it also leaves targetCount so the round can still be cleared.
      if ((currentTarget.posX == screenWidth / 2) && (currentTarget.posY == screenHeight / 2)) {
        currentTarget.setVisible(false);
        currentTarget.active = false;
        if (!currentTarget.mirrored)
          targetCount -= 1;
      }
    }
  }

  /**
   * Gives each target one of eight unit headings in the order up, right, down, left, up-right,
   * down-right, down-left, up-left, which matches the frame indices update picks. Straight up and
   * straight left leave the target visible and alive. Straight right and straight down make it
   * hidden and dead. The diagonals keep both flags as they were.
   */
  private void randomizeDirections() {
    for(int i=0; i<targets.size(); i++) {
      currentTarget = (Cockroach)targets.elementAt(i);
      int j = random.nextInt(8);

      if (j == 0) {
        currentTarget.dirX = 0;
        currentTarget.dirY = -1;
        currentTarget.visible = true;
        currentTarget.dead = false;
      }
      else if (j == 1) {
        currentTarget.dirX = 1;
        currentTarget.dirY = 0;
        currentTarget.dead = true;
        currentTarget.visible = false;
      }
      else if (j == 2) {
        currentTarget.dirX = 0;
        currentTarget.dirY = 1;
        currentTarget.dead = true;
        currentTarget.visible = false;
      }
      else if (j == 3) {
        currentTarget.dirX = -1;
        currentTarget.dirY = 0;
        currentTarget.visible = true;
        currentTarget.dead = false;
      }
      else if (j == 4) {
        currentTarget.dirX = 1;
        currentTarget.dirY = -1;
      }
      else if (j == 5) {
        currentTarget.dirX = 1;
        currentTarget.dirY = 1;
      }
      else if (j == 6) {
        currentTarget.dirX = -1;
        currentTarget.dirY = 1;
      }
      else if (j == 7) {
        currentTarget.dirX = -1;
        currentTarget.dirY = -1;
      }
    }
  }

  /**
   * One game tick. Both end checks run on every tick, and the isActive guards make each overlay
   * activate only once.
   */
  public final void update(int keyState) {
    // lastHitTime starts at 0, so the message panel is hidden on every tick until a don't-hit
    // target is struck, and again 1500 ms after each such hit.
    if (System.currentTimeMillis() - lastHitTime >= 1500L) {
      messagePanel.deactivate();
    }

    // Game over. activate runs only while scoreBoard is not active.
    if ((barUnit == 0) || (lives == 0)) {
      running = false;
      active = false;
      countdownBar.deactivate();
      timeoutBar.screenState = 2;
      if (!scoreBoard.isActive()) {
        messagePanel.deactivate();
        highScore = Math.max(score, highScore);
        scoreBoard.highScore = highScore;
        scoreBoard.activate(score, level);
      }
    }

    // Round cleared: savedScore keeps this score for resumeGame. A board built with no ants also
    // has barUnit 0, so the game-over block above fires in the same tick.
    if (targetCount == 0) {
      active = false;
      savedScore = score;
      running = false;
      messagePanel.deactivate();
      timeoutBar.screenState = 1;
      if (!countdownBar.isActive()) {
        highScore = Math.max(score, highScore);
        countdownBar.highScore = highScore;
        countdownBar.activate(score, level);
      }
    }

    for(int i=0; i<targets.size(); i++) {
      currentTarget = (Cockroach)targets.elementAt(i);

      // frame index follows the heading; kept as is when the target did not move
      if((currentTarget.prevY - currentTarget.posY > 0) && (currentTarget.posX - currentTarget.prevX == 0)) {
        currentTarget.direction = 0;
      }
      else if((currentTarget.posY - currentTarget.prevY == 0) && (currentTarget.posX - currentTarget.prevX > 0)) {
        currentTarget.direction = 1;
      }
      else if((currentTarget.posY - currentTarget.prevY > 0) && (currentTarget.posX - currentTarget.prevX == 0)) {
        currentTarget.direction = 2;
      }
      else if((currentTarget.posY - currentTarget.prevY == 0) && (currentTarget.posX - currentTarget.prevX < 0)) {
        currentTarget.direction = 3;
      }
      else if((currentTarget.posY - currentTarget.prevY < 0) && (currentTarget.posX - currentTarget.prevX > 0)) {
        currentTarget.direction = 4;
      }
      else if((currentTarget.posY - currentTarget.prevY < 0) && (currentTarget.posX - currentTarget.prevX < 0)) {
        currentTarget.direction = 7;
      }
      else if((currentTarget.posY - currentTarget.prevY > 0) && (currentTarget.posX - currentTarget.prevX < 0)) {
        currentTarget.direction = 6;
      }
      else if((currentTarget.posY - currentTarget.prevY > 0) && (currentTarget.posX - currentTarget.prevX > 0)) {
        currentTarget.direction = 5;
      }
      // Direction indices are 0 up, 1 right, 2 down, 3 left, 4 up-right, 5 down-right, 6
      // down-left, 7 up-left, with y growing downward. They come from the move made on the
      // previous tick, so the frame follows a heading change one tick late.
      int dir = currentTarget.direction;
      currentTarget.prevX = currentTarget.posX;
      currentTarget.prevY = currentTarget.posY;
      currentTarget.posX = currentTarget.posX + currentTarget.dirX;
      currentTarget.posY = currentTarget.posY + currentTarget.dirY;
      currentTarget.setPosition(currentTarget.posX, currentTarget.posY);
      // setFrame runs only when the direction changes.
      if(currentTarget.lastDirection != dir) {
        currentTarget.setFrame(dir);
      }
      currentTarget.lastDirection = dir;
    }

    for(int i=0; i<targets.size(); i++) {
      currentTarget = (Cockroach)targets.elementAt(i);
      // Within 2 px of a corner the target's visible and dead flags flip. If an edge test below
      // also matches in the same tick, the two flips cancel.
      if (((currentTarget.posY <= 2) && (currentTarget.posX <= 2)) || ((currentTarget.posY <= 2) && (currentTarget.posX >= screenWidth - currentTarget.getWidth() + 2)) || ((currentTarget.posY >= screenHeight - currentTarget.getHeight() + 2) && (currentTarget.posX <= 2)) || ((currentTarget.posY >= screenHeight - currentTarget.getHeight() + 2) && (currentTarget.posX >= screenWidth - currentTarget.getWidth() + 2))) {
        currentTarget.visible = (!currentTarget.visible);
        currentTarget.dead = (!currentTarget.dead);
      }

      // Top and bottom edges are tested first, so a target touching both kinds of edge has only
      // dirY reversed this tick.
      if ((currentTarget.posY <= 1) || (currentTarget.posY >= screenHeight - currentTarget.frameHeight - 1)) {
        currentTarget.dirY = (-currentTarget.dirY);
        currentTarget.visible = (!currentTarget.visible);
        currentTarget.dead = (!currentTarget.dead);
      }
      else if ((currentTarget.posX <= 1) || (currentTarget.posX >= screenWidth - currentTarget.frameWidth - 1)) {
        currentTarget.dirX = (-currentTarget.dirX);
        currentTarget.visible = (!currentTarget.visible);
        currentTarget.dead = (!currentTarget.dead);
      }

    }

    // Each pair is tested once. Both lastMoveTime values are stamped just before turning, so the
    // next pass of the while loop normally breaks on the 200 ms check. A colliding pair therefore
    // turns once and cannot turn again for 200 ms.
    for(int i=0; i<targets.size(); i++) {
      currentTarget = (Cockroach)targets.elementAt(i);
      for(int p=i+1; p<targets.size(); p++) {
        otherTarget = (Cockroach)targets.elementAt(p);
        int r = 1;
        while (currentTarget.collidesWith(otherTarget, true))
        {
          if (System.currentTimeMillis() - otherTarget.lastMoveTime < 200L)
          {
            break;
          }

          System.out.println("Collide While Loop!!!!!!!!");
          currentTarget.lastMoveTime = System.currentTimeMillis();
          otherTarget.lastMoveTime = System.currentTimeMillis();
          if (r != 0) {
            currentTarget.velocityClockwise();
            otherTarget.velocityCounterClockwise();
          } else {
            currentTarget.velocityCounterClockwise();
            otherTarget.velocityClockwise();
          }

          if (currentTarget.collidesWith(otherTarget, true))
            r = 0;
        }
      }
    }

    // keyState is compared whole, so a combined press matches none of the key-state bits. Once
    // the round is over, fire hits nothing.
    if ((keyState == GameCanvas.FIRE_PRESSED) && active) {
      pointer.nextFrame();

      // The hit point is offset into the pointer image by a fifth of its width and a tenth of its
      // height, so 40x68 frames give (8, 6).
      hitX = (pointerX + this.pointer.getWidth() / 5);
      hitY = (pointerY + this.pointer.getHeight() / 10);
      boolean bool = false;
      // Only the first active target whose bounds contain the hit point is struck; points on the
      // edges count as inside.
      for(int t=0; t<targets.size(); t++) {
        currentTarget = (Cockroach)targets.elementAt(t);
        if ((currentTarget.active) && (hitX <= currentTarget.getX() + currentTarget.getWidth()) && (hitX >= currentTarget.getX()) && (hitY <= currentTarget.getY() + currentTarget.getHeight()) && (hitY >= currentTarget.getY())) {
          // A mirrored target costs a life and scores nothing. The warning goes to the half of the
          // screen away from the pointer: near the bottom when the pointer is in the top half, at
          // y 70 otherwise.
          if (currentTarget.mirrored) {
            lives -= 1;
            currentEffect = specialHitSprite;
            if (pointer.getY() <= screenHeight / 2)
              messagePanel.messageY = (screenHeight - 40);
            else {
              messagePanel.messageY = 70;
            }
            messagePanel.setMessage("Don't Hit it");

            lastHitTime = System.currentTimeMillis();
            currentEffect = specialHitSprite;
            currentEffect.setPosition(currentTarget.getX(), currentTarget.getY());
            hitEffectShown = true;
            currentTarget.setVisible(false);
            currentTarget.active = false;

            bool = true;
          }
          else {
            // An ant scores 10 and leaves targetCount.
            currentEffect = hitSprite;
            currentEffect.setPosition(currentTarget.getX(), currentTarget.getY());
            hitEffectShown = true;
            currentTarget.setVisible(false);
            targetCount -= 1;
            score += 10;
            currentTarget.active = false;
            bool = true;
          }
        }
        if (bool) {
          break;
        }
      }

      // Only on a fire press, any active ant 32 px or more outside the screen is dropped from
      // targetCount without scoring.
      for(int t=0; t<targets.size(); t++) {
        currentTarget = (Cockroach)targets.elementAt(t);
        if ((currentTarget.active) && (!currentTarget.mirrored) && ((currentTarget.getX() <= -32) || (currentTarget.getY() <= -32) || (currentTarget.getX() >= screenWidth + 32) || (currentTarget.getY() >= screenHeight + 32))) {
          currentTarget.active = false;
          currentTarget.setVisible(false);
          targetCount -= 1;
        }
      }
    }
    else {
      // Any state other than a lone direction key, including no key at all, keeps the last
      // direction, so the pointer keeps gliding each tick. After resetPointer the direction is 0
      // and the pointer stays still until a key is pressed.
      pointer.setFrame(0);
      if (keyState == GameCanvas.RIGHT_PRESSED) {
        moveDirection = keyState;
      }
      else if (keyState == GameCanvas.LEFT_PRESSED) {
        moveDirection = keyState;
      }
      else if (keyState == GameCanvas.DOWN_PRESSED) {
        moveDirection = keyState;
      }
      else if (keyState == GameCanvas.UP_PRESSED) {
        moveDirection = keyState;
      }

      movePointer(moveDirection);
    }
  }

  /**
   * Moves only while a round is active. Bounds are checked before the step, so the pointer can
   * pass them by up to moveStep: an up step from pointerY 0 gives -2.
   */
  private void movePointer(int direction)
  {
    if (active) {
      if (direction == GameCanvas.UP_PRESSED) {
        if (pointerY >= 0)
          pointerY -= moveStep;
      }
      else if (direction == GameCanvas.RIGHT_PRESSED) {
        if (pointerX <= screenWidth - 20)
          pointerX += moveStep;
      }
      else if (direction == GameCanvas.DOWN_PRESSED) {
        if (pointerY <= screenHeight - 20)
          pointerY += moveStep;
      }
      else if ((direction == GameCanvas.LEFT_PRESSED) && 
        (pointerX >= 0))
        pointerX -= moveStep;
    }
  }

  /**
   * Only stores the size. The grid and its origin are recomputed at the next setupBoard.
   */
  public final void setScreenSize(int width, int height) {
    screenWidth = width;
    screenHeight = height;
  }

  /**
   * Reads the seven fields in the order saveState writes them. Returns false on null or on data
   * that is too short; fields read before the failure keep their new values.
   */
  public final boolean loadState(byte[] by) {
    if (by == null)
    {
      return false;
    }
    try
    {
      DataInputStream dataInputStream = 
        new DataInputStream(new ByteArrayInputStream(by));

      level = dataInputStream.readInt();
      highScore = dataInputStream.readInt();
      savedScore = dataInputStream.readInt();
      difficulty = dataInputStream.readLong();
      lives = dataInputStream.readInt();
      maxMisses = dataInputStream.readInt();
      moveStep = dataInputStream.readByte();

      // Score is not part of the stored data, so the HUD gets the current score.
      timeoutBar.score = score;
      timeoutBar.maxTries = highScore;
    } catch (IOException e) {
      return false;
    }

    return true;
  }

  /**
   * Writes level, highScore, savedScore, difficulty (8 bytes), lives, maxMisses and moveStep (1
   * byte), 29 bytes in all. On an IOException it returns an empty array, which loadState rejects.
   */
  public final byte[] saveState() {
    ByteArrayOutputStream bytes = null;
    try
    {
      bytes = new ByteArrayOutputStream();
      DataOutputStream out = 
        new DataOutputStream(
        bytes);

      out.writeInt(level);
      out.writeInt(highScore);
      out.writeInt(savedScore);
      out.writeLong(difficulty);
      out.writeInt(lives);
      out.writeInt(maxMisses);
      out.writeByte(moveStep);
      return bytes.toByteArray();
    } catch (IOException e) {
      return new byte[0];
    } finally {
      try {
        if (bytes != null)
          bytes.close(); 
      }
      catch (IOException ignored) {
      }
    }
  }

  /**
   * Puts the pointer at 0,0 with no direction, and setupBoard later recentres it. It also zeroes
   * targetCount, which setupBoard adds to rather than sets.
   */
  private void resetPointer()
  {
    pointerX = 0;
    pointerY = 0;
    moveDirection = 0;
    targetCount = 0;
  }

  /**
   * Acts only while an overlay is up. After a cleared round, difficulty climbs 30, 37, ... 79;
   * once it is past 72 it wraps to 30 with one fewer maxMisses and a faster pointer. On the score
   * board it starts a new game instead.
   */
  public final void advanceRound() {
    if (countdownBar.isActive()) {
      resetPointer();
      countdownBar.deactivate();
      scoreBoard.deactivate();
      if (difficulty <= 72L) {
        difficulty += 7L;
      }
      else {
        difficulty = 30L;
        maxMisses -= 1;
        moveStep += 1;
      }
      messagePanel.deactivate();
      level += 1;
      setupBoard();
    }
    else if (scoreBoard.isActive()) {
      startGame();
    }
  }

  /**
   * With width 240 and barTotal 20, each unit is 10 px, so a full bar is 200 px. A round with no
   * ants has barTotal 0 and no bar.
   */
  private void drawTimerBar(Graphics g) {
    // bar width uses the per-unit width computed on the previous frame
    barValue = (barTotal == 0 ? 0 : (int)((screenWidth - 21) / barTotal));
    barWidth = (prevBarValue * barUnit);
    g.setColor(0, 255, 0);
    // The bar sits 10 px below the font-height line and starts at x 20, clear of the 20 px icon
    // box drawn below.
    g.fillRect(20, g.getFont().getHeight() + 10, barWidth, 3);

    prevBarValue = barValue;
    g.drawImage(timerImage, 0, g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);

    g.setColor(255,255,47);
    g.setColor(0xFFFFFF);

    // Outlines the whole strip, then draws a box around the timer icon.
    g.drawRect(0, g.getFont().getHeight(), screenWidth - 1, 20);
    g.drawRect(0, g.getFont().getHeight(), 20, 20);
  }
}
