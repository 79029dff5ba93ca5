/*
 * Holds one 32x32 animated insect sprite with eight headings numbered 0 to 7. Each heading selects
 * its own two-frame walk cycle through setFrame and its own unit step through the two velocity
 * methods. The caller sets direction (in the constructor or in setFrame) before asking for a
 * velocity, because both velocity methods only read it. The rest of the game reads and writes the
 * plain position, step and flag fields directly.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Cockroach extends Sprite {
    int posX = 2;
    /**
     * Besides setting flags, prevX and prevY are left for the game to fill in, because nothing
     * here assigns them.
     */
    int prevX;
    int prevY;
    int posY = 2;
    /**
     * Step per move in pixels on each axis, always -1, 0 or 1 once a velocity method has run for a
     * heading from 0 to 7.
     */
    int dirX = 1;
    int dirY = 1;
    int frameHeight;
    int frameWidth;
    long lastMoveTime;
    int lastDirection;
    boolean dead;
    boolean visible;
    boolean active;
    boolean mirrored;
    /**
     * Heading d plays frames 2d and 2d+1, so the image must hold at least 16 frames of 32x32 for
     * heading 7 to work.
     */
    private int[] dirFrames0 = new int[]{0, 1};
    private int[] dirFrames1 = new int[]{2, 3};
    private int[] dirFrames2 = new int[]{4, 5};
    private int[] dirFrames3 = new int[]{6, 7};
    private int[] dirFrames4 = new int[]{8, 9};
    private int[] dirFrames5 = new int[]{10, 11};
    private int[] dirFrames6 = new int[]{12, 13};
    private int[] dirFrames7 = new int[]{14, 15};
    private int tick = 0;
    public int direction;

    public Cockroach(int x, int y, int speed, int direction, Image frames, boolean mirrored) {
        // Sprite cuts the image into 32x32 frames, so the image width and height must both be
        // multiples of 32. Until setFrame is called, the default sequence cycles through every
        // frame in the image.
        super(frames, 32, 32);
        this.frameWidth = getWidth();
        this.frameHeight = getHeight();
        this.active = true;
        this.visible = true;
        this.mirrored = mirrored;
        this.posX = x;
        this.posY = y;
        setPosition(x, y);
        this.direction = direction;
    }

    /**
     * Paints the current frame, then moves to the next frame on even ticks. With a two-frame
     * sequence, each frame stays for two paints: tick 0 paints frame A and advances, tick 1 paints
     * B, tick 2 paints B and advances.
     */
    final void paintAnimated(Graphics g) {
        super.paint(g);
        // advance the walk animation on every other paint
        if(this.tick % 2 == 0) {
            nextFrame();
        }
        this.tick++;
    }

    /**
     * The independent ifs match at most one heading. A value outside 0..7 is stored but leaves the
     * old frame sequence playing.
     */
    public final void setFrame(int direction) {
        this.direction = direction;
        if(this.direction == 0) {
            setFrameSequence(this.dirFrames0);
        }

        if(this.direction == 1) {
            setFrameSequence(this.dirFrames1);
        }

        if(this.direction == 2) {
            setFrameSequence(this.dirFrames2);
        }

        if(this.direction == 3) {
            setFrameSequence(this.dirFrames3);
        }

        if(this.direction == 4) {
            setFrameSequence(this.dirFrames4);
        }

        if(this.direction == 5) {
            setFrameSequence(this.dirFrames5);
        }

        if(this.direction == 6) {
            setFrameSequence(this.dirFrames6);
        }

        if(this.direction == 7) {
            setFrameSequence(this.dirFrames7);
        }

    }

    /**
     * Sets the step for the current heading; for example, heading 4 gives (1, 0) and heading 5
     * gives (0, 1). Headings outside 0..7 keep the previous step.
     */
    final void velocityClockwise() {
        if(this.direction == 0) {
            this.dirY = -1;
            this.dirX = 1;
        } else if(this.direction == 2) {
            this.dirY = 1;
            this.dirX = -1;
        } else if(this.direction == 3) {
            this.dirY = -1;
            this.dirX = -1;
        } else if(this.direction == 1) {
            this.dirY = 1;
            this.dirX = 1;
        } else if(this.direction == 4) {
            this.dirY = 0;
            this.dirX = 1;
        } else if(this.direction == 5) {
            this.dirY = 1;
            this.dirX = 0;
        } else if(this.direction == 6) {
            this.dirY = 0;
            this.dirX = -1;
        } else if(this.direction == 7) {
            this.dirY = -1;
            this.dirX = 0;
        }

    }

    /**
     * This is the same per-heading lookup with a different table; for example, heading 4 gives (0,
     * -1) here where the clockwise table gives (1, 0). Unknown headings again keep the previous
     * step.
     */
    final void velocityCounterClockwise() {
        if(this.direction == 0) {
            this.dirY = -1;
            this.dirX = -1;
        } else if(this.direction == 2) {
            this.dirY = 1;
            this.dirX = 1;
        } else if(this.direction == 3) {
            this.dirY = 1;
            this.dirX = -1;
        } else if(this.direction == 1) {
            this.dirY = -1;
            this.dirX = 1;
        } else if(this.direction == 4) {
            this.dirY = -1;
            this.dirX = 0;
        } else if(this.direction == 5) {
            this.dirY = 0;
            this.dirX = 1;
        } else if(this.direction == 6) {
            this.dirY = 1;
            this.dirX = 0;
        } else if(this.direction == 7) {
            this.dirY = 0;
            this.dirX = -1;
        }

    }
}
