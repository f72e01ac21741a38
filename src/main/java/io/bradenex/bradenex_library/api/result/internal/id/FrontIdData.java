package io.bradenex.bradenex_library.api.result.internal.id;

/**
 * Front side of an ID.
 */
public class FrontIdData extends IdData {
}
