/*
 * Filename filter for the crash directories: only the .stacktrace suffix of the name decides, and
 * the directory argument is not consulted.
 */
package com.zenreno.reader.crash;

import java.io.File;
import java.io.FilenameFilter;

class StacktraceFilter implements FilenameFilter {
   final CrashHandler handler;

   StacktraceFilter(CrashHandler handler) {
      this.handler = handler;
   }

   @Override
   public boolean accept(File file, String s) {
      return s.endsWith(".stacktrace");
   }
}
