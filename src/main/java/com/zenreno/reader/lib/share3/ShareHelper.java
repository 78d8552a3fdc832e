/*
 * Empty package-private class with no fields or methods.
 */
package com.zenreno.reader.lib.share3;

class ShareHelper {
}
