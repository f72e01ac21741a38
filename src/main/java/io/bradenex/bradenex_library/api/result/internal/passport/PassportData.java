package io.bradenex.bradenex_library.api.result.internal.passport;

import io.bradenex.bradenex_library.api.result.internal.generic_id.GenericIdData;

/**
 * A passport's data page, with the same fields as a generic ID side.
 */
public class PassportData extends GenericIdData {
}
