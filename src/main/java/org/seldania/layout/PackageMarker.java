/*
 * Declares no members; it is an empty type in this package.
 */
package org.seldania.layout;

public class PackageMarker {
}
