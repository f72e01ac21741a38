/*
 * Binds the front and back sides of fetched extraction data to GenericIdFrontData and
 * GenericIdBackData, which gives Gson concrete types for both.
 */
package io.bradenex.bradenex_library.api.result.internal.fetched;

import io.bradenex.bradenex_library.api.result.internal.generic_id.GenericIdBackData;
import io.bradenex.bradenex_library.api.result.internal.generic_id.GenericIdFrontData;

public class GenericIdFetchedData extends BaseFetchedExtractionData<GenericIdFrontData, GenericIdBackData> {

    public GenericIdFetchedData() {

    }
}
