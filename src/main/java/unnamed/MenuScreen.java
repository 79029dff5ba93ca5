/*
 * Provides the base for screens built from a fixed array of MenuItems. Subclasses fill each slot
 * with setItem and may override paint. Key navigation (select, selectNext, selectPrevious,
 * activateSelected) and pointer input both go through the items' selected flags. Activating an
 * item reports its index to the ActionListener.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MenuScreen {
    /**
     * Prefix for resource paths, so loadImage("back.png") reads "/back.png" from the application's
     * resources.
     */
    private String basePath;
    private final MenuItem[] items;
    private final ActionListener listener;
    /**
     * Set from outside; draw paints only while this is true.
     */
    public volatile boolean visible = false;

    protected MenuScreen(int size, ActionListener listener) {
        this.items = new MenuItem[size];
        this.basePath = "/";
        this.listener = listener;
    }

    /**
     * Every slot must hold an item before paint, select or handlePointer run, because these loop
     * over all slots.
     */
    protected final int itemCount() {
        return this.items.length;
    }

    protected final void setItem(int index, MenuItem item) {
        this.items[index] = item;
    }

    protected final MenuItem getItem(int index) {
        return this.items[index];
    }

    public final void draw(Graphics g) {
        if (this.visible) {
            paint(g);
        }
    }

    protected void paint(Graphics g) {
        for (int i = 0; i < this.items.length; i++) {
            this.items[i].paint(g);
        }
    }

    public final void select(int index) {
        for (int i = 0; i < this.items.length; i++) {
            this.items[i].setSelected(i == index);
        }
    }

    private int selectedIndex() {
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i].isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * With nothing selected, selectedIndex is -1, so the next index wraps to item 0.
     */
    public final void selectNext() {
        select((selectedIndex() + 1) % this.items.length);
    }

    public final void selectPrevious() {
        // The -1 for no selection is clamped to 0 first, so with three items both "none" and index
        // 0 move to index 2.
        select((((Math.max(selectedIndex(), 0) - 1) + this.items.length) % this.items.length));
    }

    public final void activateSelected() {
        activate(selectedIndex());
    }

    /**
     * Out-of-range indexes, including -1 from selectedIndex, do nothing. The listener is called
     * before the item loses its selection.
     */
    private void activate(int index) {
        if (index >= 0 && index < this.items.length) {
            this.listener.onCommand(index);
            this.items[index].setSelected(false);
        }
    }

    /**
     * A pointer event of type 2 on an item activates it, and any other type only selects it. A
     * point outside every item clears the selection.
     */
    public final void handlePointer(int type, int x, int y) {
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i].contains(x, y)) {
                if (type == 2) {
                    activate(i);
                } else {
                    select(i);
                }
                return;
            }
        }
        select(-1);
    }

    /**
     * Each frame is the full image width and half its height, so the image is treated as two
     * frames stacked vertically.
     */
    protected final Sprite createSprite(String path, int numFrames) {
        Image image = loadImage(path);
        return new Sprite(image, image.getWidth(), image.getHeight() / 2);
    }

    /**
     * Returns null when the resource is missing or cannot be read.
     */
    protected final Image loadImage(String path) {
        try {
            return Image.createImage(this.basePath + path);
        } catch (IOException e) {
            return null;
        }
    }
}
