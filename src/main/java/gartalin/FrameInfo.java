/*
 * Describes a frame's width and height; version is always 1, and dirty starts false but can be
 * changed later.
 */
package gartalin;

public final class FrameInfo {
    public final int version;

    public final int width;
    public final int height;

    public boolean dirty;

    public FrameInfo(int width, int height) {
        this.version = 1;
        this.width = width;
        this.height = height;
        this.dirty = false;
    }
}
