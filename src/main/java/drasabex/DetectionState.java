/*
 * Shared mutable state read and written by BaseDetector.recordResult and CollectionTimer without
 * locks; its flags decide when frames are collected.
 */
package drasabex;

import crop.CroppedImage;

import java.util.ArrayList;

/** Collects detected frames and the timing flags used while capturing. */
public abstract class DetectionState<T> {
    public final DetectionView view;
    public final int requiredFrames;
    public final ArrayList<CroppedImage> frames;
    /**
     * Set true only by CollectionTimer.onFinish; while it is false, recordResult drops every
     * frame.
     */
    public boolean ready;
    public boolean timerRunning;
    public boolean timerArmed;
    public boolean stable;
    public boolean captureStarted;

    public DetectionState(int requiredFrames, DetectionView view) {
        this.view = view;
        this.requiredFrames = requiredFrames;
        this.frames = new ArrayList<CroppedImage>();
        this.ready = false;
        this.timerRunning = false;
        this.timerArmed = false;
        this.stable = false;
        this.captureStarted = false;
    }
}
