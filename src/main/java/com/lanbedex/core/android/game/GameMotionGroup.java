package com.lanbedex.core.android.game;

import java.util.ArrayList;

/**
 * <p>
 * GameMotionGroup。<br>
 * 动作组，更新时依次更新其中的每个动作。<br>
 */
public class GameMotionGroup {

	/** 动作列表。 */
	private ArrayList<GameMotion> _MotionList = new ArrayList<GameMotion>();

	/**
	 * 动作列表。
	 * 
	 * @return 动作列表。
	 */
	public ArrayList<GameMotion> getMotionList() {
		return _MotionList;
	}

	/**
	 * 更新每个动作。
	 * 
	 * @param target 目标对象。
	 */
	public void update(GameObject target) {
		for (GameMotion motion : _MotionList) {
			motion.update(target);
		}
	}
}
