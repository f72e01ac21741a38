package region;

import android.content.Context;

import drasabex.BaseDetector;
import drasabex.DetectionView;
import gartalin.CapturedFrame;
import gartalin.FrameInfo;

/**
 * Detector over frames that builds its processor and frame size from the same width and height;
 * the required frame count and flag pass through.
 */
public final class RegionDetector extends BaseDetector<CapturedFrame> {

    public final RegionProcessor detectionState;
    public final FrameInfo size;

    public RegionDetector(
            Context context,
            int width,
            int height,
            int requiredFrames,
            boolean flag,
            DetectionView listener
    ) {
        // The base detector is set up before the processor exists.
        super(context);

        detectionState = new RegionProcessor(
                width,
                height,
                requiredFrames,
                listener
        );

        size = new FrameInfo(width, height);
    }
}
