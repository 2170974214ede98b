package com.lanbedex.core.android.game;

/**
 * <p>
 * GameMotion。<br>
 * 动作的基类。开始后每次更新进行一步，直到动作自身停止。<br>
 */
public abstract class GameMotion {

	/** 是否正在运行。 */
	private boolean _IsRunning = false;

	/**
	 * 是否正在运行。
	 * 
	 * @return 是否正在运行。
	 */
	public boolean getIsRunning() {
		return _IsRunning;
	}

	/** 开始动作。 */
	public void start() {
		_IsRunning = true;
	}

	/** 停止动作。 */
	protected void stop() {
		_IsRunning = false;
	}

	/**
	 * 更新。正在运行时进行一步。
	 * 
	 * @param target 目标对象。
	 */
	public void update(GameObject target) {
		if (_IsRunning)
			updateStep(target);
	}

	/**
	 * 进行一步。
	 * 
	 * @param target 目标对象。
	 */
	protected abstract void updateStep(GameObject target);
}
