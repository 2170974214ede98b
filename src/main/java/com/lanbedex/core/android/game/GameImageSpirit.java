package com.lanbedex.core.android.game;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * <p>
 * GameImageSpirit。<br>
 * 以GameImage为显示内容的精灵，场景按层级从低到高绘制精灵。<br>
 */
public class GameImageSpirit extends GameObject {

	/** 显示内容的图片。 */
	private GameImage _Image = new GameImage();

	/** 层级。 */
	private int _Level = 0;

	/** 构造器，图片以此精灵为父。 */
	public GameImageSpirit() {
		try {
			_Image.setParent(this);
		} catch (GameException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示内容的图片。
	 * 
	 * @return 图片。
	 */
	public GameImage getImage() {
		return _Image;
	}

	/**
	 * 层级。
	 * 
	 * @return 层级。
	 */
	public int getLevel() {
		return _Level;
	}

	/**
	 * 层级。
	 * 
	 * @param value 层级。
	 */
	public void setLevel(int value) {
		_Level = value;
	}

	/**
	 * 设置层级为另一个精灵的下一层。
	 * 
	 * @param other 另一个精灵。
	 */
	public void setLevelBelow(GameImageSpirit other) {
		setLevel(other.getLevel() - 1);
	}

	/**
	 * 碰撞检测范围的左边。
	 * 
	 * @return 左边。
	 */
	public float getRectHitTestLeft() {
		return getDisplayRect().left;
	}

	/**
	 * 碰撞检测范围的上边。
	 * 
	 * @return 上边。
	 */
	public float getRectHitTestTop() {
		return getDisplayRect().top;
	}

	/**
	 * 碰撞检测范围的右边。
	 * 
	 * @return 右边。
	 */
	public float getRectHitTestRight() {
		return getDisplayRect().right;
	}

	/**
	 * 碰撞检测范围的下边。
	 * 
	 * @return 下边。
	 */
	public float getRectHitTestBottom() {
		return getDisplayRect().bottom;
	}

	@Override
	public GameObject getDisplayContentChild() {
		return _Image;
	}

	@Override
	protected void updateSelf() {
	}

	@Override
	protected void updateChilds() {
		_Image.update();
	}

	@Override
	protected void drawSelf(Canvas canvas, Rect drawArea) {
	}

	@Override
	protected void drawChilds(Canvas canvas, Rect drawArea) {
		_Image.draw(canvas, drawArea);
	}
}
