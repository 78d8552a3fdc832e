package com.zenreno.reader.biz.base.ui;

/**
 * Direction for wheel's rotation.
 * 
 */
public enum Direction {
	/**
	 * RIGHT adds rotateDegree each frame; LEFT subtracts it.
	 */
	RIGHT, LEFT
}
