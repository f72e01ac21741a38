package io.bradenex.bradenex_library.api.result;

/**
 * Result of the transliteration request; it carries the common response fields only.
 */
public class TransliterationResult extends BradenexResult {
}
