package region;

import detection.BaseProcessor;
import detection.DetectionListener;
import frame.Frame;

/**
 * Processor over frames whose behaviour comes from the base processor.
 */
public final class RegionProcessor extends BaseProcessor<Frame> {

    // Only the mode and the listener reach the base processor; width and height are not used here.
    public RegionProcessor(int width, int height, int mode, DetectionListener listener) {
        super(mode, listener);
    }
}
