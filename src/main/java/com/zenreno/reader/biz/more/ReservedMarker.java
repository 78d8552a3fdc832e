/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenreno.reader.biz.more;

class ReservedMarker {
}
