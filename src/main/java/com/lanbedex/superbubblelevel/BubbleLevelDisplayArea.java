/*
 * Draws a bubble-level screen on a game-style view: a round level with a rotating skin and an
 * animated bubble, a vertical and a horizontal tube level, and rulers drawn along the top and
 * right edges. init builds the scene once, on first show. onSensorChanged then turns orientation
 * readings into a low-pass-filtered tilt, which drives the skin's rotation motion, the round
 * bubble's offset motion and the directly placed tube bubbles. Touch drags shift the rulers
 * through RulerFix, and a two-finger pinch switches between cm and inch units. getRulerStep
 * animates the tick spacing toward the unit's value, and the scene's update listener advances that
 * motion.
 */
package com.lanbedex.superbubblelevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanbedex.core.android.Android;
import com.lanbedex.core.android.game.GameDisplayView;
import com.lanbedex.core.android.game.GameFloatBufferStepMotion;
import com.lanbedex.core.android.game.GameImageSpirit;
import com.lanbedex.core.android.game.GameMaster;
import com.lanbedex.core.android.game.GameObject;
import com.lanbedex.core.android.game.GameScene;
import com.lanbedex.core.android.game.GameVector2DFBufferStepMotion;
import com.lanbedex.core.android.game.IGameValueDuct;
import com.lanbedex.core.draw.DrawHelper;
import com.lanbedex.core.math.MathEx;
import com.lanbedex.core.vector.Vector2DF;

public class BubbleLevelDisplayArea extends GameDisplayView implements SensorEventListener {

	private GameScene MainScene;
	
	/**
	 * Base tick spacing in pixels for the cm scale, taken from refreshRulerStep; the inch scale
	 * multiplies it by 2.54.
	 */
	private float _RulerStep;
	/**
	 * Returns the spacing the rulers should use this frame and, as a side effect, starts the
	 * spacing animation when the unit changes. Example: _RulerStep 20 with inch on gives a target
	 * of 50.8. If _nowRulerStep is still 20, the gap is 30.8, so the motion starts with tolerance
	 * 15.4 and a step of +4.4 per update. Meanwhile the caller gets the animated value.
	 */
	public float getRulerStep()
	{
		float NowStep = 0;
		if (IsUseINCH)
			NowStep = _RulerStep * 2.54f;	
		else
			NowStep = _RulerStep;	
			
		// Gaps of 1 pixel or less are treated as settled, and the exact target is returned.
		if (Math.abs(NowStep - _nowRulerStep) > 1)
		{	
			// Restarting is skipped while a motion is running, so the many getRulerStep calls made
			// during one draw don't reset it each time.
			if (!RulerStepChangeMotion.getIsRunning())
			{
				// Half the gap as tolerance with a seventh of it per step lets the motion settle
				// after about four steps; the sign of the step follows the direction of change.
				RulerStepChangeMotion.setTolerance(Math.abs(NowStep - _nowRulerStep) / 2);
				RulerStepChangeMotion.setStepLength(NowStep > _nowRulerStep ? Math.abs(NowStep - _nowRulerStep) / 7 : -Math.abs(NowStep - _nowRulerStep) / 7);
				RulerStepChangeMotion.setTargetValue(NowStep);
				RulerStepChangeMotion.start();
			}
			// While the step is animating towards the new value, report the animated value
			NowStep = _nowRulerStep;
		}
		return NowStep;
	}
	
	/**
	 * Reads the cm spacing from Center.getRulerLength. init calls this before copying the value
	 * into _nowRulerStep, so the first frame starts with no animation.
	 */
	public void refreshRulerStep()
	{
		_RulerStep = Center.getRulerLength(getContext());
	}
	
	private String INCHstr;
	private String CMstr;	
	
	/**
	 * While true, onSensorChanged skips every bubble update, so all three bubbles stay where they
	 * are.
	 */
	private Boolean _IsHoldLevel = false;
	public Boolean getIsHoldLevel() 
	{
		return _IsHoldLevel;
	}
	public void setIsHoldLevel(Boolean value) 
	{
		_IsHoldLevel = value;
	}
    public void setIsHoldLevelToDefault()
    {
    	setIsHoldLevel(false);
    }
	
	/**
	 * While true, onSensorChanged leaves the skin's rotation target unchanged.
	 */
	private Boolean _IsHoldCompass = false;
	public Boolean getIsHoldCompass() 
	{
		return _IsHoldCompass;
	}
	public void setIsHoldCompass(Boolean value) 
	{
		_IsHoldCompass = value;
	}
    public void setIsHoldCompassToDefault()
    {
    	setIsHoldCompass(false);
    }
    
	public BubbleLevelDisplayArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets 24 frames per second on every call, but builds sprites, motions and listeners only when
	 * isFirstShow is true, so they are never added twice.
	 */
	@Override
	public void init(Boolean isFirstShow) {
		this.setFPS(24);
		if (isFirstShow)
		{
			this.setLongClickable(true);
			
			GameMaster.init(getContext());
			
			MainScene = new GameScene();
			MainScene.setName("Main");
			try
			{
				// A failure to add the scene is only printed; the sprites below are still attached
				// to MainScene.
				this.addScene(MainScene);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// Seeding _nowRulerStep with the base spacing means getRulerStep sees no gap in cm
			// mode at start-up.
			refreshRulerStep();
			_nowRulerStep = _RulerStep;
			
			INCHstr = getResources().getString(R.string.INCH);
			CMstr = getResources().getString(R.string.CM);
						
			GameImageSpirit background = new GameImageSpirit();
			background.getImage().loadImageFromResource(getContext(), R.drawable.background, Bitmap.Config.RGB_565);
			background.setIsUseAbsoluteSize(true);
			background.getImage().setIsUseAbsoluteSize(true);
			// The background is scaled to the view's current width and height, so it depends on
			// the view's layout size at the time init runs.
			background.setSize(DrawHelper.calculateScaleSize(background.getImage().getWidth(),background.getImage().getHeight(),getWidth(),getHeight(),false));
			// The very low level keeps the background, and the rulers it draws in its drawn
			// listener, beneath every other sprite.
			background.setLevel(-10000);
			MainScene.getSpiritList().add(background);
			
			GameImageSpirit yback = new GameImageSpirit();
			yback.getImage().loadImageFromResource(getContext(), R.drawable.yback, Bitmap.Config.ARGB_4444);
			yback.setLevel(0);
			MainScene.getSpiritList().add(yback);
			
			CircleSkin = new GameImageSpirit();
			CircleSkin.getImage().loadImageFromResource(getContext(), R.drawable.yskin);
			CircleSkin.setLevel(2);
			MainScene.getSpiritList().add(CircleSkin);
			// Motion index 0 of the skin animates its rotation. onSensorChanged fetches it by that
			// index and casts it, so it must stay the first motion added here.
			CircleSkin.getMotionGroup().getMotionList().add(new GameFloatBufferStepMotion(0f,1f,0.1f,0.1f,new IGameValueDuct<GameObject,Float>(){
				@Override
				public Float getValueFrom(GameObject targetObj)
				{
					return targetObj.getRotation();
				}
	
				@Override
				public void setValueTo(GameObject targetObject,	Float value)
				{
					targetObject.setRotation(value);
				}}));
			
			GameImageSpirit ylight = new GameImageSpirit();
			ylight.getImage().loadImageFromResource(getContext(), R.drawable.ylight);
			ylight.setLevel(3);
			MainScene.getSpiritList().add(ylight);
			
			Vector2DF ysize = new Vector2DF(393,392);
			yback.setSize(ysize);
			CircleSkin.setSize(ysize);
			ylight.setSize(ysize);
			// The y coordinate places the round level 468 scaled units above the screen bottom,
			// converted into position units. Example: screen height 800 with both scales 1 gives y
			// 332.
			CircleLevelPosition = new Vector2DF(
					60,
					(GameMaster.getScreenHeight() - 468 * MainScene.getDisplayAreaFixScaleForSize().getY()) / MainScene.getDisplayAreaFixScaleForPosition().getY()
					);
			// The position is moved to the sprite's centre and the offset set to minus half the
			// size, so the three layers are centred on one point. Example: with y 332 the centre
			// becomes (256.5, 528).
			Vector2DF yof = ysize.scaleNew(0.5f);
			CircleLevelPosition.plus(yof);
			yof.negate();
			yback.setPosition(CircleLevelPosition);
			yback.setPositionOffset(yof);
			CircleSkin.setPosition(CircleLevelPosition);
			CircleSkin.setPositionOffset(yof);
			ylight.setPosition(CircleLevelPosition);
			ylight.setPositionOffset(yof);
			
			CircleBubble = new GameImageSpirit();
			MainScene.getSpiritList().add(CircleBubble);
			CircleBubble.setIsUseAbsolutePosition(true);
			CircleBubble.getImage().setIsUseAbsolutePosition(true);
			// The bubble is placed in the level order just below the skin, which sits at level 2.
			CircleBubble.setLevelBelow(CircleSkin);
			CircleBubble.getImage().loadImageFromResource(getContext(), R.drawable.ybubble, Bitmap.Config.ARGB_4444);
			CircleBubble.getSize().reset(26, 26);
			// A negative half-size offset centres the 26-pixel bubble on its position.
			CircleBubble.setPositionOffset(CircleBubble.getDisplaySize().scale(0.5f).negate());
			
			// This must run after the skin's size and position are set, because it reads the skin
			// image's display position and size.
			refreshCircleBubblePosition();
			
			// Motion index 0 of the bubble moves its position offset toward a target that
			// onSensorChanged rewrites on each reading.
			CircleBubble.getMotionGroup().getMotionList().add(new GameVector2DFBufferStepMotion(0,new Vector2DF(0,0),0.1f,new IGameValueDuct<GameObject, Vector2DF>() {

				@Override
				public Vector2DF getValueFrom(GameObject targetObj) {
					return targetObj.getPositionOffset();
				}

				@Override
				public void setValueTo(GameObject targetObject,
						Vector2DF value) {
					targetObject.setPositionOffset(value);
				}}));
						
			GameImageSpirit zback = new GameImageSpirit();
			zback.getImage().loadImageFromResource(getContext(), R.drawable.zback);
			zback.setLevel(0);
			MainScene.getSpiritList().add(zback);
			
			// The hit-test rectangle is shrunk from the skin's edges: 24 from the left, 48 from
			// the right, 30 from the top and 56 from the bottom. The bubble travel lengths
			// computed below are based on this inner rectangle.
			VerticalSkin = new GameImageSpirit(){
				@Override
				public float getRectHitTestBottom()
				{
					return super.getRectHitTestBottom() - 56;
				}
				@Override
				public float getRectHitTestLeft()
				{
					return super.getRectHitTestLeft() + 24;
				}
				@Override
				public float getRectHitTestRight()
				{
					return super.getRectHitTestRight() - 48;
				}
				@Override
				public float getRectHitTestTop()
				{
					return super.getRectHitTestTop() + 30;
				}
			};
			VerticalSkin.getImage().loadImageFromResource(getContext(), R.drawable.zskin);
			VerticalSkin.setLevel(2);
			MainScene.getSpiritList().add(VerticalSkin);
			
			VerticalBubble = new GameImageSpirit();
			VerticalBubble.getImage().loadImageFromResource(getContext(), R.drawable.zbubble);
			VerticalBubble.setLevel(1);
			MainScene.getSpiritList().add(VerticalBubble);
			
			Vector2DF zsize = new Vector2DF(65,446);
			zback.setSize(zsize);
			VerticalBubble.setSize(zsize);
			VerticalSkin.setSize(zsize);
			// The vertical tube is placed at the left edge, 520 scaled units above the screen
			// bottom, and converted to its centre in the same way as the round level.
			VerticalLevelPosition = new Vector2DF(
					0,
					(GameMaster.getScreenHeight() - 520 * MainScene.getDisplayAreaFixScaleForSize().getY()) / MainScene.getDisplayAreaFixScaleForPosition().getY()
					);
			Vector2DF zof = zsize.scaleNew(0.5f);
			VerticalLevelPosition.plus(zof);
			zof.negate();
			zback.setPosition(VerticalLevelPosition);
			zback.setPositionOffset(zof);
			VerticalBubble.setPosition(VerticalLevelPosition);
			// The bubble gets its own clone because onSensorChanged rewrites its offset vector in
			// place with resetWith; zof itself is handed to the back and the skin.
			VerticalBubble.setPositionOffset(zof.getClone());
			VerticalSkin.setPosition(VerticalLevelPosition);
			VerticalSkin.setPositionOffset(zof);
			
			GameImageSpirit hback = new GameImageSpirit();
			hback.getImage().loadImageFromResource(getContext(), R.drawable.hback);
			hback.setLevel(0);
			MainScene.getSpiritList().add(hback);
			
			// The horizontal skin's hit rectangle is shrunk by 28 on the left, 56 on the right, 24
			// on the top and 48 on the bottom. Its half-width sets how far the bubble may travel.
			HorizontalSkin = new GameImageSpirit(){
				@Override
				public float getRectHitTestBottom()
				{
					return super.getRectHitTestBottom() - 48;
				}
				@Override
				public float getRectHitTestLeft()
				{
					return super.getRectHitTestLeft() + 28;
				}
				@Override
				public float getRectHitTestRight()
				{
					return super.getRectHitTestRight() - 56;
				}
				@Override
				public float getRectHitTestTop()
				{
					return super.getRectHitTestTop() + 24;
				}
			};
			HorizontalSkin.getImage().loadImageFromResource(getContext(), R.drawable.hskin);
			HorizontalSkin.setLevel(2);
			MainScene.getSpiritList().add(HorizontalSkin);
			
			HorizontalBubble = new GameImageSpirit();
			HorizontalBubble.getImage().loadImageFromResource(getContext(), R.drawable.hbubble);
			HorizontalBubble.setLevel(1);
			MainScene.getSpiritList().add(HorizontalBubble);
			
			Vector2DF hsize = new Vector2DF(445,65);
			hback.setSize(hsize);
			HorizontalBubble.setSize(hsize);
			HorizontalSkin.setSize(hsize);
			HorizontalLevelPosition = new Vector2DF(
					0,
					(GameMaster.getScreenHeight() - 80 * MainScene.getDisplayAreaFixScaleForSize().getY()) / MainScene.getDisplayAreaFixScaleForPosition().getY()
					);
			Vector2DF hof = hsize.scaleNew(0.5f);
			HorizontalLevelPosition.plus(hof);
			hof.negate();
			hback.setPosition(HorizontalLevelPosition);
			hback.setPositionOffset(hof);
			HorizontalBubble.setPosition(HorizontalLevelPosition);
			// A clone again, for the same reason as the vertical bubble: its offset is reset in
			// place on each reading.
			HorizontalBubble.setPositionOffset(hof.getClone());
			HorizontalSkin.setPosition(HorizontalLevelPosition);
			HorizontalSkin.setPositionOffset(hof);
			
			// The travel limits are half the inner rectangle's width and height, measured from the
			// tube centre.
			VerticalBubbleMoveLengthX = (VerticalSkin.getRectHitTestRight() - VerticalSkin.getRectHitTestLeft()) / 2;
			VerticalBubbleMoveLengthY = (VerticalSkin.getRectHitTestBottom() - VerticalSkin.getRectHitTestTop()) / 2;
			// The vertical tube maps degrees of tilt along its long side, so that 45 degrees
			// reaches the end. Example: an inner height of 360 gives a half-length of 180 and 4
			// pixels per degree.
			VerticalBubbleMoveLengthStep = VerticalBubbleMoveLengthY / 45;
			VerticalBubbleBasicOffset = VerticalBubble.getSize().scaleNew(0.5f).negate();
			
			HorizontalBubbleMoveLengthX = (HorizontalSkin.getRectHitTestRight() - HorizontalSkin.getRectHitTestLeft()) / 2;
			HorizontalBubbleMoveLengthY = (HorizontalSkin.getRectHitTestBottom() - HorizontalSkin.getRectHitTestTop()) / 2;
			// The horizontal tube uses its long x half-length instead, also divided by 45 degrees.
			HorizontalBubbleMoveLengthStep = HorizontalBubbleMoveLengthX / 45;
			HorizontalBubbleBasicOffset = HorizontalBubble.getSize().scaleNew(0.5f).negate();

			// The rulers are drawn each frame right after the background, onto the same canvas,
			// using the animated spacing and the drag offsets in RulerFix.
			background.addOnDrawnListener(new GameObject.OnDrawnListener()
			{
				@Override
				public void OnDrawnEvent(Object sender, Canvas canvas,
						Rect drawArea)
				{
					Paint p = new Paint();
					// A translucent band five ticks tall marks the top ruler. Example: a spacing
					// of 20 gives a 100-pixel band and 40-pixel labels.
					p.setColor(Color.argb(60, 103, 154, 151));
					canvas.drawRect(0, 0, GameMaster.getScreenWidth(), 5 * getRulerStep(), p);
					p.setAntiAlias(true);
					p.setTextSize(2 * getRulerStep());
					p.setColor(Color.WHITE);
					p.setAlpha(160);
					int count = 0;
					// The first pass is white and starts one pixel left of the black pass, which
					// gives each tick and label a light edge. RulerFix.x shifts the zero mark
					// right from the screen edge.
					float xw = GameMaster.getScreenWidth() - 1 + RulerFix.getX();
					do
					{
						xw -= getRulerStep();
						count ++;
						// Every tenth tick is 15 pixels long with its number. Every fifth tick is
						// 10 pixels long, and the rest are 5. The do-while draws at least one tick
						// and stops once a tick lands at or left of x 0.
						if (count % 10 == 0)
						{
							canvas.drawLine(xw,0,xw,15,p);
							canvas.drawText("" + (count / 10), xw - getRulerStep()/2, 15+2*getRulerStep(), p);
							// The unit name is drawn once, beside the first numbered tick, at a
							// smaller size. The text size is then restored for the remaining
							// numbers.
							if (count == 10)
							{
								p.setTextSize(1.5f * getRulerStep());
								canvas.drawText(IsUseINCH ? INCHstr : CMstr, xw + getRulerStep()/2, 15+2*getRulerStep(), p);
								p.setTextSize(2 * getRulerStep());
							}
						}
						else
						{
							canvas.drawLine(xw,0,xw,count % 5 == 0?10:5,p);
						}
					} while (xw > 0);
					p.setColor(Color.BLACK);
					count = 0;
					// The black pass repeats the white one at the true edge position, drawn on top
					// of it.
					xw = GameMaster.getScreenWidth() + RulerFix.getX();
					do
					{
						xw -= getRulerStep();
						count ++;
						if (count % 10 == 0)
						{
							canvas.drawLine(xw,0,xw,15,p);
							canvas.drawText("" + (count / 10), xw - getRulerStep()/2, 15+2*getRulerStep(), p);
							if (count == 10)
							{
								p.setTextSize(1.5f * getRulerStep());
								canvas.drawText(IsUseINCH ? INCHstr : CMstr, xw + getRulerStep()/2, 15+2*getRulerStep(), p);
								p.setTextSize(2 * getRulerStep());
							}
						}
						else
						{
							canvas.drawLine(xw,0,xw,count % 5 == 0?10:5,p);
						}
					} while (xw > 0);
					// This band covers the right edge, five ticks wide and as tall as the screen.
					p.setColor(Color.argb(60, 103, 154, 151));
					canvas.drawRect(GameMaster.getScreenWidth() - 5 * getRulerStep(), 0, GameMaster.getScreenWidth(), GameMaster.getScreenHeight(), p);
					// Translating to the right edge and rotating 90 degrees maps canvas (x, y) to
					// screen (width - y, x). Ruler distance therefore runs down the screen, and
					// tick length extends left from the edge.
					canvas.save(Canvas.MATRIX_SAVE_FLAG);
					canvas.translate(GameMaster.getScreenWidth(), 0);
					canvas.rotate(90);
					p.setColor(Color.WHITE);
					count = 0;
					// The vertical ruler starts at minus RulerFix.y, so dragging moves its zero
					// mark up. Its white ticks are one pixel longer (16/11/6) than the black ones
					// to form the edge, and it has no unit label.
					xw = 0 - RulerFix.getY();
					do
					{
						xw += getRulerStep();
						count ++;
						if (count % 10 == 0)
						{
							canvas.drawLine(xw,0,xw,16,p);
							canvas.drawText("" + (count / 10), xw - getRulerStep()/2, 16+2*getRulerStep(), p);
						}
						else
						{
							canvas.drawLine(xw,0,xw,count % 5 == 0?11:6,p);
						}
					} while (xw < GameMaster.getScreenHeight());
					p.setColor(Color.BLACK);
					count = 0;
					xw = 0 - RulerFix.getY();
					do
					{
						xw += getRulerStep();
						count ++;
						if (count % 10 == 0)
						{
							canvas.drawLine(xw,0,xw,15,p);
							canvas.drawText("" + (count / 10), xw - getRulerStep()/2, 15+2*getRulerStep(), p);
						}
						else
						{
							canvas.drawLine(xw,0,xw,count % 5 == 0?10:5,p);
						}
					} while (xw < GameMaster.getScreenHeight());
					// restore undoes the translation and rotation, so later sprites draw
					// unrotated.
					canvas.restore();
				}
			});
			
			// This listener is the only place shown that advances the ruler spacing motion. Its
			// duct ignores the target object, so null is passed.
			MainScene.addOnUpdatedListener(new GameObject.OnUpdatedListener(){
				@Override
				public void OnUpdatedEvent(Object sender) {
					RulerStepChangeMotion.update(null);
				}});
			MainScene.show();
		}
	}
	
	/**
	 * This is the animated spacing that getRulerStep returns while a unit change is in progress.
	 */
	float _nowRulerStep;
	/**
	 * The duct reads and writes _nowRulerStep directly rather than a sprite property, so this
	 * motion is attached to no sprite.
	 */
	GameFloatBufferStepMotion RulerStepChangeMotion = new GameFloatBufferStepMotion(0f,0.1f,1f,0.1f,new IGameValueDuct<GameObject,Float>(){
		@Override
		public Float getValueFrom(GameObject targetObj)
		{
			return _nowRulerStep;
		}
		@Override
		public void setValueTo(GameObject targetObject,	Float value)
		{
			_nowRulerStep = value;
		}});
	
	private GameImageSpirit CircleSkin,CircleBubble;
	private Vector2DF CircleLevelPosition;
	
	/**
	 * Sets the bubble's absolute position to the centre of the skin image. The bubble's animated
	 * offset is measured from that point.
	 */
	private void refreshCircleBubblePosition()
	{
		CircleBubble.setPosition(CircleSkin.getImage().getDisplayPosition().plus(CircleSkin.getImage().getDisplaySize().scale(0.5f)));
	}

	private GameImageSpirit VerticalSkin,VerticalBubble;
	private Vector2DF VerticalLevelPosition;
	private float VerticalBubbleMoveLengthX,VerticalBubbleMoveLengthY,VerticalBubbleMoveLengthStep;
	private Vector2DF VerticalBubbleBasicOffset;
	private GameImageSpirit HorizontalSkin,HorizontalBubble;
	private Vector2DF HorizontalLevelPosition;
	private float HorizontalBubbleMoveLengthX,HorizontalBubbleMoveLengthY,HorizontalBubbleMoveLengthStep;
	private Vector2DF HorizontalBubbleBasicOffset;
	
	/**
	 * Starts false (cm). Only a pinch in onTouchEvent changes it.
	 */
	private boolean IsUseINCH;
	private float lowY;
	private float lowZ;
	
	/**
	 * The weight given to each new reading in the low-pass filter; the remaining 0.9 keeps the
	 * previous value. Example: from 0, steady readings of 10 give 1, then 1.9, then 2.71.
	 */
	final float FilteringValue = 0.1f;		
		
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	/**
	 * CompassFix, YFix and ZFix are subtracted from the readings. A value of 0 means no
	 * calibration for that part.
	 */
	float CompassFix = 0;
	float YFix,ZFix;
	float X,Y,Z;

	@Override
	public void onSensorChanged(SensorEvent event) {
	   	 // Readings are ignored until init has built the scene and while it is hidden.
	   	 if (MainScene != null && MainScene.getVisibleOriginalValue())
	   	 {
	   		switch(event.sensor.getType())
	        {
	             case Sensor.TYPE_ORIENTATION:
	            	 // For the orientation sensor, values 0, 1 and 2 are azimuth, pitch and roll
	            	 // in degrees. The raw values are kept for the calibration toggles.
	            	 X = event.values[0];
	            	 Y = event.values[1];
           		 	 Z = event.values[2];
	            	 lowY = Y * FilteringValue + lowY * (1-FilteringValue);
	            	 lowZ = Z * FilteringValue + lowZ * (1-FilteringValue);
	            	 // ty and tz are the filtered tilts minus the calibration offsets; they drive
	            	 // all three bubbles.
	            	 float ty = lowY - YFix,tz = lowZ - ZFix;
	            	 if (!getIsHoldCompass())
	            	 {
		            	 GameFloatBufferStepMotion tmotion = (GameFloatBufferStepMotion)(CircleSkin.getMotionGroup().getMotionList().get(0));
		            	 // The skin turns opposite to the heading so it stays aligned with the
		            	 // world, offset by any compass calibration.
		            	 float newTarget = MathEx.fixAngle(-(X - CompassFix));
		            	 tmotion.setTargetValue(newTarget);
		            	 float tDe = MathEx.fixAngle(CircleSkin.getRotation() - newTarget);
		            	 // The rotation is stepped the short way round, at up to 12 per step.
		            	 // Example: a difference of 300 gives +60/180*12 = +4, and a difference of
		            	 // 30 gives -2.
		            	 tmotion.setStepLength((tDe > 180 ? 360 - tDe : -tDe) / 180 * 12);
		        		 tmotion.start();
	            	 }
	            	 // Center.fixBubbleY adjusts ty only after the compass step, so it affects the
	            	 // bubbles and not the rotation.
	            	 ty = Center.fixBubbleY(ty);
	            	 
	            	 if (!getIsHoldLevel())
	            	 {
		            	GameVector2DFBufferStepMotion tm = (GameVector2DFBufferStepMotion)(CircleBubble.getMotionGroup().getMotionList().get(0));
		            	// The bubble may travel from the centre up to half the skin width minus
		            	// one bubble width.
		            	float maxLength = CircleSkin.getImage().getDisplaySize().getX() / 2 - CircleBubble.getImage().getDisplaySize().getX();
		            	// 45 degrees of tilt reaches the rim. Example: maxLength 170 with tz 45
		            	// and ty 0 gives (170, 0); with tz 45 and ty 45 it gives about (240 long),
		            	// which is clamped to about (120, 120).
		            	Vector2DF targetPosition = new Vector2DF(tz / 45 * maxLength,ty / 45 * maxLength);
		            	if (targetPosition.getLength() > maxLength)
		            	{
		            		targetPosition.setLength(maxLength);
		            	}
		            	// The same minus-half-size shift as in init, so the target offset centres
		            	// the bubble.
		            	targetPosition.plus(CircleBubble.getDisplaySize().scale(0.5f).negate());
		            	tm.getTargetPosition().resetWith(targetPosition);
		            	float AllDistance = targetPosition.minus(CircleBubble.getImage().getPositionOffset()).getLength();
		            	// The step length grows with the distance left, so long moves get about
		            	// the same number of steps as short ones: 128 per 360 pixels of distance.
		            	tm.setStepLength(AllDistance / 360f * 128);
		            	tm.start();
		            	
		            	// The tube bubbles are placed without animation. Each tilt times the
		            	// per-degree step is passed with the tube's half-length to
		            	// Center.limitMaxAbs, then added to the centring offset.
		            	Vector2DF vbv = new Vector2DF(
		            			Center.limitMaxAbs(VerticalBubbleMoveLengthStep * tz,VerticalBubbleMoveLengthX), 
		            			Center.limitMaxAbs(VerticalBubbleMoveLengthStep * ty,VerticalBubbleMoveLengthY));
		            	VerticalBubble.getPositionOffset().resetWith(VerticalBubbleBasicOffset).plus(vbv);
		            	
		                Vector2DF hbv = new Vector2DF(
		            			Center.limitMaxAbs(HorizontalBubbleMoveLengthStep * tz,HorizontalBubbleMoveLengthX), 
		            			Center.limitMaxAbs(HorizontalBubbleMoveLengthStep * ty,HorizontalBubbleMoveLengthY));
		            	HorizontalBubble.getPositionOffset().resetWith(HorizontalBubbleBasicOffset).plus(hbv);
	            	}
	            	 break;
	             default:
	            	 break;
	        }
	   	 }
	}
	
	/**
	 * Records the current raw heading as north, or clears it on the next call. A heading of
	 * exactly 0 leaves the state reported as uncalibrated.
	 */
	public void toggleCalibrateCompass()
	{
		if (CompassFix == 0)
			CompassFix = X;
		else
			CompassFix = 0;
	}

	public boolean getIsCalibrateCompass()
	{
		return CompassFix != 0;
	}

	/**
	 * Stores the raw pitch and roll as the zero tilt, or clears both. The state counts as
	 * calibrated when either is non-zero.
	 */
	public void toggleCalibrateLevel()
	{
		if (getIsCalibrateLevel())
		{
			YFix = ZFix = 0;
		}
		else
		{
			YFix = Y;
			ZFix = Z;
		}
	}

	public boolean getIsCalibrateLevel()
	{
		if (YFix != 0 || ZFix != 0)
			return true;
		else return false;
	}

	Vector2DF TouchStartPoint;
	Vector2DF TouchStartPoint2;
	Vector2DF TouchStartRulerFix = new Vector2DF(0,0);
	Vector2DF RulerFix = new Vector2DF(0,0);

	/**
	 * All events are consumed. Start points are set on the first move rather than on down, and any
	 * move with a single pointer drags the rulers.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {	
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The drag is measured from the offset held at touch down, so each drag adds to the
			// previous one.
			TouchStartRulerFix.resetWith(RulerFix);
			break;
		case MotionEvent.ACTION_UP:
			TouchStartPoint = null;
			TouchStartPoint2 = null;
			break;
		case MotionEvent.ACTION_MOVE:
			// If the reflective pointer count fails, the gesture is handled as a single touch.
			int PointerCount = 1;
			try {
				PointerCount = Android.reflectionGetMotionEventPointerCount(e);
			} catch (Exception e1) {
			}
			if (TouchStartPoint == null) {
				TouchStartPoint = new Vector2DF(e.getX(), e.getY());
			}
			if (TouchStartPoint2 == null && PointerCount > 1) {
				try {
					TouchStartPoint2 = Android.reflectionGetMotionEventPosition(e, 1);
				} catch (Exception e1) {
				}
			}

			if (PointerCount > 1) { // 多点触控
				try {
					float l = TouchStartPoint.minusNew(TouchStartPoint2)
							.getLength();
					float nl = new Vector2DF(e.getX(), e.getY())
							.minus(Android.reflectionGetMotionEventPosition(e, 1))
							.getLength();
					// Pinching more than 50 pixels closer selects cm, and spreading more than 50
					// pixels wider selects inch; smaller changes keep the current unit.
					if (l - nl > 50) {
						IsUseINCH = false;
					} else if (nl - l > 50) {
						IsUseINCH = true;
					}
				} catch (Exception e1) {
				}
			} else {//单点触控
				// Only a drag that starts within six ticks of the top shifts the top ruler, and
				// never below 0. A start in the top-right corner moves both rulers.
				if (TouchStartPoint.getY() <= getRulerStep() * 6)
				{
					RulerFix.setX(Math.max(0,TouchStartRulerFix.getX() + (e.getX()-TouchStartPoint.getX())));
				}
				// A drag that starts within six ticks of the right edge shifts the vertical ruler;
				// dragging upward increases RulerFix.y, clamped at 0.
				if (TouchStartPoint.getX() >= GameMaster.getScreenWidth() - getRulerStep() * 6)
				{
					RulerFix.setY(Math.max(0,TouchStartRulerFix.getY() + (TouchStartPoint.getY()-e.getY())));
				}
			}
			break;
		default:
			break;
		}
		
		return true;
	}
	
	/**
	 * The ad height already applied, in position units, so repeated calls shift by the difference
	 * only.
	 */
	float NowAdSize;
	/**
	 * Moves the round bubble and the level position vectors up by the change in ad height, scaled
	 * into position units. Example: with scale 1, a first call with 50 moves them up 50, and a
	 * later call with 80 moves them a further 30. Calls made before initialization are dropped.
	 */
	public void setAdSpace(float width,float height)
	{
		if (getIsInitialized())
		{
			float delta = height / MainScene.getDisplayAreaFixScaleForPosition().getY();
			delta -= NowAdSize;
			CircleBubble.getPosition().setY(CircleBubble.getPosition().getY() - delta);
			CircleLevelPosition.setY(CircleLevelPosition.getY() - delta);
			HorizontalLevelPosition.setY(HorizontalLevelPosition.getY() - delta);
			VerticalLevelPosition.setY(VerticalLevelPosition.getY() - delta);
			NowAdSize += delta;
		}
	}

}
