/*
 * Holds hosts in rows, which starts empty and is filled in place.
 */
package com.obtarel.models;

import java.util.ArrayList;

public class HostList {
	private ArrayList<Host> rows = new ArrayList<Host>();

	public ArrayList<Host> getRows() {
		return rows;
	}
}
