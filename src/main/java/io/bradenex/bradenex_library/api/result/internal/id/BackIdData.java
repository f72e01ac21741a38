package io.bradenex.bradenex_library.api.result.internal.id;

/**
 * Back side of an ID.
 */
public class BackIdData extends IdData {
}
