/*
 * Shows the game instructions as centered lines of text, adding a touch-controls section only when
 * touchMode is set. A single back item drawn by MenuScreen sits at the bottom. setSize stores the
 * screen dimensions that both the item placement and paint use.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Help page with one item, a back button at index 0. Each y of the instructions is a text
 * baseline.
 */
public final class HelpScreen extends MenuScreen {
    /**
     * Fixed at construction, so the touch-controls block either always shows or never shows for
     * this screen.
     */
    private final boolean touchMode;
    private int width;
    private int height;
    private final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private final Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public HelpScreen(int w, int h, boolean touch, ActionListener listener) {
        super(1, listener);
        this.touchMode = touch;
        // createSprite gives frames half the image height, so back.png must hold two frames
        // stacked vertically.
        setItem(0, new MenuItem(createSprite("back.png", 2)));
        setSize(w, h);
    }

    /**
     * Can be called again on a screen change to move the back item; paint also uses the stored
     * width and height for the background and text center.
     */
    public final void setSize(int w, int h) {
        this.width = w;
        this.height = h;
        int centerX = this.width / 2;
        MenuItem backItem = getItem(0);
        // back button sits centered at the bottom edge
        backItem.setLocation(centerX, this.height - (backItem.getHeight() / 2) - 1);
    }

    /**
     * Clears the whole area to black, then lays out the text top-down, starting one twelfth of the
     * height from the top. With a height of 240 and a font height of 16, the baselines fall at 20,
     * 36, 60, 76 and 92.
     */
    protected final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.width, this.height);
        g.setColor(0xFFFFFF);
        int centerX = this.width / 2;
        int y = this.height / 12;
        g.setFont(this.plainFont);
        g.drawString("Hi all Cockroaches by moving", centerX, y, Graphics.HCENTER | Graphics.BASELINE);
        y += this.plainFont.getHeight();
        g.drawString("pointer towards it.", centerX, y, Graphics.HCENTER | Graphics.BASELINE);
        y += (this.plainFont.getHeight() * 3) / 2;
        g.setFont(this.boldFont);
        g.drawString("Key Controls", centerX, y, Graphics.HCENTER | Graphics.BASELINE);
        y += this.plainFont.getHeight();
        g.setFont(this.plainFont);
        g.drawString("Move: Direction keys", centerX, y, Graphics.HCENTER | Graphics.BASELINE);
        y += this.plainFont.getHeight();
        g.drawString("Hit: Fire Key", centerX, y, Graphics.HCENTER | Graphics.BASELINE);
        // "Hit: tap" is drawn one line below "Move: swipe" without advancing y. super.paint at the
        // end draws the back item over the text.
        if (this.touchMode) {
            y += (this.plainFont.getHeight() * 3) / 2;
            g.setFont(this.boldFont);
            g.drawString("Touch Controls", centerX, y, Graphics.HCENTER | Graphics.BASELINE);
            y += this.plainFont.getHeight();
            g.setFont(this.plainFont);
            g.drawString("Move: swipe", centerX, y, Graphics.HCENTER | Graphics.BASELINE);
            g.drawString("Hit: tap", centerX, y + this.plainFont.getHeight(), Graphics.HCENTER | Graphics.BASELINE);
        }
        y += this.plainFont.getHeight();
        g.setFont(this.boldFont);
        super.paint(g);
    }
}
