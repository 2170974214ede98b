package com.lanbedex.core.android.game;

/**
 * <p>
 * GameException。<br>
 * 游戏对象操作失败时抛出的异常。<br>
 */
public class GameException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * 构造器。
	 * 
	 * @param message 异常信息。
	 */
	public GameException(String message) {
		super(message);
	}
}
