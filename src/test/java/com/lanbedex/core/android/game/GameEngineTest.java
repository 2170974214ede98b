/*
 * Each test starts from a fresh scene made in setUp: GameMaster is initialized from the configured
 * screen, and the scene holds one spirit whose image is loaded from a resource. Listeners append
 * to a shared log, so ordering checks compare the log with an expected sequence. The tests cover
 * display values inherited along the parent chain, content fitting, level-ordered drawing checked
 * by pixels, update and draw vetoes, list parenting events, both step motions, and the helper
 * math.
 */
package com.lanbedex.core.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.lanbedex.core.draw.DrawHelper;
import com.lanbedex.core.math.MathEx;
import com.lanbedex.core.vector.Vector2DF;
import com.lanbedex.superbubblelevel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The engine's rules, on a 720 x 1600 screen: 1.5 and 2 times the standard 480 x 800. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1600dp-mdpi")
public class GameEngineTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> log = new ArrayList<String>();
	private GameScene scene;
	/** A 26 x 26 image in its spirit. */
	private GameImageSpirit spirit;
	private GameImage image;

	@Before
	public void setUp() {
		// This must come first, because the scene reads its display size and scale from
		// GameMaster.
		GameMaster.init(context);
		scene = new GameScene();
		spirit = new GameImageSpirit();
		image = spirit.getImage();
		image.loadImageFromResource(context, R.drawable.ybubble);
		scene.getSpiritList().add(spirit);
	}

	private Canvas canvas() {
		return new Canvas(Bitmap.createBitmap(720, 1600, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void positionRotationOpacityAndVisibilityFollowTheParentChain() {
		spirit.setPosition(new Vector2DF(10, 20));
		spirit.setPositionOffset(new Vector2DF(0, 5));
		spirit.setRotation(30);
		image.setRotation(15);
		spirit.setOpacity(0.5f);
		image.setOpacity(0.8f);
		// Positions are scaled by the smaller of 1.5 and 2.
		Vector2DF p = image.getDisplayPosition();
		// x is 10 * 1.5 = 15. y is (20 + 5) * 1.5 = 37.5, so the offset adds to the position
		// before scaling.
		assertEquals(15, p.getX(), 0.001f);
		assertEquals(37.5f, p.getY(), 0.001f);
		// Rotations add along the chain (30 + 15 = 45), and opacities multiply (0.5 * 0.8 = 0.4).
		assertEquals(45, image.getDisplayRotation(), 0);
		assertEquals(0.4f, image.getDisplayOpacity(), 0.001f);
		spirit.setIsUseAbsolutePosition(true);
		// With absolute position, the y is 20 + 5 = 25, unscaled.
		assertEquals(25, spirit.getDisplayPosition().getY(), 0.001f);

		// The scene starts hidden, so nothing below it is displayed until show(); hiding the
		// spirit hides its image again.
		assertFalse(image.getDisplayVisible());
		scene.show();
		assertTrue(image.getDisplayVisible());
		spirit.hide();
		assertFalse(image.getDisplayVisible());
	}

	@Test
	public void anImageFitsItsSpiritUniformlyOrStretchedAndTheSizeScalesUnlessAbsolute() {
		spirit.setSize(new Vector2DF(52, 104));
		// Under the scene the spirit keeps its own size, scaled by 1.5.
		assertEquals(78, spirit.getDisplaySize().getX(), 0.001f);
		assertEquals(156, spirit.getDisplaySize().getY(), 0.001f);
		// The image keeps the bitmap's 1:1 ratio inside 78 x 156. The ratios are 78 / 26 = 3 and
		// 156 / 26 = 6, so it fits at 3 x 26 = 78 square until stretching fills the full 156
		// height.
		assertEquals(78, image.getDisplaySize().getX(), 0.001f);
		assertEquals(78, image.getDisplaySize().getY(), 0.001f);
		spirit.setIsStretchContent(true);
		assertEquals(156, image.getDisplaySize().getY(), 0.001f);
		spirit.setIsUseAbsoluteSize(true);
		// Absolute size drops the 1.5 scale, giving 52 x 104, and the display rectangle at the
		// origin matches it.
		assertEquals(104, spirit.getDisplaySize().getY(), 0.001f);
		assertEquals(new Rect(0, 0, 52, 104), spirit.getDisplayRect());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theSceneDrawsEachSpiritAtItsOwnSizeAndPlaceInLevelOrder() {
		spirit.setPosition(new Vector2DF(100, 200));
		GameImageSpirit top = new GameImageSpirit(), low = new GameImageSpirit();
		top.getImage().loadImageFromResource(context, R.drawable.ybubble);
		low.getImage().loadImageFromResource(context, R.drawable.ybubble);
		top.setLevel(5);
		// The spirit keeps the default level 0, so low gets -1. Levels -1, 0 and 5 then draw low,
		// spirit, top, whatever the adding order was.
		low.setLevelBelow(spirit);
		scene.getSpiritList().add(top);
		scene.getSpiritList().add(low);
		for (GameImageSpirit s : Arrays.asList(spirit, top, low)) {
			String name = s == spirit ? "spirit" : s == top ? "top" : "low";
			s.addOnDrawnListener((sender, c, area) -> log.add(name));
		}
		scene.show();
		Bitmap screen = Bitmap.createBitmap(720, 1600, Bitmap.Config.ARGB_8888);
		scene.draw(new Canvas(screen), new Rect(0, 0, 720, 1600));
		assertEquals(Arrays.asList("low", "spirit", "top"), log);

		// The bubble at (150, 300), 26 x 1.5 = 39 pixels wide.
		int left = 720, right = 0;
		for (int x = 0; x < 720; x++) {
			// Row 319 crosses the bubble, whose top is at 200 * 1.5 = 300 and which is 39 pixels
			// tall; pixels above half alpha count as covered.
			if (Color.alpha(screen.getPixel(x, 319)) > 128) {
				left = Math.min(left, x);
				right = Math.max(right, x);
			}
		}
		assertEquals(150, left, 1);
		// The x position is 100 * 1.5 = 150, and 150 + 39 - 1 = 188 is the last covered column.
		// Both ends allow one pixel for filtering.
		assertEquals(188, right, 1);
	}

	@Test
	public void aVetoSkipsTheRestButTheDoneEventsStillRun() {
		GameObject.OnUpdatingListener veto = sender -> false;
		// Adding the same listener a second time returns false, so it is registered only once.
		assertTrue(spirit.addOnUpdatingListener(veto));
		assertFalse(spirit.addOnUpdatingListener(veto));
		spirit.addOnUpdatedListener(sender -> log.add("spirit updated"));
		image.addOnUpdatedListener(sender -> log.add("image updated"));
		spirit.getMotionGroup().getMotionList().add(new GameMotion() {
			{
				start();
			}

			@Override
			protected void updateStep(GameObject target) {
				log.add("motion");
			}
		});
		scene.update();
		// While vetoed, the spirit's motions and its image's update are skipped, yet the spirit's
		// updated event still fires.
		assertEquals(Arrays.asList("spirit updated"), log);
		spirit.removeOnUpdatingListener(veto);
		scene.update();
		// Without the veto the order is: the motion step, then the child image with its own
		// updated event, then the spirit's updated event.
		assertEquals(Arrays.asList("spirit updated", "motion", "image updated", "spirit updated"), log);

		log.clear();
		scene.show();
		spirit.addOnDrawingListener((sender, c, area) -> false);
		spirit.addOnDrawnListener((sender, c, area) -> log.add("spirit drawn"));
		image.addOnDrawnListener((sender, c, area) -> log.add("image drawn"));
		scene.draw(canvas(), new Rect(0, 0, 720, 1600));
		// A drawing listener that returns false skips the image's drawing as well, while the
		// spirit's drawn event still fires.
		assertEquals(Arrays.asList("spirit drawn"), log);
	}

	@Test
	public void theListParentsItsItemsAndReportsEachChange() {
		GameObjectList<GameImageSpirit> list = scene.getSpiritList();
		GameImageSpirit a = new GameImageSpirit(), b = new GameImageSpirit();
		list.addOnAddItemListener((sender, item) -> log.add("add " + list.size()));
		list.addOnRemoveItemListener((sender, item) -> log.add("remove " + (item.getParent() != null)));
		list.addOnChangedListener((sender, size) -> log.add("size " + size));

		list.add(a);
		assertSame(scene, a.getParent());
		list.set(0, b);
		assertNull(spirit.getParent());
		assertSame(scene, b.getParent());
		list.retainAll(Arrays.asList(b));
		assertNull(a.getParent());
		// The add event fires before insertion (size 1) and the changed event fires after it (size
		// 2). set fires a remove, then an add, then one change at size 2. In each remove event the
		// item still has its parent, which is cleared afterwards.
		assertEquals(Arrays.asList("add 1", "size 2", "remove true", "add 2", "size 2", "remove true",
				"size 1"), log);

		list.add(a);
		// The list walks itself as an Iterator too, to the end.
		List<GameImageSpirit> walked = new ArrayList<GameImageSpirit>();
		while (list.hasNext() && walked.size() < 3)
			walked.add(list.next());
		// Only two items come out, though three were allowed, so hasNext ends the walk at the end
		// of the list.
		assertEquals(Arrays.asList(b, a), walked);
		for (GameImageSpirit s : list) {
			// Removing items during this for-each empties the list without throwing and clears
			// each item's parent.
			list.remove(s);
		}
		assertEquals(0, list.size());
		assertNull(b.getParent());
	}

	@Test
	public void theFloatMotionStepsBuffersNearTheTargetAndStopsWithinTolerance() {
		float[] value = { 0 };
		IGameValueDuct<GameObject, Float> duct = new IGameValueDuct<GameObject, Float>() {
			@Override
			public Float getValueFrom(GameObject targetObj) {
				return value[0];
			}

			@Override
			public void setValueTo(GameObject targetObject, Float v) {
				value[0] = v;
			}
		};
		// The step is -4 toward a target of -10, with tolerance 0.1 and buffer rate 0.5.
		GameFloatBufferStepMotion motion = new GameFloatBufferStepMotion(-4, -10, 0.1f, 0.5f, duct);
		motion.update(null);
		// Before start(), update changes nothing.
		assertEquals(0, value[0], 0);
		motion.start();
		motion.update(null);
		motion.update(null);
		// The value goes 0, -4, -8: the gaps of -10 and -6 are both at least as long as the step,
		// so the full step applies each time.
		assertEquals(-8, value[0], 0);
		// A third step would pass -10: it covers half the gap instead.
		motion.update(null);
		assertEquals(-9, value[0], 0);
		for (int i = 0; i < 3; i++)
			motion.update(null);
		// Each step now halves the gap: -9.5, -9.75, -9.875. The remaining gap of 0.125 is still
		// above 0.1, so the motion keeps running.
		assertEquals(-9.875f, value[0], 0);
		assertTrue(motion.getIsRunning());
		motion.update(null);
		// The next value is -9.9375, which is within 0.1 of -10, so it snaps to -10 and the motion
		// stops.
		assertEquals(-10, value[0], 0);
		assertFalse(motion.getIsRunning());
	}

	@Test
	public void theVectorMotionStepsTowardsTheTargetAndStopsOnIt() {
		spirit.setPositionOffset(new Vector2DF(0, 0));
		GameVector2DFBufferStepMotion motion = new GameVector2DFBufferStepMotion(5, new Vector2DF(30, 40),
				0.1f, new IGameValueDuct<GameObject, Vector2DF>() {
					@Override
					public Vector2DF getValueFrom(GameObject targetObj) {
						return targetObj.getPositionOffset();
					}

					@Override
					public void setValueTo(GameObject targetObject, Vector2DF v) {
						targetObject.setPositionOffset(v);
					}
				});
		motion.start();
		motion.update(spirit);
		// The gap (30, 40) has length 50; scaled to the step length of 5 it becomes (3, 4).
		assertEquals(3, spirit.getPositionOffset().getX(), 0.001f);
		assertEquals(4, spirit.getPositionOffset().getY(), 0.001f);
		for (int i = 0; i < 9; i++)
			motion.update(spirit);
		// Nine steps reach (27, 36), leaving a gap of length 5, which is not above max(5, 0.1). So
		// the tenth step sets the target and stops.
		assertEquals(30, spirit.getPositionOffset().getX(), 0);
		assertEquals(40, spirit.getPositionOffset().getY(), 0);
		assertFalse(motion.getIsRunning());
		motion.getTargetPosition().reset(0, 0);
		// The offset was given a copy of the target, so changing the target afterwards leaves the
		// offset at 30.
		assertEquals(30, spirit.getPositionOffset().getX(), 0);
	}

	@Test
	public void anglesVectorsAndScaleSizes() {
		assertEquals(330, MathEx.fixAngle(-30), 0.001f);
		// -30 % 360 is -30, which moves up to 330; 725 % 360 is 5; 360 gives 0, keeping the range
		// half-open.
		assertEquals(5, MathEx.fixAngle(725), 0.001f);
		assertEquals(0, MathEx.fixAngle(360), 0);

		Vector2DF v = new Vector2DF(3, 4);
		v.setLength(10);
		// (3, 4) has length 5, and scaling by 10 / 5 gives (6, 8).
		assertEquals(6, v.getX(), 0.001f);
		assertEquals(8, v.getY(), 0.001f);

		Vector2DF fit = DrawHelper.calculateScaleSize(480, 800, 240, 800, true);
		assertEquals(240, fit.getX(), 0.001f);
		// The ratios are 240 / 480 = 0.5 and 800 / 800 = 1: fitting inside uses 0.5, while
		// covering the area uses 1.
		assertEquals(400, fit.getY(), 0.001f);
		Vector2DF cover = DrawHelper.calculateScaleSize(480, 800, 240, 800, false);
		assertEquals(480, cover.getX(), 0.001f);
		assertEquals(800, cover.getY(), 0.001f);
	}
}
