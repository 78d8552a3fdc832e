package com.zenreno.reader.biz.base.ui;

/**
 * Empty placeholder class.
 */
class EmptyHolder {

}
