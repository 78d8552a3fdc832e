/*
 * Base for cloneable share parameter objects, holding an enabled flag that starts true.
 */
package com.zenreno.reader.lib.share2;

public  abstract class BaseParams implements Cloneable {
	protected boolean enabled = true;

	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	 
}
