package com.lanbedex.core.android.game;

/**
 * <p>
 * GameFloatBufferStepMotion。<br>
 * 把float值按步长移向目标值的动作。一步会越过目标值时，改为移动剩余距离的缓冲比例；进入允许误差后设为目标值并停止。<br>
 */
public class GameFloatBufferStepMotion extends GameMotion {

	/** 带方向的步长。 */
	private float _StepLength;

	/** 目标值。 */
	private float _TargetValue;

	/** 允许误差。 */
	private float _Tolerance;

	/** 缓冲比例。 */
	private float _BufferRate;

	/** 值的通道。 */
	private IGameValueDuct<GameObject, Float> _Duct;

	/**
	 * 构造器。
	 * 
	 * @param stepLength 带方向的步长。
	 * @param targetValue 目标值。
	 * @param tolerance 允许误差。
	 * @param bufferRate 缓冲比例。
	 * @param duct 值的通道。
	 */
	public GameFloatBufferStepMotion(float stepLength, float targetValue, float tolerance,
			float bufferRate, IGameValueDuct<GameObject, Float> duct) {
		_StepLength = stepLength;
		_TargetValue = targetValue;
		_Tolerance = tolerance;
		_BufferRate = bufferRate;
		_Duct = duct;
	}

	/**
	 * 带方向的步长。
	 * 
	 * @param value 步长。
	 */
	public void setStepLength(float value) {
		_StepLength = value;
	}

	/**
	 * 目标值。
	 * 
	 * @param value 目标值。
	 */
	public void setTargetValue(float value) {
		_TargetValue = value;
	}

	/**
	 * 允许误差。
	 * 
	 * @param value 允许误差。
	 */
	public void setTolerance(float value) {
		_Tolerance = value;
	}

	@Override
	protected void updateStep(GameObject target) {
		float value = _Duct.getValueFrom(target);
		float gap = _TargetValue - value;
		// A step that would pass the target covers only the buffer rate of the gap.
		if ((gap - _StepLength) * gap < 0)
			value += gap * _BufferRate;
		else
			value += _StepLength;

		if (Math.abs(_TargetValue - value) <= _Tolerance) {
			value = _TargetValue;
			stop();
		}
		_Duct.setValueTo(target, value);
	}
}
