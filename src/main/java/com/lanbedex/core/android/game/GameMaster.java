package com.lanbedex.core.android.game;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * <p>
 * GameMaster。<br>
 * 游戏的全局信息，使用前先调用init。<br>
 */
public class GameMaster {

	/** 屏幕的DisplayMetrics。 */
	private static DisplayMetrics _DisplayMetrics;

	/**
	 * 初始化。
	 * 
	 * @param context Context。
	 */
	public static void init(Context context) {
		_DisplayMetrics = context.getResources().getDisplayMetrics();
	}

	/**
	 * 屏幕宽度的像素数。
	 * 
	 * @return 屏幕宽度。
	 */
	public static int getScreenWidth() {
		return _DisplayMetrics.widthPixels;
	}

	/**
	 * 屏幕高度的像素数。
	 * 
	 * @return 屏幕高度。
	 */
	public static int getScreenHeight() {
		return _DisplayMetrics.heightPixels;
	}
}
