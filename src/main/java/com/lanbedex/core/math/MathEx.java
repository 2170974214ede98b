package com.lanbedex.core.math;

/**
 * <p>
 * MathEx。<br>
 * 数学辅助方法。<br>
 */
public class MathEx {

	/**
	 * 把角度修正到[0, 360)之内。
	 * 
	 * @param angle 角度。
	 * @return [0, 360)之内的同一角度。
	 */
	public static float fixAngle(float angle) {
		float a = angle % 360;
		// The remainder keeps the sign of the angle, so a negative one is moved up by a turn.
		return a < 0 ? a + 360 : a;
	}
}
