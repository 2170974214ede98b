package com.lanbedex.core.draw;

import com.lanbedex.core.vector.Vector2DF;

/**
 * <p>
 * DrawHelper。<br>
 * 绘制辅助方法。<br>
 */
public class DrawHelper {

	/**
	 * 计算保持宽高比例的缩放尺寸。
	 * 
	 * @param width 原宽度。
	 * @param height 原高度。
	 * @param areaWidth 区域宽度。
	 * @param areaHeight 区域高度。
	 * @param isInside 是否在区域之内，true为完整放入区域，false为覆盖整个区域。
	 * @return 缩放后的尺寸。
	 */
	public static Vector2DF calculateScaleSize(float width, float height, float areaWidth,
			float areaHeight, boolean isInside) {
		float xs = areaWidth / width;
		float ys = areaHeight / height;
		// Fitting inside takes the smaller ratio, covering the area the larger one.
		float s = isInside ? Math.min(xs, ys) : Math.max(xs, ys);
		return new Vector2DF(width * s, height * s);
	}
}
