package com.calvovan.mahjongfans;

/**
 * A no-argument action, fired by whoever holds it.
 */
public interface Trigger
{
	void fire();
}
