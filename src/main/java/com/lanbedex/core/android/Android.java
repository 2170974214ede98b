package com.lanbedex.core.android;

import android.view.MotionEvent;

import com.lanbedex.core.vector.Vector2DF;

/**
 * <p>
 * Android。<br>
 * 通过反射调用的Android方法，较早的系统版本没有这些方法时抛出异常。<br>
 */
public class Android {

	/**
	 * 通过反射获取MotionEvent的触点数量。
	 * 
	 * @param e MotionEvent。
	 * @return 触点数量。
	 * @throws Exception 系统没有此方法或者调用失败。
	 */
	public static int reflectionGetMotionEventPointerCount(MotionEvent e) throws Exception {
		return (Integer) MotionEvent.class.getMethod("getPointerCount").invoke(e);
	}

	/**
	 * 通过反射获取MotionEvent的某个触点的位置。
	 * 
	 * @param e MotionEvent。
	 * @param index 触点序号。
	 * @return 触点位置。
	 * @throws Exception 系统没有此方法或者调用失败。
	 */
	public static Vector2DF reflectionGetMotionEventPosition(MotionEvent e, int index)
			throws Exception {
		float x = (Float) MotionEvent.class.getMethod("getX", int.class).invoke(e, index);
		float y = (Float) MotionEvent.class.getMethod("getY", int.class).invoke(e, index);
		return new Vector2DF(x, y);
	}
}
