package com.github.quarenor.szones;

/**
 * The ranks a member can hold in a zone. getRank gives the lowercase name that is stored in the
 * players table.
 */
public enum Rank {
	ALLOWED, BUILDER, DEFAULT, OWNER;
	
	public String getRank() {
		return name().toLowerCase();
	}
}
