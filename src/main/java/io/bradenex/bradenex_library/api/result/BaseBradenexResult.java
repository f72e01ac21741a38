/*
 * Empty abstract base that the library's result and fetched-data classes extend.
 */
package io.bradenex.bradenex_library.api.result;

public abstract class BaseBradenexResult {
}
