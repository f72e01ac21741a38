package io.bradenex.bradenex_library.api.result.internal.generic_id;

/**
 * Back side of a generic ID.
 */
public class GenericIdBackData extends GenericIdData {
}
