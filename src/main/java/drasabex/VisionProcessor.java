/*
 * Empty marker interface implemented by BaseDetector; it declares no methods.
 */
package drasabex;

public interface VisionProcessor {}
