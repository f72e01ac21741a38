package region;

import drasabex.DetectionState;
import drasabex.DetectionView;
import gartalin.CapturedFrame;

/**
 * Processor over frames whose behaviour comes from the base processor.
 */
public final class RegionProcessor extends DetectionState<CapturedFrame> {

    // Only the required frame count and the listener reach the base processor; width and height
    // are not used here.
    public RegionProcessor(int width, int height, int requiredFrames, DetectionView listener) {
        super(requiredFrames, listener);
    }
}
