/*
 * Binds the fetched front and back sides to FrontIdData and BackIdData for deserialization.
 */
package io.bradenex.bradenex_library.api.result.internal.fetched;

import io.bradenex.bradenex_library.api.result.internal.id.BackIdData;
import io.bradenex.bradenex_library.api.result.internal.id.FrontIdData;

public class IdFetchedData extends BaseFetchedExtractionData<FrontIdData, BackIdData> {

    public IdFetchedData() {

    }
}
