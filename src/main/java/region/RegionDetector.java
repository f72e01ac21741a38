package region;

import android.content.Context;

import detection.BaseDetector;
import detection.DetectionListener;
import frame.Frame;
import frame.FrameSize;

/**
 * Detector over frames that builds its processor and frame size from the same width and height;
 * the mode and flag pass through.
 */
public final class RegionDetector extends BaseDetector<Frame> {

    public final RegionProcessor body;
    public final FrameSize size;

    public RegionDetector(
            Context context,
            int width,
            int height,
            int mode,
            boolean flag,
            DetectionListener listener
    ) {
        // The base detector is set up before the processor exists.
        super(context);

        body = new RegionProcessor(
                width,
                height,
                mode,
                listener
        );

        size = new FrameSize(width, height);
    }
}
