/*
 * Wraps a sprite as a menu entry that is placed by its centre, paints frame 1 when selected and
 * frame 0 otherwise, and hit-tests points against the sprite's current bounds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * One selectable item drawn from a two-frame sprite: frame 0 normally, frame 1 while selected.
 */
final class MenuItem {
    private final Sprite sprite;
    private boolean selected = false;

    MenuItem(Sprite sprite) {
        this.sprite = sprite;
    }

    /**
     * x and y are the item's centre.
     */
    final void setLocation(int x, int y) {
        // Integer halving puts odd sizes half a pixel left or up: a sprite 41 wide centred at x
        // 120 starts at 100.
        this.sprite.setPosition(x - this.sprite.getWidth() / 2, y - this.sprite.getHeight() / 2);
    }

    final int getHeight() {
        return this.sprite.getHeight();
    }

    final void paint(Graphics g) {
        this.sprite.setFrame(this.selected ? 1 : 0);
        this.sprite.paint(g);
    }

    final void setSelected(boolean selected) {
        this.selected = selected;
    }

    final boolean isSelected() {
        return this.selected;
    }

    final boolean contains(int x, int y) {
        // Bounds are half-open: a sprite at x 100 and 40 wide takes x 100 to 139, so x 140 misses.
        return x >= this.sprite.getX() && x < this.sprite.getX() + this.sprite.getWidth()
                && y >= this.sprite.getY() && y < this.sprite.getY() + this.sprite.getHeight();
    }
}
