/*
 * Stand-in for the Sina Weibo SDK's image part of a message: a local file or the bitmap's bytes.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {
   public String imagePath;
   public byte[] imageData;

   public void setImageObject(Bitmap bitmap) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
      imageData = out.toByteArray();
   }
}
