/*
 * Orders AdInfo objects by ascending index for the sort in AdInfo.parseActiveList.
 */
package com.zenreno.reader.model.pojo;

import java.util.Comparator;

final class AdInfoIndexComparator implements Comparator {
    AdInfoIndexComparator() {
    }

    public int compareIndex(AdInfo left, AdInfo right) {
        // Comparing avoids the overflow that a subtraction could hit with extreme ints. Index 3
        // against 5 gives -1, and equal indexes give 0.
        return left.index > right.index ? 1 : (left.index < right.index ? -1 : 0);
    }

    public int compare(Object first, Object second) {
        return compareIndex((AdInfo) first, (AdInfo) second);
    }
}
