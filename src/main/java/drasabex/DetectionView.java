/*
 * Empty marker type; BaseDetector casts instances of it to CaptureFragment.
 */
package drasabex;

public interface DetectionView {}
