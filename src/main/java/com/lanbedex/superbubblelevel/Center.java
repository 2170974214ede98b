package com.lanbedex.superbubblelevel;

import android.content.Context;

/**
 * <p>
 * Center。<br>
 * 水平仪用到的计算。<br>
 */
public class Center {

	/**
	 * 尺子每毫米的像素数。
	 * 
	 * @param context Context。
	 * @return 每毫米的像素数。
	 */
	public static float getRulerLength(Context context) {
		return context.getResources().getDisplayMetrics().xdpi / 25.4f;
	}

	/**
	 * 把超过正负90度的俯仰角折回，使水泡朝同一边移动。
	 * 
	 * @param y 俯仰角。
	 * @return 折回后的俯仰角。
	 */
	public static float fixBubbleY(float y) {
		if (y > 90)
			return 180 - y;
		if (y < -90)
			return -180 - y;
		return y;
	}

	/**
	 * 把值的绝对值限制在max的绝对值之内。
	 * 
	 * @param value 值。
	 * @param max 最大绝对值。
	 * @return 限制后的值。
	 */
	public static float limitMaxAbs(float value, float max) {
		float m = Math.abs(max);
		return Math.max(-m, Math.min(m, value));
	}
}
