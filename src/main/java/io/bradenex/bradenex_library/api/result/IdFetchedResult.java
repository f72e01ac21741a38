/*
 * Fetched result whose "extract" payload Gson reads as IdFetchedData.
 */
package io.bradenex.bradenex_library.api.result;

import io.bradenex.bradenex_library.api.result.internal.fetched.IdFetchedData;

public class IdFetchedResult extends BaseFetchedResult<IdFetchedData> {

    public IdFetchedResult() {

    }

}
