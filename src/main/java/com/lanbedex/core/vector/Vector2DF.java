package com.lanbedex.core.vector;

/**
 * <p>
 * Vector2DF。<br>
 * float类型的二维向量。不带New的运算方法修改自身并返回自身，可以连续调用；带New的方法返回新的向量。<br>
 */
public class Vector2DF {

	/** x值。 */
	private float _X;

	/** y值。 */
	private float _Y;

	/**
	 * 构造器。
	 * 
	 * @param x x值。
	 * @param y y值。
	 */
	public Vector2DF(float x, float y) {
		reset(x, y);
	}

	/**
	 * x值。
	 * 
	 * @return x值。
	 */
	public float getX() {
		return _X;
	}

	/**
	 * x值。
	 * 
	 * @param value x值。
	 */
	public void setX(float value) {
		_X = value;
	}

	/**
	 * y值。
	 * 
	 * @return y值。
	 */
	public float getY() {
		return _Y;
	}

	/**
	 * y值。
	 * 
	 * @param value y值。
	 */
	public void setY(float value) {
		_Y = value;
	}

	/**
	 * 重新设置x和y。
	 * 
	 * @param x x值。
	 * @param y y值。
	 * @return 自身。
	 */
	public Vector2DF reset(float x, float y) {
		_X = x;
		_Y = y;
		return this;
	}

	/**
	 * 设置为另一个向量的值。
	 * 
	 * @param v 另一个向量。
	 * @return 自身。
	 */
	public Vector2DF resetWith(Vector2DF v) {
		return reset(v.getX(), v.getY());
	}

	/**
	 * 加上另一个向量。
	 * 
	 * @param v 另一个向量。
	 * @return 自身。
	 */
	public Vector2DF plus(Vector2DF v) {
		return reset(_X + v.getX(), _Y + v.getY());
	}

	/**
	 * 减去另一个向量。
	 * 
	 * @param v 另一个向量。
	 * @return 自身。
	 */
	public Vector2DF minus(Vector2DF v) {
		return reset(_X - v.getX(), _Y - v.getY());
	}

	/**
	 * 减去另一个向量，结果为新的向量。
	 * 
	 * @param v 另一个向量。
	 * @return 新的向量。
	 */
	public Vector2DF minusNew(Vector2DF v) {
		return getClone().minus(v);
	}

	/**
	 * 两轴按同一比例缩放。
	 * 
	 * @param s 比例。
	 * @return 自身。
	 */
	public Vector2DF scale(float s) {
		return scale(s, s);
	}

	/**
	 * 两轴分别缩放。
	 * 
	 * @param sx x轴比例。
	 * @param sy y轴比例。
	 * @return 自身。
	 */
	public Vector2DF scale(float sx, float sy) {
		return reset(_X * sx, _Y * sy);
	}

	/**
	 * 两轴按同一比例缩放，结果为新的向量。
	 * 
	 * @param s 比例。
	 * @return 新的向量。
	 */
	public Vector2DF scaleNew(float s) {
		return getClone().scale(s);
	}

	/**
	 * 两轴分别缩放，结果为新的向量。
	 * 
	 * @param sx x轴比例。
	 * @param sy y轴比例。
	 * @return 新的向量。
	 */
	public Vector2DF scaleNew(float sx, float sy) {
		return getClone().scale(sx, sy);
	}

	/**
	 * 取反。
	 * 
	 * @return 自身。
	 */
	public Vector2DF negate() {
		return scale(-1);
	}

	/**
	 * 复制。
	 * 
	 * @return 新的向量。
	 */
	public Vector2DF getClone() {
		return new Vector2DF(_X, _Y);
	}

	/**
	 * 长度。
	 * 
	 * @return 长度。
	 */
	public float getLength() {
		return (float) Math.hypot(_X, _Y);
	}

	/**
	 * 保持方向设置长度。
	 * 
	 * @param value 长度。
	 */
	public void setLength(float value) {
		scale(value / getLength());
	}
}
