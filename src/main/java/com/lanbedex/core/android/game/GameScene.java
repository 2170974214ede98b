/*
 * Root of an object tree with no parent, sized to the screen that GameMaster reports, so
 * GameMaster.init must run first. Its fix-scale reference divides the screen size by a standard
 * size, 480 x 800 unless changed, one axis at a time. This lets content laid out in standard units
 * scale to the screen. It starts hidden. An update goes to each spirit, and each draw first sorts
 * the spirits by level, so lower levels paint first.
 */
package com.lanbedex.core.android.game;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanbedex.core.vector.Vector2DF;

import java.util.Comparator;

/**
 * <p>
 * GameScene。<br>
 * 场景，没有父GameObject。提供场景标准尺寸、显示区域和修正缩放参考值，按层级从低到高绘制精灵。创建后隐藏，调用show()后显示。<br>
 */
public class GameScene extends GameObject {

	/** 按层级从低到高排序，同一层级保持原有顺序。 */
	private static final Comparator<GameImageSpirit> LEVEL_COMPARATOR = new Comparator<GameImageSpirit>() {
		@Override
		public int compare(GameImageSpirit a, GameImageSpirit b) {
			// Integer.compare is used instead of subtraction, so extreme levels such as
			// Integer.MIN_VALUE against 1 cannot overflow into the wrong sign.
			return Integer.compare(a.getLevel(), b.getLevel());
		}
	};

	/** 名称。 */
	private String _Name;

	/** 场景标准尺寸，场景内的位置和尺寸以此为单位。 */
	private Vector2DF _StandardDisplayAreaSize = new Vector2DF(480, 800);

	/** 精灵列表。 */
	private GameObjectList<GameImageSpirit> _SpiritList = new GameObjectList<GameImageSpirit>(this);

	/** 构造器，场景创建后隐藏。 */
	public GameScene() {
		setVisible(false);
	}

	/**
	 * 名称。
	 * 
	 * @return 名称。
	 */
	public String getName() {
		return _Name;
	}

	/**
	 * 名称。
	 * 
	 * @param value 名称。
	 */
	public void setName(String value) {
		_Name = value;
	}

	/**
	 * 精灵列表。
	 * 
	 * @return 精灵列表。
	 */
	public GameObjectList<GameImageSpirit> getSpiritList() {
		return _SpiritList;
	}

	@Override
	public Vector2DF getStandardDisplayAreaSize() {
		return _StandardDisplayAreaSize;
	}

	@Override
	public void setStandardDisplayAreaSize(Vector2DF value) {
		// The vector passed in is stored as is, not copied, so later changes to it change the
		// scene's standard size.
		_StandardDisplayAreaSize = value;
	}

	@Override
	public Vector2DF getDisplayAreaSize() {
		return new Vector2DF(GameMaster.getScreenWidth(), GameMaster.getScreenHeight());
	}

	@Override
	public Vector2DF getDisplayAreaFixScaleReferenceValue() {
		Vector2DF s = getStandardDisplayAreaSize();
		// On a 720 x 1600 screen this gives (720 / 480, 1600 / 800) = (1.5, 2). getDisplayAreaSize
		// builds a new vector on each call, so scaling it in place alters no stored value.
		return getDisplayAreaSize().scale(1 / s.getX(), 1 / s.getY());
	}

	@Override
	public float getDrawWidth() {
		return getDisplayAreaSize().getX();
	}

	@Override
	public float getDrawHeight() {
		return getDisplayAreaSize().getY();
	}

	@Override
	public GameObject getDisplayContentChild() {
		return null;
	}

	@Override
	protected void updateSelf() {
	}

	@Override
	protected void updateChilds() {
		for (GameImageSpirit spirit : _SpiritList) {
			spirit.update();
		}
	}

	@Override
	protected void drawSelf(Canvas canvas, Rect drawArea) {
	}

	@Override
	protected void drawChilds(Canvas canvas, Rect drawArea) {
		// Sorting on every draw picks up level changes made since the last frame. The list itself
		// is reordered, so later updates also walk the spirits in level order.
		_SpiritList.sort(LEVEL_COMPARATOR);
		for (GameImageSpirit spirit : _SpiritList) {
			spirit.draw(canvas, drawArea);
		}
	}
}
