/*
 * Maps coordinates by scaling and then shifting each axis: result = offset + value * coefficient.
 * For example, offsetX 10 and coefficientX 16 map x = 3 to 58.
 */
package com.torvelia.SpaceCat_pro.game.util;

public class CoordinateTransformer {
	private final int offsetX;
	private final int offsetY;
	private final int coefficientX;
	private final int coefficientY;
	
	public CoordinateTransformer(int offsetX, int offsetY, int coefficientX, int coefficientY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.coefficientX = coefficientX;
		this.coefficientY = coefficientY;
	}
	
	public int transformX(int x) {
		return offsetX + x * coefficientX;
	}

	public int transformY(int y) {
		return offsetY + y * coefficientY;
	}


}
