package imaging;

/**
 * Size and rotation of one camera frame, as the camera delivered it.
 */
public final class FrameMetadata {
    public final int width;
    public final int height;
    /**
     * Values are stored exactly as given; nothing here checks or normalizes them.
     */
    public final int rotation;

    public FrameMetadata(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
