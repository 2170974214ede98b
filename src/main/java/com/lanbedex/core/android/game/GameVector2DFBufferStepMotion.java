package com.lanbedex.core.android.game;

import com.lanbedex.core.vector.Vector2DF;

/**
 * <p>
 * GameVector2DFBufferStepMotion。<br>
 * 把向量按步长移向目标位置的动作。剩余距离不超过一步或者允许误差时设为目标位置并停止。<br>
 */
public class GameVector2DFBufferStepMotion extends GameMotion {

	/** 步长。 */
	private float _StepLength;

	/** 目标位置。 */
	private Vector2DF _TargetPosition;

	/** 允许误差。 */
	private float _Tolerance;

	/** 值的通道。 */
	private IGameValueDuct<GameObject, Vector2DF> _Duct;

	/**
	 * 构造器。
	 * 
	 * @param stepLength 步长。
	 * @param targetPosition 目标位置。
	 * @param tolerance 允许误差。
	 * @param duct 值的通道。
	 */
	public GameVector2DFBufferStepMotion(float stepLength, Vector2DF targetPosition,
			float tolerance, IGameValueDuct<GameObject, Vector2DF> duct) {
		_StepLength = stepLength;
		_TargetPosition = targetPosition;
		_Tolerance = tolerance;
		_Duct = duct;
	}

	/**
	 * 目标位置。修改返回的向量即修改目标位置。
	 * 
	 * @return 目标位置。
	 */
	public Vector2DF getTargetPosition() {
		return _TargetPosition;
	}

	/**
	 * 步长。
	 * 
	 * @param value 步长。
	 */
	public void setStepLength(float value) {
		_StepLength = value;
	}

	@Override
	protected void updateStep(GameObject target) {
		Vector2DF v = _Duct.getValueFrom(target);
		Vector2DF gap = _TargetPosition.minusNew(v);
		if (gap.getLength() <= Math.max(_StepLength, _Tolerance)) {
			// A copy, so that later changes of the target do not move the object directly.
			_Duct.setValueTo(target, _TargetPosition.getClone());
			stop();
		}
		else {
			gap.setLength(_StepLength);
			_Duct.setValueTo(target, v.getClone().plus(gap));
		}
	}
}
