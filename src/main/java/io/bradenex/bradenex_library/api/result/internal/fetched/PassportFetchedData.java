/*
 * Uses PassportData for both the front and back sides of the fetched passport payload.
 */
package io.bradenex.bradenex_library.api.result.internal.fetched;

import io.bradenex.bradenex_library.api.result.internal.passport.PassportData;

public class PassportFetchedData extends BaseFetchedExtractionData<PassportData, PassportData> {

    public PassportFetchedData () {

    }
}
