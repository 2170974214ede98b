/*
 * Holds one bitmap decoded from a resource and draws it stretched into its draw size, with alpha
 * taken from the display opacity. On any axis whose set size is negative, the draw size falls back
 * to the bitmap's pixel size. It has no children, so its update and child-drawing hooks do
 * nothing.
 */
package com.lanbedex.core.android.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lanbedex.core.vector.Vector2DF;

/**
 * <p>
 * GameImage。<br>
 * 显示一张位图的GameObject。尺寸小于0时使用位图的尺寸。<br>
 */
public class GameImage extends GameObject {

	/** 位图。 */
	private Bitmap _Bitmap;

	/**
	 * 从资源读取位图。
	 * 
	 * @param context Context。
	 * @param id 资源id。
	 */
	public void loadImageFromResource(Context context, int id) {
		loadImageFromResource(context, id, Bitmap.Config.ARGB_8888);
	}

	/**
	 * 从资源读取位图。
	 * 
	 * @param context Context。
	 * @param id 资源id。
	 * @param config 位图格式。
	 */
	public void loadImageFromResource(Context context, int id, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The decoder treats the config as a preference; the no-config overload asks for
		// ARGB_8888, which keeps an alpha channel for the blended drawing below.
		options.inPreferredConfig = config;
		_Bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);
	}

	/**
	 * 位图宽度。
	 * 
	 * @return 位图宽度。
	 */
	public int getWidth() {
		return _Bitmap.getWidth();
	}

	/**
	 * 位图高度。
	 * 
	 * @return 位图高度。
	 */
	public int getHeight() {
		return _Bitmap.getHeight();
	}

	@Override
	public float getDrawWidth() {
		// A negative axis means use the bitmap's size. For example, size (-1, 40) on a 26 x 26
		// bitmap draws 26 wide and 40 tall.
		return getSize().getX() < 0 ? getWidth() : getSize().getX();
	}

	@Override
	public float getDrawHeight() {
		return getSize().getY() < 0 ? getHeight() : getSize().getY();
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
	}

	@Override
	protected void drawSelf(Canvas canvas, Rect drawArea) {
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		// Opacity 0.4 gives alpha (int)(0.4 * 255) = 102, since the cast truncates.
		p.setAlpha((int) (getDisplayOpacity() * 255));
		Vector2DF s = getDrawSize();
		// A null source rectangle takes the whole bitmap. The destination starts at the canvas
		// origin, so the object's placement has to come from the canvas transform in effect when
		// drawSelf runs.
		canvas.drawBitmap(_Bitmap, null, new RectF(0, 0, s.getX(), s.getY()), p);
	}

	@Override
	protected void drawChilds(Canvas canvas, Rect drawArea) {
	}
}
