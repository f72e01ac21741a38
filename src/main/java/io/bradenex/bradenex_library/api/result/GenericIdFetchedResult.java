/*
 * Fetched result whose "extract" payload Gson reads as GenericIdFetchedData.
 */
package io.bradenex.bradenex_library.api.result;

import io.bradenex.bradenex_library.api.result.internal.fetched.GenericIdFetchedData;

public class GenericIdFetchedResult extends BaseFetchedResult<GenericIdFetchedData> {

    public GenericIdFetchedResult() {

    }

}
