package com.github.quarenor.szones;

/**
 * A point on the x/z plane, shown as [x, z].
 */
public class ZoneVector {
	private final int x;
	private final int z;
	
	public ZoneVector(int x, int z) {
		this.x = x;
		this.z = z;
	}
	
	@Override
	public String toString() {
		return "[" + x + ", " + z + "]";
	}
}
