/*
 * Empty abstract base that limits the front and back type parameters of fetched extraction data.
 */
package io.bradenex.bradenex_library.api.result;

public abstract class BaseDocumentSide {
}
