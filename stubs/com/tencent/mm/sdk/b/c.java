/*
 * Stand-in for the WeChat Open SDK's bitmap helper (under the name the app calls it by).
 */
package com.tencent.mm.sdk.b;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class c {
   private c() {
   }

   /** The bitmap as PNG bytes; recycles it after when asked. */
   public static byte[] a(Bitmap bmp, boolean recycle) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
      if (recycle) {
         bmp.recycle();
      }
      return out.toByteArray();
   }
}
