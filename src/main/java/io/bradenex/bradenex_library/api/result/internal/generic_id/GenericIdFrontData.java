package io.bradenex.bradenex_library.api.result.internal.generic_id;

/**
 * Front side of a generic ID.
 */
public class GenericIdFrontData extends GenericIdData {
}
