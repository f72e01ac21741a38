/*
 * Fetched result whose "extract" payload Gson reads as PassportFetchedData.
 */
package io.bradenex.bradenex_library.api.result;

import io.bradenex.bradenex_library.api.result.internal.fetched.PassportFetchedData;

public class PassportFetchedResult extends BaseFetchedResult<PassportFetchedData> {

    public PassportFetchedResult() {

    }

}
