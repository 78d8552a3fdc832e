/*
 * Orders crash files by name, descending, so sendReports reads the highest name first; with
 * timestamp names of equal length that is the newest report.
 */
package com.zenreno.reader.crash;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {
   final CrashHandler handler;

   FileNameComparator(CrashHandler handler) {
      this.handler = handler;
   }

   public int compareNamesReversed(File file1, File file2) {
      // Negating compareTo reverses the order: 200.stacktrace sorts before 100.stacktrace.
      return -file1.getName().compareTo(file2.getName());
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareNamesReversed((File)first, (File)second);
   }
}
