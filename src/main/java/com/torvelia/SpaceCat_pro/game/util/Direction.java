/*
 * Defines four directions plus NONE as fixed instances compared by identity. Indices 0 to 3 run
 * Right, Up, Left, Down. Turning adds steps modulo four, and byIndex maps the index back to its
 * instance. NONE stays NONE under any turn.
 */
package com.torvelia.SpaceCat_pro.game.util;

import java.util.Enumeration;

public final class Direction {
	public static final Direction NONE = new Direction(-1, "None");
	public static final Direction RIGHT = new Direction(0,"Right");
	public static final Direction UP = new Direction(1,"Up");
	public static final Direction LEFT = new Direction(2,"Left");
	public static final Direction DOWN = new Direction(3,"Down");

	private final String name;

	private static final int NUM_DIRECTIONS = 4;
	private final int index;
	
	private Direction(int index, String name) {
		this.index = index;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return "Direction(" + name + ')';
	}

	private static Direction byIndex(int index) {
		switch (index) {
		case -1: return NONE;
		case 0: return RIGHT;
		case 1: return UP;
		case 2: return LEFT;
		case 3: return DOWN;
		}
		throw new IllegalArgumentException();
	}

	private Direction turn(int positions) {
		if (this == NONE) {
			return this;
		}
		// Example: LEFT (2).opposite() is (2+2)%4 = 0, RIGHT, and RIGHT.clockwise() is (0+3)%4 =
		// 3, DOWN. Adding 3 rather than subtracting 1 keeps the sum non-negative for %.
		return byIndex((index + positions) % NUM_DIRECTIONS);
	}
	
	public Direction opposite() {
		return turn(2);
	}
	
	public Direction clockwise() {
		return turn(3);
	}

	public Direction counterClockwise() {
		return turn(1);
	}
	
	/**
	 * Yields RIGHT, UP, LEFT and DOWN in index order, never NONE; each call returns a new
	 * enumeration.
	 */
	public static Enumeration directions() {
		return new Enumeration() {
			private int index = 0;
			public boolean hasMoreElements() {
				return index < NUM_DIRECTIONS;
			}

			public Object nextElement() {
				return byIndex(index++);
			}
			
		};
	}
}
