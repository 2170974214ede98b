package com.lanbedex.core.android.game;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanbedex.core.vector.Vector2DF;

import java.util.ArrayList;

/**
 * <p>
 * GameObject。<br>
 * 游戏中可显示、可更新对象的基类，管理位置、尺寸、缩放、旋转、透明度、可见性、父对象、动作组以及更新和绘制事件。<br>
 */
public abstract class GameObject {

	/** OnUpdatingListener事件。 */
	public static interface OnUpdatingListener {
		/**
		 * 调用更新。
		 * 
		 * @param sender 发送对象。
		 * 
		 * @return 是否继续更新。
		 */
		boolean OnUpdatingEvent(Object sender);
	}

	/**
	 * OnDrawingListener事件。
	 */
	public static interface OnDrawingListener {
		/**
		 * 调用绘画。
		 * 
		 * @param sender 发送对象。
		 * @param canvas 画布。
		 * @param drawArea 绘制范围。
		 * 
		 * @return 是否继续绘制。
		 */
		boolean OnDrawingEvent(Object sender, Canvas canvas, Rect drawArea);
	}

	/**
	 * OnDrawnListener事件。
	 */
	public static interface OnDrawnListener {
		/**
		 * 调用绘画已完成。
		 * 
		 * @param sender 发送对象。
		 * @param canvas 画布。
		 * @param drawArea 绘制范围。
		 */
		void OnDrawnEvent(Object sender, Canvas canvas, Rect drawArea);
	}

	/**
	 * OnUpdatedListener事件。
	 */
	public static interface OnUpdatedListener {
		/**
		 * 调用更新已完成。
		 * 
		 * @param sender 发送对象。
		 */
		void OnUpdatedEvent(Object sender);
	}

	/** 位置。 */
	private Vector2DF _Position = new Vector2DF(0, 0);

	/** 位置的偏移量。 */
	private Vector2DF _PositionOffset = new Vector2DF(0, 0);

	/** 尺寸。 */
	private Vector2DF _Size = new Vector2DF(-1, -1);

	/** 是否拉伸尺寸。 */
	private boolean _IsStretchContent = false;

	/** 是否使用绝对大小。 */
	private boolean _IsUseAbsoluteSize = false;

	/** 是否使用绝对位置。 */
	private boolean _IsUseAbsolutePosition = false;

	/** 缩放。 */
	private Vector2DF _Scale = new Vector2DF(1, 1);

	/** 旋转角度，不是XNA使用的弧度。 */
	private float _Rotation = 0;

	/** 透明度。 */
	private float _Opacity = 1;

	/** 是否显示。 */
	private boolean _Visible = true;

	/** 父GameObject。 */
	private GameObject _Parent = null;

	/** OnUpdatingListener事件列表。 */
	private ArrayList<OnUpdatingListener> _UpdatingListenerList = null;

	/** OnUpdatedListener事件列表。 */
	private ArrayList<OnUpdatedListener> _UpdatedListenerList = null;

	/** OnDrawingListener事件列表。 */
	private ArrayList<OnDrawingListener> _DrawingListenerList = null;

	/** OnDrawnListener事件列表。 */
	private ArrayList<OnDrawnListener> _DrawnListenerList = null;

	/** 动作组。 */
	private GameMotionGroup _MotionGroup = new GameMotionGroup();

	/**
	 * 位置。
	 * 
	 * @return 位置。
	 */
	public Vector2DF getPosition() {
		return _Position;
	}

	/**
	 * 位置。
	 * 
	 * @param value 位置。
	 */
	public void setPosition(Vector2DF value) {
		_Position = value;
	}

	/** 设置位置为默认值。 */
	public void setPositionToDefault() {
		setPosition(new Vector2DF(0, 0));
	}

	/**
	 * 位置的偏移量。
	 * 
	 * @return 位置的偏移量。
	 */
	public Vector2DF getPositionOffset() {
		return _PositionOffset;
	}

	/**
	 * 位置的偏移量。
	 * 
	 * @param value 位置的偏移量。
	 */
	public void setPositionOffset(Vector2DF value) {
		_PositionOffset = value;
	}

	/** 设置位置的偏移量为默认值。 */
	public void setPositionOffsetToDefault() {
		setPositionOffset(new Vector2DF(0, 0));
	}

	/**
	 * 尺寸。
	 * 
	 * @return 尺寸。
	 */
	public Vector2DF getSize() {
		return _Size;
	}

	/**
	 * 尺寸。
	 * 
	 * @param value 尺寸。
	 */
	public void setSize(Vector2DF value) {
		_Size = value;
	}

	/** 设置尺寸为默认大小。 */
	public void setSizeToDefault() {
		setSize(new Vector2DF(-1, -1));
	}

	/**
	 * 是否拉伸尺寸。
	 * 
	 * @return 是否拉伸尺寸。
	 */
	public boolean getIsStretchContent() {
		return _IsStretchContent;
	}

	/**
	 * 是否拉伸尺寸。
	 * 
	 * @param value 是否拉伸尺寸。
	 */
	public void setIsStretchContent(boolean value) {
		_IsStretchContent = value;
	}

	/** 是否拉伸尺寸为默认值。 */
	public void setIsStretchContentToDefault() {
		setIsStretchContent(false);
	}

	/**
	 * 是否使用绝对大小。
	 * 
	 * @return 是否使用绝对大小。
	 */
	public boolean getIsUseAbsoluteSize() {
		return _IsUseAbsoluteSize;
	}

	/**
	 * 是否使用绝对大小，即不随屏幕缩放比例变化。
	 * 
	 * @param value 是否使用绝对大小。
	 */
	public void setIsUseAbsoluteSize(boolean value) {
		_IsUseAbsoluteSize = value;
	}

	/** 设置是否使用绝对大小为默认值。 */
	public void setIsUseAbsoluteSizeToDefault() {
		setIsUseAbsoluteSize(false);
	}

	/**
	 * 是否使用绝对位置。
	 * 
	 * @return 是否使用绝对位置。
	 */
	public boolean getIsUseAbsolutePosition() {
		return _IsUseAbsolutePosition;
	}

	/**
	 * 是否使用绝对位置，即不随屏幕缩放比例变化。
	 * 
	 * @param value 是否使用绝对位置。
	 */
	public void setIsUseAbsolutePosition(boolean value) {
		_IsUseAbsolutePosition = value;
	}

	/** 设置是否使用绝对位置为默认值。 */
	public void setIsUseAbsolutePositionToDefault() {
		setIsUseAbsolutePosition(false);
	}

	/**
	 * 缩放。
	 * 
	 * @return 缩放。
	 */
	public Vector2DF getScale() {
		return _Scale;
	}

	/**
	 * 缩放。
	 * 
	 * @param value 缩放。
	 */
	public void setScale(Vector2DF value) {
		_Scale = value;
	}

	/** 设置缩放为默认值。 */
	public void setScaleToDefault() {
		setScale(new Vector2DF(1, 1));
	}

	/**
	 * 旋转角度。不是XNA使用的弧度。
	 * 
	 * @return 旋转角度。不是XNA使用的弧度。
	 */
	public float getRotation() {
		return _Rotation;
	}

	/**
	 * 旋转角度。不是XNA使用的弧度。
	 * 
	 * @param value 旋转角度。不是XNA使用的弧度。
	 */
	public void setRotation(float value) {
		_Rotation = value;
	}

	/** 设置旋转角度为默认值。 */
	public void setRotationToDefault() {
		setRotation(0);
	}

	/**
	 * 透明度。
	 * 
	 * @return 透明度。
	 */
	public float getOpacity() {
		return _Opacity;
	}

	/**
	 * 透明度。
	 * 
	 * @param value 透明度。
	 */
	public void setOpacity(float value) {
		_Opacity = value;
	}

	/** 设置透明度为默认值。 */
	public void setOpacityToDefault() {
		setOpacity(1);
	}

	/**
	 * 显示的是否显示，包括父GameObject的是否显示。
	 * 
	 * @return 显示的是否显示，包括父GameObject的是否显示。
	 */
	public boolean getDisplayVisible() {
		// A hidden ancestor hides the whole subtree, whatever this object's own flag says.
		if (getParent() == null) {
			return _Visible;
		}
		else {
			return _Visible && getParent().getDisplayVisible();
		}
	}

	/**
	 * 本身的是否显示Visible属性的原始值。
	 * 
	 * @return 本身的是否显示Visible属性的原始值。
	 */
	public boolean getVisibleOriginalValue() {
		return _Visible;
	}

	/**
	 * 设置本身是否显示。
	 * 
	 * @param value 是否显示。
	 */
	protected void setVisible(boolean value) {
		_Visible = value;
	}

	/** 显示GameObject。如果有子项则显示子项。 */
	public void show() {
		// Only the display content child is shown or hidden here, and that child passes the call
		// on through its own show()/hide().
		setVisible(true);
		if (getDisplayContentChild() != null) {
			getDisplayContentChild().show();
		}
	}

	/** 隐藏GameObject。如果有子项则隐藏子项。 */
	public void hide() {
		setVisible(false);
		if (getDisplayContentChild() != null) {
			getDisplayContentChild().hide();
		}
	}

	/**
	 * 父GameObject。
	 * 
	 * @return 父GameObject。
	 */
	public GameObject getParent() {
		return _Parent;
	}

	/**
	 * 父GameObject。
	 * 
	 * @param value 父GameObject。
	 * @throws GameException 设置父GameObject失败。
	 */
	public void setParent(GameObject value) throws GameException {
		_Parent = value;
	}

	/** 设置父GameObject为null。 */
	public void setParentToDefault() throws GameException {
		setParent(null);
	}

	/**
	 * 场景标准尺寸，取自父GameObject。
	 * 
	 * @return 场景标准尺寸。
	 */
	public Vector2DF getStandardDisplayAreaSize() {
		// This and the next three accessors delegate to the parent. A parentless object must
		// override them, because getParent() is null there.
		return getParent().getStandardDisplayAreaSize();
	}

	/**
	 * 场景标准尺寸，设置到父GameObject。
	 * 
	 * @param value 场景标准尺寸。
	 */
	public void setStandardDisplayAreaSize(Vector2DF value) {
		getParent().setStandardDisplayAreaSize(value);
	}

	/**
	 * 显示区域，取自父GameObject。
	 * 
	 * @return 显示区域。
	 */
	public Vector2DF getDisplayAreaSize() {
		return getParent().getDisplayAreaSize();
	}

	/**
	 * 显示区域的修正缩放参考值，取自父GameObject。
	 * 
	 * @return 显示区域的修正缩放参考值。
	 */
	public Vector2DF getDisplayAreaFixScaleReferenceValue() {
		return getParent().getDisplayAreaFixScaleReferenceValue();
	}

	/**
	 * 显示绝对位置，即包括父级所有位置偏移和位置偏移的绝对位置。
	 * 
	 * @return 显示绝对位置。
	 */
	public Vector2DF getDisplayPosition() {
		// Sums this object's draw position and offset with every ancestor's display position.
		// Example: own (10,0), offset (0,5), parent at (100,50) gives (110,55).
		Vector2DF v = getDrawPosition();
		v.plus(getDrawPositionOffset());

		if (getParent() != null) {
			v.plus(getParent().getDisplayPosition());
		}
		return v;
	}

	/**
	 * 显示绝对尺寸，即实际显示的尺寸，包括缩放比例。
	 * 
	 * @return 显示绝对尺寸。
	 */
	public Vector2DF getDisplaySize() {
		// getDrawSize builds a new vector, so scaling it in place leaves the stored size
		// untouched.
		Vector2DF v = getDrawSize();
		Vector2DF sc = getDisplayScale();
		v.scale(sc.getX(), sc.getY());
		return v;
	}

	/**
	 * 显示绝对范围的矩形。
	 * 
	 * @return 显示绝对范围的矩形。
	 */
	public Rect getDisplayRect() {
		// The Rect holds left/top = position and right/bottom = position + size, each rounded up
		// with ceil. Example: position (1.2, 3) and size (10, 4) give Rect(2, 3, 12, 7).
		Vector2DF p = getDisplayPosition();
		Vector2DF s = getDisplaySize();
		s.plus(p);
		return new Rect((int) Math.ceil(p.getX()), (int) Math.ceil(p.getY()), (int) Math
				.ceil(s.getX()), (int) Math.ceil(s.getY()));
	}

	/**
	 * 显示绝对旋转角度。不是XNA使用的弧度。
	 * 
	 * @return 显示绝对旋转角度。
	 */
	public float getDisplayRotation() {
		// Rotations add up in degrees along the parent chain. Example: parent 30 and self 15 give
		// 45.
		return (getParent() != null) ? (getParent().getDisplayRotation() + getRotation())
				: getRotation();
	}

	/**
	 * 显示绝对透明度。
	 * 
	 * @return 显示绝对透明度。
	 */
	public float getDisplayOpacity() {
		// Opacity multiplies down the chain. Example: parent 0.5 and self 0.8 give 0.4.
		return (getParent() != null) ? getParent().getDisplayOpacity() * getOpacity()
				: getOpacity();
	}

	/**
	 * 显示绝对缩放。<br>
	 * 结果 = 自身缩放 * 尺寸比例 * 上级的显示绝对缩放<br>
	 * 尺寸比例 = 上级尺寸 / 自身尺寸（上级为GameScene时不计算）<br>
	 * 
	 * @return 显示绝对缩放。
	 */
	public Vector2DF getDisplayScale() {
		// 自身缩放
		Vector2DF v = getScale().getClone();

		// 自身缩放 * 上级的缩放
		if (getParent() != null && !(getParent() instanceof GameScene)) {
			// 上级的缩放为x轴和y轴分别为：上级DrawWidth / 自身DrawWidth、上级DrawHeight / 自身DrawHeight
			float xs = getParent().getDrawWidth() / getDrawWidth();
			float ys = getParent().getDrawHeight() / getDrawHeight();
			// Example: parent draws 200x100 and self 100x100, so xs=2 and ys=1. Stretch gives
			// (2,1), otherwise min gives (1,1). A zero self width or height makes the float
			// division give Infinity or NaN.
			if (getParent().getIsStretchContent())
				// 拉伸则不一样
				v.scale(xs, ys);
			else {
				// 均衡缩放
				float as = Math.min(xs, ys);
				v.scale(as, as);
			}

			// 再乘上级的显示绝对缩放，得到实际的缩放值
			Vector2DF pv = getParent().getDisplayScale();
			// The parent's display scale recurses up the chain, so the result is the product of
			// every level below a GameScene.
			v.scale(pv.getX(), pv.getY());
		}

		return v;
	}

	/**
	 * DisplayAreaFixScale缩放显示位置。
	 * 
	 * @return 缩放显示位置。
	 */
	public Vector2DF getDisplayAreaFixScaleForPosition() {
		Vector2DF v = new Vector2DF(1, 1);

		// Uses the smaller of the two reference values on both axes, so the aspect ratio is kept.
		// Example: reference (1.5, 2) gives (1.5, 1.5). An absolute position stays at (1, 1).
		if (!getIsUseAbsolutePosition()) {
			// 不是绝对位置
			v.scale(Math.min(getDisplayAreaFixScaleReferenceValue().getX(),
					getDisplayAreaFixScaleReferenceValue().getY()));
		}
		return v;
	}

	/**
	 * DisplayAreaFixScale缩放显示尺寸。
	 * 
	 * @return 缩放显示尺寸。
	 */
	public Vector2DF getDisplayAreaFixScaleForSize() {
		Vector2DF v = new Vector2DF(1, 1);

		// Same rule as for position. Example: reference (1.5, 2) gives (1.5, 1.5) unless the size
		// is absolute.
		if (!getIsUseAbsoluteSize()) {
			// 不是绝对大小
			v.scale(Math.min(getDisplayAreaFixScaleReferenceValue().getX(),
					getDisplayAreaFixScaleReferenceValue().getY()));
		}
		return v;
	}

	/**
	 * 绘制。
	 * 
	 * @param canvas 画布。
	 * @param drawArea 绘制范围。
	 */
	public final void draw(Canvas canvas, Rect drawArea) {
		// The whole subtree is skipped when not displayed visible. Once drawing starts, onDrawn
		// runs even if an OnDrawingListener vetoed.
		if (getDisplayVisible()) {
			// Every transform from operateCanvas is undone by the matching restore, so siblings
			// and the parent are unaffected.
			canvas.save();

			// Children are drawn inside this transform, so they inherit position, rotation and
			// scale.
			operateCanvas(canvas);// 画布操作

			// 绘制开始
			if (onDrawing(canvas, drawArea)) {
				// Children are painted first, so the object's own content lands on top of them.
				drawChilds(canvas, drawArea);// 先绘制从属关系
				drawSelf(canvas, drawArea);// 再绘制自身
			}

			// 绘制结束
			onDrawn(canvas, drawArea);
			canvas.restore();
		}
	}

	/**
	 * 显示范围内尺寸。
	 * 
	 * @return 显示范围内尺寸。
	 */
	public Vector2DF getDrawSize() {
		// 屏幕适应的尺寸缩放
		Vector2DF sc = getDisplayAreaFixScaleForSize();

		// 显示尺寸
		Vector2DF v = new Vector2DF(getDrawWidth(), getDrawHeight());
		// Example: draw size 100x40 with fix scale 1.5 gives 150x60.
		v.scale(sc.getX(), sc.getY());
		return v;
	}

	/**
	 * 此GameObject对象的绘制宽度。如果尺寸的x小于0，则使用getDisplayContentChild()的getDrawWidth()的结果。
	 * 
	 * @return 此GameObject对象的绘制宽度。
	 */
	public float getDrawWidth() {
		float v = getSize().getX();
		// A negative component means "take it from the content child". The default size (-1,-1)
		// therefore requires getDisplayContentChild() to be non-null.
		if (v < 0)
			v = getDisplayContentChild().getDrawWidth();
		return v;
	}

	/**
	 * 此GameObject对象的绘制高度。如果尺寸的y小于0，则使用getDisplayContentChild()的getDrawHeight()的结果。
	 * 
	 * @return 此GameObject对象的绘制高度。
	 */
	public float getDrawHeight() {
		float v = getSize().getY();
		// Same fallback as the width. A negative height with a null content child throws a
		// NullPointerException.
		if (v < 0)
			v = getDisplayContentChild().getDrawHeight();
		return v;
	}

	/**
	 * 绘制用的相对位置。<br>
	 * getPosition()原始值 * getDisplayAreaFixScaleForPosition()。
	 * 
	 * @return 本身绘制坐标。
	 */
	public Vector2DF getDrawPosition() {
		// 屏幕适应的相对位置缩放
		Vector2DF sc = getDisplayAreaFixScaleForPosition();

		// The returned vector comes from scaleNew and is not the stored position;
		// getDisplayPosition adds to it in place.
		return getPosition().scaleNew(sc.getX(), sc.getY());
	}

	/**
	 * 绘制用的相对位置的偏移量。<br>
	 * getPositionOffset()原始值 * getDisplayAreaFixScaleForPosition()。
	 * 
	 * @return 本身绘制坐标的偏移量。
	 */
	public Vector2DF getDrawPositionOffset() {
		// 屏幕适应的相对位置缩放
		Vector2DF sc = getDisplayAreaFixScaleForPosition();

		return getPositionOffset().scaleNew(sc.getX(), sc.getY());
	}

	/**
	 * 绘制前对画布进行位置、旋转、缩放和偏移的操作。
	 * 
	 * @param canvas 画布。
	 */
	protected void operateCanvas(Canvas canvas) {
		// 处理位置使用场景缩放后的绝对位置。
		Vector2DF p = getDrawPosition();
		// Position is applied before rotate and scale, so it moves the object in the parent's
		// space. The offset comes last, so it is rotated and scaled with the object. Example:
		// offset (-5,0) at scale 2 shifts -10 along the rotated x axis.
		canvas.translate(p.getX(), p.getY());
		// 处理旋转
		canvas.rotate(getRotation());
		// 处理自身缩放
		canvas.scale(getScale().getX(), getScale().getY());
		// 根据父GameObject跟自身DrawWidth、DrawHeight判断的缩放
		operateCanvasForParentAbsoluteSize(canvas);
		// 处理位置坐标偏移
		Vector2DF o = getDrawPositionOffset();
		canvas.translate(o.getX(), o.getY());
	}

	/**
	 * 根据上级跟自身DrawWidth、DrawHeight判断的比例缩放画布。
	 * 
	 * @param canvas 画布。
	 */
	protected void operateCanvasForParentAbsoluteSize(Canvas canvas) {
		// Same ratio rule as getDisplayScale, and a GameScene parent is excluded too.
		if (getParent() != null && !(getParent() instanceof GameScene)) {
			// 上级的缩放为x轴和y轴分别为：上级DrawWidth / 自身DrawWidth、上级DrawHeight / 自身DrawHeight
			float xs = getParent().getDrawWidth() / getDrawWidth();
			float ys = getParent().getDrawHeight() / getDrawHeight();
			// 拉伸适应
			if (getParent().getIsStretchContent()) {
				canvas.scale(xs, ys);
			}
			else {
				// 均衡缩放
				float as = Math.min(xs, ys);
				canvas.scale(as, as);
			}
		}
	}

	/**
	 * 显示内容的子节点。
	 * 
	 * @return 显示内容的子节点。
	 */
	public abstract GameObject getDisplayContentChild();

	/**
	 * 更新。先进行自身更新，再更新动作组，然后进行子项更新。
	 */
	public final void update() {
		// The first OnUpdatingListener returning false skips the self update, the motion group and
		// the children.
		if (onUpdating()) {
			updateSelf();// 先更新自身
			getMotionGroup().update(this);// 再更新动作组
			updateChilds();// 然后更新子项
		}

		// Runs on every update call, including vetoed ones.
		onUpdated();
	}

	/**
	 * 添加OnUpdatingListener事件。
	 * 
	 * @param listener 本次添加的OnUpdatingListener事件。
	 * @return 是否添加成功。
	 */
	public boolean addOnUpdatingListener(OnUpdatingListener listener) {
		// The list is created on first use. An equal listener already present is rejected and
		// false is returned.
		if (_UpdatingListenerList == null)
			_UpdatingListenerList = new ArrayList<GameObject.OnUpdatingListener>();
		else if (_UpdatingListenerList.contains(listener))
			return false;

		_UpdatingListenerList.add(listener);
		return true;
	}

	/**
	 * 移除OnUpdatingListener事件。
	 * 
	 * @param listener 要移除的OnUpdatingListener事件。
	 * @return 是否移除成功。
	 */
	public boolean removeOnUpdatingListener(OnUpdatingListener listener) {
		if (_UpdatingListenerList != null && _UpdatingListenerList.contains(listener)) {
			_UpdatingListenerList.remove(listener);
			return true;
		}
		return false;
	}

	/** 清除全部OnUpdatingListener事件。 */
	public void clearOnUpdatingListeners() {
		if (_UpdatingListenerList != null)
			_UpdatingListenerList.clear();
	}

	/**
	 * 调用进行更新事件。
	 * 
	 * @return 是否继续更新。
	 */
	protected boolean onUpdating() {
		if (_UpdatingListenerList != null) {
			// 有OnUpdatingEvent
			for (OnUpdatingListener listener : _UpdatingListenerList) {
				// Dispatch stops at the first false, so later listeners are not called. Listeners
				// must not add or remove listeners here, or the ArrayList iterator throws
				// ConcurrentModificationException.
				if (!listener.OnUpdatingEvent(this))// 调用OnUpdatingEvent事件
					return false;
			}
		}
		return true;
	}

	/**
	 * 添加OnUpdatedListener事件。
	 * 
	 * @param listener 本次添加的OnUpdatedListener事件。
	 * @return 是否添加成功。
	 */
	public boolean addOnUpdatedListener(OnUpdatedListener listener) {
		if (_UpdatedListenerList == null)
			_UpdatedListenerList = new ArrayList<GameObject.OnUpdatedListener>();
		else if (_UpdatedListenerList.contains(listener))
			return false;

		_UpdatedListenerList.add(listener);
		return true;
	}

	/**
	 * 移除OnUpdatedListener事件。
	 * 
	 * @param listener 要移除的OnUpdatedListener事件。
	 * @return 是否移除成功。
	 */
	public boolean removeOnUpdatedListener(OnUpdatedListener listener) {
		if (_UpdatedListenerList != null && _UpdatedListenerList.contains(listener)) {
			_UpdatedListenerList.remove(listener);
			return true;
		}
		return false;
	}

	/** 清除全部OnUpdatedListener事件。 */
	public void clearOnUpdatedListeners() {
		if (_UpdatedListenerList != null)
			_UpdatedListenerList.clear();
	}

	/**
	 * 调用更新已完成事件。
	 */
	protected void onUpdated() {
		if (_UpdatedListenerList != null) {
			// 有OnUpdatedEvent
			for (OnUpdatedListener listener : _UpdatedListenerList) {
				listener.OnUpdatedEvent(this);// 调用OnUpdatedEvent事件
			}
		}
	}

	/**
	 * 添加OnDrawingListener事件。
	 * 
	 * @param listener 本次添加的OnDrawingListener事件。
	 * @return 是否添加成功。
	 */
	public boolean addOnDrawingListener(OnDrawingListener listener) {
		if (_DrawingListenerList == null)
			_DrawingListenerList = new ArrayList<GameObject.OnDrawingListener>();
		else if (_DrawingListenerList.contains(listener))
			return false;

		_DrawingListenerList.add(listener);
		return true;
	}

	/**
	 * 移除OnDrawingListener事件。
	 * 
	 * @param listener 要移除的OnDrawingListener事件。
	 * @return 是否移除成功。
	 */
	public boolean removeOnDrawingListener(OnDrawingListener listener) {
		if (_DrawingListenerList != null && _DrawingListenerList.contains(listener)) {
			_DrawingListenerList.remove(listener);
			return true;
		}
		return false;
	}

	/** 清除全部OnDrawingListener事件。 */
	public void clearOnDrawingListeners() {
		if (_DrawingListenerList != null)
			_DrawingListenerList.clear();
	}

	/**
	 * 绘画开始事件。
	 * 
	 * @param canvas 画布。
	 * @param drawArea 绘制范围。
	 * @return 是否继续绘制。
	 */
	protected boolean onDrawing(Canvas canvas, Rect drawArea) {
		if (_DrawingListenerList != null) {
			// 有OnDrawingEvent
			for (OnDrawingListener listener : _DrawingListenerList) {
				// Same short-circuit as onUpdating. A vetoed draw still reaches onDrawn.
				if (!listener.OnDrawingEvent(this, canvas, drawArea))// 调用OnDrawingEvent事件
					return false;
			}
		}
		return true;
	}

	/**
	 * 添加OnDrawnListener事件。
	 * 
	 * @param listener 本次添加的OnDrawnListener事件。
	 * @return 是否添加成功。
	 */
	public boolean addOnDrawnListener(OnDrawnListener listener) {
		if (_DrawnListenerList == null)
			_DrawnListenerList = new ArrayList<GameObject.OnDrawnListener>();
		else if (_DrawnListenerList.contains(listener))
			return false;

		_DrawnListenerList.add(listener);
		return true;
	}

	/**
	 * 移除OnDrawnListener事件。
	 * 
	 * @param listener 要移除的OnDrawnListener事件。
	 * @return 是否移除成功。
	 */
	public boolean removeOnDrawnListener(OnDrawnListener listener) {
		if (_DrawnListenerList != null && _DrawnListenerList.contains(listener)) {
			_DrawnListenerList.remove(listener);
			return true;
		}
		return false;
	}

	/** 清除全部OnDrawnListener事件。 */
	public void clearOnDrawnListeners() {
		if (_DrawnListenerList != null)
			_DrawnListenerList.clear();
	}

	/**
	 * 调用绘画已完成事件。
	 * 
	 * @param canvas 画布。
	 * @param drawArea 绘制范围。
	 */
	protected void onDrawn(Canvas canvas, Rect drawArea) {
		if (_DrawnListenerList != null) {
			// 有OnDrawnEvent
			for (OnDrawnListener listener : _DrawnListenerList) {
				listener.OnDrawnEvent(this, canvas, drawArea);// 调用OnDrawnEvent事件
			}
		}
	}

	/**
	 * 自身更新。
	 */
	protected abstract void updateSelf();

	/**
	 * 子项更新。
	 */
	protected abstract void updateChilds();

	/**
	 * 绘制自身。
	 * 
	 * @param canvas 画布。
	 * @param drawArea 绘制范围。
	 */
	protected abstract void drawSelf(Canvas canvas, Rect drawArea);

	/**
	 * 绘制从属关系。在绘制自身之前调用。
	 * 
	 * @param canvas 画布。
	 * @param drawArea 绘制范围。
	 */
	protected abstract void drawChilds(Canvas canvas, Rect drawArea);

	/** 动作组。 */
	public GameMotionGroup getMotionGroup() {
		return _MotionGroup;
	}

	/**
	 * 动作组。
	 * 
	 * @param value 动作组。
	 */
	protected void setMotionGroup(GameMotionGroup value) {
		_MotionGroup = value;
	}

	/** 设置动作组为默认值。 */
	protected void setMotionGroupToDefault() {
		setMotionGroup(new GameMotionGroup());
	}
}
