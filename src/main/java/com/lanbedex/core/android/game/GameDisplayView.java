/*
 * Runs a frame loop on the main thread that updates and redraws a list of scenes with distinct
 * names. The first size change calls init(true), marks the view initialized and posts the loop.
 * Each later return to visibility drops any pending frame, calls init(false) and posts the loop
 * again. Each frame updates every scene, then invalidates the view so onDraw draws every scene
 * over the full view rectangle, then posts itself again after 1000 / FPS milliseconds.
 */
package com.lanbedex.core.android.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * <p>
 * GameDisplayView。<br>
 * 显示场景的View。得到尺寸后调用init(true)，再次显示时调用init(false)；显示期间在主线程按FPS更新并重绘全部场景。<br>
 */
public abstract class GameDisplayView extends View {

	/** 场景列表。 */
	private ArrayList<GameScene> _SceneList = new ArrayList<GameScene>();

	/** 每秒帧数。 */
	private int _FPS = 24;

	/** 是否已初始化。 */
	private boolean _IsInitialized = false;

	/** 主线程的Handler。 */
	private Handler _Handler = new Handler(Looper.getMainLooper());

	/** 游戏循环：更新全部场景，重绘，然后等待下一帧。 */
	private Runnable _Loop = new Runnable() {
		@Override
		public void run() {
			for (GameScene scene : _SceneList) {
				scene.update();
			}
			invalidate();
			// Integer division: at the default 24 fps the delay is 1000 / 24 = 41 ms. The delay is
			// read again on every frame, so a setFPS call takes effect at the next post.
			_Handler.postDelayed(this, 1000 / _FPS);
		}
	};

	/**
	 * 构造器。
	 * 
	 * @param context Context。
	 * @param attrs AttributeSet。
	 */
	public GameDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化。
	 * 
	 * @param isFirstShow 是否第一次显示。
	 */
	public abstract void init(Boolean isFirstShow);

	/**
	 * 是否已初始化。
	 * 
	 * @return 是否已初始化。
	 */
	public boolean getIsInitialized() {
		return _IsInitialized;
	}

	/**
	 * 每秒帧数。
	 * 
	 * @param value 每秒帧数。
	 */
	public void setFPS(int value) {
		_FPS = value;
	}

	/**
	 * 添加场景。
	 * 
	 * @param scene 场景。
	 * @throws GameException 已有同名的场景。
	 */
	public void addScene(GameScene scene) throws GameException {
		for (GameScene s : _SceneList) {
			// A duplicate name throws before the list changes, so every scene in the list keeps a
			// distinct name.
			if (s.getName().equals(scene.getName()))
				throw new GameException("A scene named " + scene.getName() + " exists already.");
		}
		_SceneList.add(scene);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the first size change initializes and starts the loop; later resizes leave the
		// running loop alone.
		if (!_IsInitialized) {
			init(true);
			_IsInitialized = true;
			_Handler.post(_Loop);
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// The loop runs only while the view is shown.
		_Handler.removeCallbacks(_Loop);
		// Removing first leaves at most one pending frame. Before the first size change nothing
		// starts here, because onSizeChanged starts the loop then.
		if (visibility == VISIBLE && _IsInitialized) {
			init(false);
			_Handler.post(_Loop);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Every scene gets the same rectangle, which covers the whole view. Scenes draw in list
		// order, so a scene added later paints over earlier ones.
		Rect drawArea = new Rect(0, 0, getWidth(), getHeight());
		for (GameScene scene : _SceneList) {
			scene.draw(canvas, drawArea);
		}
	}
}
