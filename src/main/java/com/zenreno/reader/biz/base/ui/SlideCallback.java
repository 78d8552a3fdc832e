/*
 * Gives ViewPager.OnPageChangeListener its own type name without adding methods.
 */
package com.zenreno.reader.biz.base.ui;

import android.support.v4.view.ViewPager;

  public interface SlideCallback extends ViewPager.OnPageChangeListener {
  }
