package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import com.ei.bp.Main;

/**
 * The MIDlet's full-screen canvas. Its thread runs the round about 25 times a second and draws the
 * board with the menu, the help screen and the controller's message over it. While one of those
 * is up, the round and its timer stand still.
 */
public final class GameController extends GameCanvas implements Runnable {
    private static final String STORE_NAME = "state";
    // Play, Reset and Continue, in the order of ActionDispatcher's codes 0, 1 and 2.
    private static final String[] MENU_IMAGES = {"play.png", "reset.png", "continue.png"};
    private static final int LEFT_SOFT_KEY = -6;
    private static final int RIGHT_SOFT_KEY = -7;

    private final Main midlet;
    private final ActionDispatcher dispatcher = new ActionDispatcher(this);
    private final MessagePanel messagePanel = new MessagePanel();
    private final Timer timer = new Timer();
    private final MenuScreen menu;
    private final HelpScreen help;
    private final SwipeDetector swipe;
    private WhackGame game;
    private volatile boolean looping = true;
    // Continue has something to replay: a saved state was loaded, or a round was set up since.
    private boolean loaded;
    private boolean boardReady = false;
    // The code a touch gesture sent; 0 when none is waiting.
    private int sentKey = 0;
    // A key that a covering screen took is not handed to the round until all keys are released.
    private boolean keyTaken = false;

    public GameController(Main midlet) {
        super(false);
        this.midlet = midlet;
        setFullScreenMode(true);
        int w = getWidth();
        int h = getHeight();
        this.game = new WhackGame(w, h);
        this.loaded = this.game.loadState(readState());
        this.menu = new MenuScreen(MENU_IMAGES.length, this.dispatcher);
        for (int i = 0; i < MENU_IMAGES.length; i++) {
            this.menu.setItem(i, new MenuItem(this.menu.createSprite(MENU_IMAGES[i], 2)));
        }
        this.help = new HelpScreen(w, h, hasPointerEvents(), new RestartListener(this));
        this.swipe = new SwipeDetector(w, h, new GameActions(this));
        placeMenu(w, h);
        openMenu();
        // The timer bar loses one unit a second while the round runs uncovered.
        this.timer.schedule(new TimerTask() {
            public void run() {
                countDown();
            }
        }, 1000, 1000);
        new Thread(this).start();
    }

    public void run() {
        while (this.looping) {
            synchronized (this) {
                // The emulator gives the canvas a new buffer when the screen size changes.
                tick(getGraphics());
            }
            // Outside the lock: flushGraphics waits for the event thread, which may want the lock.
            flushGraphics();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private boolean roundCovered() {
        return this.menu.visible || this.help.visible || this.messagePanel.isActive();
    }

    private void tick(Graphics g) {
        int keys = getKeyStates();
        if (keys == 0) {
            this.keyTaken = false;
        }
        if (this.keyTaken) {
            keys = 0;
        }
        if (this.sentKey != 0) {
            keys = this.sentKey;
            this.sentKey = 0;
        }
        if (!roundCovered()) {
            this.game.update(keys);
        }
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (this.boardReady) {
            this.game.paint(g);
        }
        this.menu.draw(g);
        this.help.draw(g);
        this.messagePanel.paint(g, getWidth(), getHeight());
    }

    private synchronized void countDown() {
        if (this.game.running && !roundCovered()) {
            this.game.barUnit -= 1;
        }
    }

    /**
     * The screen that takes keys and the pointer: help over the menu; null during a round.
     */
    private MenuScreen screenUp() {
        return this.help.visible ? this.help : (this.menu.visible ? this.menu : null);
    }

    protected synchronized void keyPressed(int keyCode) {
        MenuScreen screen = screenUp();
        int action = getGameAction(keyCode);
        this.keyTaken = roundCovered();
        if (this.messagePanel.isActive()) {
            this.dispatcher.onCommand(4);
        } else if (screen != null) {
            if (action == UP) {
                screen.selectPrevious();
            } else if (action == DOWN) {
                screen.selectNext();
            } else if (action == FIRE) {
                screen.activateSelected();
            } else if (screen == this.menu && keyCode == LEFT_SOFT_KEY) {
                openHelp();
            } else if (screen == this.menu && keyCode == RIGHT_SOFT_KEY) {
                this.midlet.exit();
            }
        } else if (keyCode == LEFT_SOFT_KEY) {
            this.dispatcher.onCommand(3);
        } else if (keyCode == RIGHT_SOFT_KEY) {
            openMenu();
        }
    }

    protected synchronized void pointerPressed(int x, int y) {
        pointer(0, x, y);
    }

    protected synchronized void pointerDragged(int x, int y) {
        pointer(1, x, y);
    }

    protected synchronized void pointerReleased(int x, int y) {
        pointer(2, x, y);
    }

    /**
     * type 0 is a press, 1 a drag and 2 a release, as MenuScreen.handlePointer takes them.
     */
    private void pointer(int type, int x, int y) {
        MenuScreen screen = screenUp();
        if (this.messagePanel.isActive()) {
            if (type == 2) {
                this.dispatcher.onCommand(4);
            }
        } else if (screen != null) {
            screen.handlePointer(type, x, y);
        } else if (type == 0) {
            this.swipe.setOrigin(x, y);
        } else if (type == 2) {
            this.swipe.onDrag(x, y);
        }
    }

    protected synchronized void sizeChanged(int w, int h) {
        this.game.setScreenSize(w, h);
        this.help.setSize(w, h);
        this.swipe.computeZones(w, h);
        placeMenu(w, h);
    }

    /**
     * The three items stand one above another around the middle of the screen.
     */
    private void placeMenu(int w, int h) {
        int step = (this.menu.getItem(0).getHeight() * 3) / 2;
        for (int i = 0; i < this.menu.itemCount(); i++) {
            this.menu.getItem(i).setLocation(w / 2, h / 2 + (i - 1) * step);
        }
    }

    void startGame() {
        this.menu.visible = false;
        this.game.startGame();
        this.boardReady = true;
    }

    /**
     * With no saved state and no round set up since, WhackGame would set up a board with no timer,
     * so the message says so instead.
     */
    void resumeGame() {
        if (!this.loaded && !this.boardReady) {
            this.messagePanel.messageY = getHeight() / 2 + 30;
            this.messagePanel.setMessage("No saved game");
            return;
        }
        this.menu.visible = false;
        this.game.resumeGame();
        this.boardReady = true;
    }

    void advanceRound() {
        this.game.advanceRound();
    }

    /**
     * Closes help; the menu or round under it goes on.
     */
    void restart() {
        this.help.visible = false;
    }

    /**
     * Stops the loop and the timer and stores the state that Continue replays.
     */
    public synchronized void shutdown() {
        this.looping = false;
        this.timer.cancel();
        clearState();
        // Only a state that Continue can replay is stored, as resumeGame needs one.
        if (this.loaded || this.boardReady) {
            byte[] state = this.game.saveState();
            try {
                RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
                store.addRecord(state, 0, state.length);
                store.closeRecordStore();
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
    }

    private static byte[] readState() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, false);
            byte[] state = store.getRecord(1);
            store.closeRecordStore();
            return state;
        } catch (RecordStoreException e) {
            // Nothing was stored yet.
            return null;
        }
    }

    private static void clearState() {
        try {
            RecordStore.deleteRecordStore(STORE_NAME);
        } catch (RecordStoreException e) {
            // Nothing was stored yet.
        }
    }

    void sendKey(int code) {
        this.sentKey = code;
    }

    void openMenu() {
        this.menu.select(0);
        this.menu.visible = true;
    }

    void openHelp() {
        this.help.select(0);
        this.help.visible = true;
    }

    /**
     * Drops the high score and the saved progress.
     */
    void resetCounters() {
        clearState();
        this.game = new WhackGame(getWidth(), getHeight());
        this.loaded = false;
    }

    MessagePanel getMessagePanel() {
        return this.messagePanel;
    }
}
