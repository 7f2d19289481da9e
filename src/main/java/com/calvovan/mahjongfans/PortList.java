/*
 * Vector holding 7000 then 7001; the activity argument is not used.
 */
package com.calvovan.mahjongfans;

import java.util.Vector;

final class PortList extends Vector<Integer> {	
	PortList(MainActivity activity) {
		super();
		add(7000);
		add(7001);
	}
}
