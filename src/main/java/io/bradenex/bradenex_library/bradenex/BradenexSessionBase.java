/*
 * Empty abstract parent of BradenexSession; it declares no fields or methods.
 */
package io.bradenex.bradenex_library.bradenex;

public abstract class BradenexSessionBase {
}
