/*
 * Drives the MIDlet end to end: a class-level hook boots a 240x320 headless emulator once, and
 * before each test restart exits the running MIDlet and relaunches it from the launcher list,
 * returning the new GameController. Tests feed keys and pointer events through the emulator's
 * DisplayAccess, sleep so the controller's 40 ms loop and one-second timer can act, then read or
 * write private fields of the controller and its WhackGame by reflection. The record store "state"
 * outlives each run, so what one run leaves there is what the next run loads, unless restart(true)
 * deletes it first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

import com.ei.bp.Main;

/**
 * Runs the real MIDlet in MicroEmulator's headless mode and plays it through the display's key and
 * pointer events. Each test starts the MIDlet again from the emulator's launcher, as a player who
 * exits and starts the game would; the record store lives as long as the emulator.
 */
public class GameControllerTest {
    /**
     * Same codes as the controller's LEFT_SOFT_KEY and RIGHT_SOFT_KEY.
     */
    private static final int LEFT_SOFT = -6;
    private static final int RIGHT_SOFT = -7;
    private GameController controller;

    @BeforeClass
    public static void startEmulator() throws Exception {
        // The coordinates in these tests, such as 120,160 for the middle and y 315 for the bottom
        // edge, assume this 240x320 size; with the system class loader the MIDlet's classes are
        // the ones this test casts to.
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system",
                Main.class.getName()});
        Launcher.addMIDletEntry(new MIDletEntry("Game", Main.class));
        // With null as the old canvas, the first GameController to become current counts.
        waitForController(null);
    }

    @Before
    public void restartMidlet() throws Exception {
        this.controller = restart(false);
    }

    /**
     * Deleting after exit removes whatever the finished run left under the controller's store
     * name, so the new run's readState gets null.
     */
    private static GameController restart(boolean dropSavedGame) throws Exception {
        GameController old = (GameController) display().getCurrent();
        ((Main) MIDletBridge.getCurrentMIDlet()).exit();
        if (dropSavedGame) {
            try {
                RecordStore.deleteRecordStore("state");
            } catch (RecordStoreException e) {
                // Nothing was saved.
            }
        }
        Thread.sleep(200);
        // The launcher's list has the game selected; SELECT starts it.
        DisplayAccess launcher = display();
        launcher.keyPressed(-5);
        launcher.keyReleased(-5);
        // Passing the old canvas keeps it, while still current, from being taken for the new one.
        return waitForController(old);
    }

    private static GameController waitForController(GameController old) throws Exception {
        // 100 tries of 50 ms give the launcher about five seconds.
        for (int i = 0; i < 100; i++) {
            // While the launcher starts the game, its access and display come one after the other.
            MIDletAccess access = MIDletBridge.getMIDletAccess();
            DisplayAccess display = access == null ? null : access.getDisplayAccess();
            Object current = display == null ? null : display.getCurrent();
            if (current instanceof GameController && current != old) {
                // The extra wait lets the new controller's loop run before a test reads its
                // fields.
                Thread.sleep(100);
                return (GameController) current;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the game did not start");
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    private static Object get(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the owner's own class, not inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Object owner, String name, int value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // setInt needs a numeric field that an int widens to.
        field.setInt(owner, value);
    }

    private WhackGame game() throws Exception {
        return (WhackGame) get(this.controller, "game");
    }

    private int stat(String name) throws Exception {
        // Field.get boxes an int field as Integer; any other field type fails this cast.
        return ((Integer) get(game(), name)).intValue();
    }

    /**
     * The controller's menu or help screen, or the game's panel of that name, is up.
     */
    private boolean shown(String name) throws Exception {
        if (name.equals("menu") || name.equals("help")) {
            // For other names the field is looked up on WhackGame and must hold a TiledBackground,
            // such as scoreBoard or countdownBar.
            return ((MenuScreen) get(this.controller, name)).visible;
        }
        return ((TiledBackground) get(game(), name)).isActive();
    }

    private void press(int keyCode) throws Exception {
        // The 60 ms hold spans more than one 40 ms sleep of the controller's loop, so a tick sees
        // the key in getKeyStates; the 140 ms after release leaves a few frames for the result.
        display().keyPressed(keyCode);
        Thread.sleep(60);
        display().keyReleased(keyCode);
        Thread.sleep(140);
    }

    private void press(int gameAction, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            // getKeyCode maps the game action to this device's code, which keyPressed maps back
            // with getGameAction.
            press(this.controller.getKeyCode(gameAction));
        }
    }

    private void drag(int x1, int y1, int x2, int y2) throws Exception {
        // During a round the controller passes only the press, as swipe origin, and the release to
        // SwipeDetector; the midpoint drag matters only on a covering screen.
        display().pointerPressed(x1, y1);
        display().pointerDragged((x1 + x2) / 2, (y1 + y2) / 2);
        display().pointerReleased(x2, y2);
        Thread.sleep(200);
    }

    /**
     * Menu items, in order: Play, Reset, Continue; Play is selected when the menu opens.
     */
    private void choose(int item) throws Exception {
        // Play is selected on opening, so choose(2) presses DOWN twice to reach Continue, then
        // FIRE.
        press(Canvas.DOWN, item);
        press(Canvas.FIRE, 1);
    }

    /**
     * Puts the pointer's hit point on a point of an active target of that kind that no other
     * active target covers, waiting while they overlap.
     */
    private void aimAt(boolean cockroach) throws Exception {
        for (int tries = 0; tries < 100; tries++) {
            // Holding the controller's lock stops its loop and timer, so targets cannot move
            // between reading their positions and placing the pointer.
            synchronized (this.controller) {
                WhackGame game = game();
                Vector targets = (Vector) get(game, "targets");
                for (int i = 0; i < targets.size(); i++) {
                    Cockroach target = (Cockroach) targets.elementAt(i);
                    // Probes a 3x3 grid at offsets 6, 16 and 26 from the target's corner, only on
                    // active targets whose mirrored flag matches the kind asked for.
                    for (int p = 0; p < 9 && target.active && target.mirrored == cockroach; p++) {
                        int x = target.getX() + 6 + (p % 3) * 10;
                        int y = target.getY() + 6 + (p / 3) * 10;
                        if (noOtherCovers(targets, target, x, y)) {
                            // The hit point is a fifth of the pointer's width right and a tenth
                            // of its height down from its corner.
                            set(game, "pointerX", x - 8);
                            set(game, "pointerY", y - 6);
                            set(game, "moveDirection", 0);
                            return;
                        }
                    }
                }
            }
            // One frame of the loop, so targets move and overlaps can clear; 100 tries give about
            // four seconds.
            Thread.sleep(40);
        }
        throw new AssertionError("no target to aim at");
    }

    private static boolean noOtherCovers(Vector targets, Cockroach target, int x, int y) {
        for (int i = 0; i < targets.size(); i++) {
            Cockroach other = (Cockroach) targets.elementAt(i);
            // Each other target blocks a box from 3 px before to 35 px past its corner: one at
            // 50,50 blocks x and y 47 to 85.
            if (other != target && other.active && x >= other.getX() - 3 && x <= other.getX() + 35
                    && y >= other.getY() - 3 && y <= other.getY() + 35) {
                return false;
            }
        }
        return true;
    }

    private void fireAt(boolean cockroach) throws Exception {
        aimAt(cockroach);
        press(Canvas.FIRE, 1);
    }

    private void clearRound() throws Exception {
        // Each ant hit lowers targetCount by one; a round of 4 ants at 10 each leaves the score at
        // 40.
        while (stat("targetCount") > 0) {
            fireAt(false);
        }
        Thread.sleep(100);
    }

    @Test
    public void midletStartsOnTheMenuOverABlackScreen() throws Exception {
        assertTrue(shown("menu"));
        assertFalse(((Boolean) get(this.controller, "boardReady")).booleanValue());
        assertTrue(((MenuScreen) get(this.controller, "menu")).getItem(0).isSelected());
    }

    @Test
    public void playSetsUpABoardAndThePointerKeepsMoving() throws Exception {
        choose(0);
        assertFalse(shown("menu"));
        // A new round starts with 4 ants.
        assertEquals(4, stat("targetCount"));
        // The fire key that chose Play does not fire in the round.
        assertEquals(3, stat("lives"));
        int x = stat("pointerX");
        press(Canvas.RIGHT, 1);
        int moved = stat("pointerX");
        assertTrue(moved > x);
        Thread.sleep(300);
        assertTrue(stat("pointerX") > moved);
        // Moving right leaves y at 160, half the 320-pixel height.
        assertEquals(160, stat("pointerY"));
    }

    @Test
    public void fireOnAnAntScoresTenAndLowersAntsLeft() throws Exception {
        choose(0);
        fireAt(false);
        assertEquals(10, stat("score"));
        assertEquals(3, stat("targetCount"));
        assertEquals(3, stat("lives"));
    }

    @Test
    public void fireOnACockroachCostsATryAndSaysDontHitIt() throws Exception {
        choose(0);
        fireAt(true);
        assertEquals(2, stat("lives"));
        assertEquals(0, stat("score"));
        MessagePanel message = (MessagePanel) get(game(), "messagePanel");
        assertTrue(message.isActive());
        assertEquals("Don't Hit it", get(message, "messageText"));
        // The message goes after a second and a half.
        Thread.sleep(1700);
        assertFalse(message.isActive());
    }

    @Test
    public void clearingEveryAntShowsThePanelAndNextStartsTheNextLevel() throws Exception {
        choose(0);
        clearRound();
        TiledBackground panel = (TiledBackground) get(game(), "countdownBar");
        assertTrue(panel.isActive());
        // Level 1 cleared with 4 ants of 10 points each gives score and high score 40.
        assertEquals(1, panel.level);
        assertEquals(40, panel.score);
        assertEquals(40, panel.highScore);
        assertFalse(game().running);
        int bar = game().barUnit;
        Thread.sleep(1200);
        // countDown lowers barUnit only while the round runs, so the panel freezes it.
        assertEquals(bar, game().barUnit);
        // With no controller screen or message up, the left soft key sends ActionDispatcher code
        // 3.
        press(LEFT_SOFT);
        assertFalse(panel.isActive());
        assertEquals(2, stat("level"));
        assertTrue(game().running);
        assertEquals(40, stat("score"));
    }

    @Test
    public void losingEveryTryEndsTheGameAndNewGameStartsOver() throws Exception {
        choose(0);
        // Two cockroaches leave one try, the cleared round moves to level 2, and the third
        // cockroach there takes the last one.
        fireAt(true);
        fireAt(true);
        clearRound();
        press(LEFT_SOFT);
        fireAt(true);
        assertEquals(0, stat("lives"));
        Thread.sleep(100);
        TiledBackground lost = (TiledBackground) get(game(), "scoreBoard");
        assertTrue(lost.isActive());
        assertEquals(2, lost.level);
        assertEquals(40, lost.highScore);
        assertEquals(2, ((StatusBar) get(game(), "timeoutBar")).screenState);
        // A hit on an ant after the game ends leaves the score at 40.
        fireAt(false);
        assertEquals(40, stat("score"));
        press(LEFT_SOFT);
        assertFalse(lost.isActive());
        assertEquals(1, stat("level"));
        assertEquals(3, stat("lives"));
        assertEquals(0, stat("score"));
        // Starting over keeps the high score of 40.
        assertEquals(40, stat("highScore"));
    }

    @Test
    public void timerRunsDownOnlyWhileTheRoundIsUncoveredAndEndsTheGame() throws Exception {
        choose(0);
        assertEquals(20, game().barUnit);
        // The timer first fires after one second and then every second; 2.1 s gives one or two
        // ticks, and the range allows for scheduling delay.
        Thread.sleep(2100);
        int left = game().barUnit;
        assertTrue(left <= 19 && left >= 17);
        // The right soft key opens the menu, which covers the round and stops countDown.
        press(RIGHT_SOFT);
        Thread.sleep(2100);
        assertEquals(left, game().barUnit);
        choose(0);
        // With one unit left, the next timer tick takes the bar to zero and ends the game.
        game().barUnit = 1;
        Thread.sleep(1300);
        assertTrue(shown("scoreBoard"));
        assertFalse(game().running);
    }

    @Test
    public void aBoardWithNoRoomForAnAntEndsTheGameAndIsStillDrawn() throws Exception {
        // Called from the test thread; the emulator's screen stays 240x320 while the controller's
        // parts take the new size.
        this.controller.sizeChanged(160, 160);
        choose(0);
        assertEquals(0, game().barUnit);
        assertTrue(shown("scoreBoard"));
        int frames = stat("frameCount");
        Thread.sleep(200);
        // A rising frameCount shows the board is still painted after the game ended.
        assertTrue(stat("frameCount") > frames);
    }

    @Test
    public void homeOpensTheMenuAndHelpClosesBackToIt() throws Exception {
        choose(0);
        press(RIGHT_SOFT);
        assertTrue(shown("menu"));
        press(LEFT_SOFT);
        assertTrue(shown("help"));
        // Help opens with its first item selected, and choosing it runs restart, which only hides
        // help.
        press(Canvas.FIRE, 1);
        assertFalse(shown("help"));
        assertTrue(shown("menu"));
    }

    @Test
    public void menuSelectionWrapsBothWays() throws Exception {
        MenuScreen menu = (MenuScreen) get(this.controller, "menu");
        press(Canvas.UP, 1);
        // UP from Play goes round to Continue.
        assertTrue(menu.getItem(2).isSelected());
        press(Canvas.DOWN, 1);
        assertTrue(menu.getItem(0).isSelected());
        assertFalse(menu.getItem(2).isSelected());
    }

    @Test
    public void continueWithNothingSavedSaysSoAndAKeyHidesIt() throws Exception {
        this.controller = restart(true);
        // After restart(true), loaded and boardReady are both false, so resumeGame shows the
        // message instead of a board.
        choose(2);
        MessagePanel message = (MessagePanel) get(this.controller, "messagePanel");
        assertTrue(message.isActive());
        assertEquals("No saved game", get(message, "messageText"));
        assertTrue(shown("menu"));
        // While the message is up, keyPressed sends code 4 first, so DOWN does not reach the menu.
        press(Canvas.DOWN, 1);
        assertFalse(message.isActive());
        assertTrue(shown("menu"));
        assertFalse(((Boolean) get(this.controller, "boardReady")).booleanValue());
    }

    @Test
    public void continueAfterRestartReplaysTheSavedLevel() throws Exception {
        choose(0);
        clearRound();
        press(LEFT_SOFT);
        // This hit takes the score to 50 in level 2, yet Continue brings back level 2 at 40, the
        // score it began with.
        fireAt(false);
        this.controller = restart(false);
        choose(2);
        assertFalse(shown("menu"));
        assertEquals(2, stat("level"));
        assertEquals(40, stat("score"));
        assertTrue(game().running);
    }

    @Test
    public void resetDropsTheHighScoreAndTheSavedGame() throws Exception {
        choose(0);
        clearRound();
        press(RIGHT_SOFT);
        choose(1);
        // The test expects Reset to start a round at level 1 as well, with the high score gone.
        assertEquals(0, stat("highScore"));
        assertEquals(1, stat("level"));
        assertTrue(game().running);
        assertFalse(((Boolean) get(this.controller, "loaded")).booleanValue());
    }

    @Test
    public void menuItemIsSelectedByPressAndChosenByRelease() throws Exception {
        MenuScreen menu = (MenuScreen) get(this.controller, "menu");
        // placeMenu centres item 1, Reset, at y 160, half the screen height.
        display().pointerPressed(120, 160);
        Thread.sleep(60);
        assertTrue(menu.getItem(1).isSelected());
        assertFalse(menu.getItem(0).isSelected());
        display().pointerDragged(120, 100);
        Thread.sleep(60);
        assertTrue(menu.getItem(0).isSelected());
        // The release on the selected Play item chooses it.
        display().pointerReleased(120, 100);
        Thread.sleep(100);
        assertFalse(menu.visible);
        assertTrue(game().running);
    }

    @Test
    public void swipesMoveThePointerThatWay() throws Exception {
        choose(0);
        // An 80-pixel swipe to the right moves the pointer past x 120; the two later swipes go
        // left, then down.
        drag(60, 200, 140, 200);
        int x = stat("pointerX");
        assertTrue(x > 120);
        drag(180, 200, 100, 200);
        Thread.sleep(100);
        assertTrue(stat("pointerX") < x);
        drag(100, 100, 100, 200);
        assertTrue(stat("pointerY") > 160);
    }

    @Test
    public void tapOnAnAntUnderThePointerScores() throws Exception {
        choose(0);
        aimAt(false);
        // A 5-pixel drag counts as a tap, which fires where aimAt put the pointer.
        drag(100, 150, 105, 150);
        assertEquals(10, stat("score"));
        assertEquals(3, stat("targetCount"));
    }

    @Test
    public void tapsAtTheBottomOpenTheMenuAndHelpWhoseBackButtonCloses() throws Exception {
        choose(0);
        // A tap at the bottom left opens the menu; the one at the bottom right, back in the round,
        // opens help.
        drag(20, 315, 20, 315);
        assertTrue(shown("menu"));
        choose(0);
        drag(220, 315, 220, 315);
        assertTrue(shown("help"));
        HelpScreen help = (HelpScreen) get(this.controller, "help");
        // Help opened from the round closes back to it, not to the menu.
        display().pointerPressed(120, 300);
        display().pointerReleased(120, 300);
        Thread.sleep(100);
        assertFalse(help.visible);
        assertFalse(shown("menu"));
        assertTrue(game().running);
    }

    @Test
    public void aNewScreenSizeIsHandedOn() throws Exception {
        this.controller.sizeChanged(320, 240);
        // With height 240, Play is centred above y 120, so y 60 can land on it.
        display().pointerPressed(160, 60);
        assertTrue(((MenuScreen) get(this.controller, "menu")).getItem(0).isSelected());
        display().pointerReleased(160, 60);
        Thread.sleep(100);
        assertEquals(320, stat("screenWidth"));
        assertEquals(4, stat("targetCount"));
        // On the old 240x320 screen this would be a tap in the middle, not the help corner.
        drag(300, 230, 300, 230);
        assertTrue(shown("help"));
    }
}
