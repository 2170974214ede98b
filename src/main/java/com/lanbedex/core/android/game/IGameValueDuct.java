package com.lanbedex.core.android.game;

/**
 * <p>
 * IGameValueDuct。<br>
 * 动作读取和写入目标对象某个值的通道。<br>
 * 
 * @param <T> 目标对象类型。
 * @param <V> 值类型。
 */
public interface IGameValueDuct<T, V> {

	/**
	 * 从目标对象读取值。
	 * 
	 * @param targetObj 目标对象。
	 * @return 值。
	 */
	V getValueFrom(T targetObj);

	/**
	 * 把值写入目标对象。
	 * 
	 * @param targetObject 目标对象。
	 * @param value 值。
	 */
	void setValueTo(T targetObject, V value);
}
