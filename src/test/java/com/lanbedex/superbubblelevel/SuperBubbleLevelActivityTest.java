/*
 * Runs the bubble level Activity under Robolectric and checks it through its display view. Each
 * test starts from an Activity that is already set up, with a fake orientation sensor. The test
 * feeds in sensor readings, touch gestures or menu clicks, then advances the main looper so the
 * frame loop runs. It then reads the view's private scene members by reflection, or reads the
 * canvas history of one drawn frame, and compares bubble offsets, dial rotation, ruler step and
 * ruler shifts. Every helper uses the sensor manager, sensor and view stored by start(), so it
 * must run after start().
 */
package com.lanbedex.superbubblelevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;

import com.lanbedex.core.android.game.GameImageSpirit;
import com.lanbedex.core.android.game.GameScene;
import com.lanbedex.core.vector.Vector2DF;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSensor;

/** Every job of the level, started from the Activity at 480 x 800, where the layout units are pixels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SuperBubbleLevelActivityTest {

	private SensorManager sensors;
	/**
	 * Built by the shadow and added to the sensor manager before the Activity is set up; the tests
	 * check the view is registered as this sensor's listener.
	 */
	private Sensor orientation;
	private ActivityController<SuperBubbleLevelActivity> controller;
	private BubbleLevelDisplayArea view;
	/** Pixels per millimetre. */
	private float mm;

	@Before
	public void start() {
		Context app = RuntimeEnvironment.getApplication();
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		// The sensor is added before setup(), because the view registers for orientation readings
		// while the Activity starts.
		shadowOf(sensors).addSensor(orientation);
		controller = Robolectric.buildActivity(SuperBubbleLevelActivity.class).setup();
		view = controller.get().findViewById(R.id.display_area);
		// One second of frames lets the view initialize before any test reads it.
		frames(1000);
		// There are 25.4 mm in an inch, so dots per inch divided by 25.4 gives pixels per
		// millimetre; for example, 160 dpi gives about 6.3.
		mm = app.getResources().getDisplayMetrics().xdpi / 25.4f;
	}

	private static void frames(long ms) {
		// Moves the main looper's fake clock forward and runs the callbacks that fall due; at 24
		// fps, 1000 ms gives about 24 frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The device held still for a while: the sensor gives the same reading every 20 ms. */
	private void hold(float heading, float pitch, float roll, int ms) {
		// Sends one reading and then advances 20 ms, so 3000 ms sends 150 readings. Timestamps
		// restart at 0 on every call.
		for (int t = 0; t < ms; t += 20) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
					.setTimestamp(t).setValues(new float[] { heading, pitch, roll }).build());
			frames(20);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String name) throws Exception {
		// getDeclaredField finds only fields declared on BubbleLevelDisplayArea itself. Because
		// the cast is unchecked, a wrong T fails only where the caller uses the result.
		Field f = BubbleLevelDisplayArea.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(view);
	}

	private Vector2DF offset(String spirit) throws Exception {
		return this.<GameImageSpirit> field(spirit).getPositionOffset().getClone();
	}

	private float dial() throws Exception {
		return this.<GameImageSpirit> field("CircleSkin").getRotation();
	}

	private static MotionEvent touch(int action, float... xy) {
		// xy holds x,y pairs, so n pointers get ids 0 to n-1. Integer division drops an odd
		// trailing value.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time and event time are 0, precision is 1, and meta, button, device, edge, source
		// and flags are all 0.
		return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Two fingers on a line, first the given distance apart, then the other. */
	private void pinch(float from, float to) {
		// Both fingers sit on the row y = 400, centred on x = 240; for example, pinch(100, 200)
		// puts them at 190 and 290, then at 140 and 340. The gesture starts with two-pointer moves
		// and no ACTION_DOWN.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 240 - from / 2, 400, 240 + from / 2, 400));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 240 - to / 2, 400, 240 + to / 2, 400));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 240, 400));
		// Gives any ruler animation a full second to settle before the next pinch.
		frames(1000);
	}

	private void drag(float x0, float y0, float x1, float y1) {
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x0, y0));
		// A move at the start point comes before the real move, so the view sees a zero change
		// first and then the whole change.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x0, y0));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x1, y1));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x1, y1));
	}

	/** What the screen shows, as the canvas history of one frame. */
	private ShadowCanvas screen() {
		// The bitmap matches the view's 480 x 800 size. The shadow canvas records the lines and
		// text drawn, which the tests read back.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return shadowOf(canvas);
	}

	private static List<String> texts(ShadowCanvas canvas) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < canvas.getTextHistoryCount(); i++)
			texts.add(canvas.getDrawnTextEvent(i).text);
		return texts;
	}

	@Test
	public void startShowsTheLevelFullScreenAndRunsTheLoopAt24Fps() throws Exception {
		assertTrue(view.getIsInitialized());
		assertEquals(480, view.getWidth());
		assertEquals(800, view.getHeight());
		assertTrue(shadowOf(sensors).hasListener(view, orientation));
		// background, round level (back, dial, light, bubble) and two tubes (back, skin, bubble)
		assertEquals(11, this.<GameScene> field("MainScene").getSpiritList().size());

		// A one-element array lets the lambda change a counter, since captured locals must be
		// effectively final.
		int[] updates = { 0 };
		this.<GameScene> field("MainScene").addOnUpdatedListener(sender -> updates[0]++);
		frames(1000);
		// 24 updates in one second, allowing one either way.
		assertEquals(24, updates[0], 1);
		// Each frame asks for a redraw.
		shadowOf(view).clearWasInvalidated();
		// One frame at 24 fps lasts about 41.7 ms, so 42 ms covers at least one.
		frames(42);
		assertTrue(shadowOf(view).wasInvalidated());

		// Pausing must unregister the view from the orientation sensor.
		controller.pause();
		assertFalse(shadowOf(sensors).hasListener(view, orientation));
	}

	@Test
	public void rulersDrawOneTickAMillimetreWithCentimetreLabels() {
		// At start the step is one millimetre, which is centimetre mode.
		assertEquals(mm, view.getRulerStep(), 0.001f);
		ShadowCanvas canvas = screen();
		// The top ruler's ticks start at the right edge, one millimetre apart.
		assertEquals(479 - mm, canvas.getDrawnLine(0).startX, 0.01f);
		assertEquals(479 - 2 * mm, canvas.getDrawnLine(1).startX, 0.01f);
		List<String> texts = texts(canvas);
		// Each label is drawn twice, white then black; the top ruler is 480 px, the right one 800 px.
		assertEquals(2, Collections.frequency(texts, "cm"));
		// Both rulers show a "1" label, and each is drawn twice.
		assertEquals(4, Collections.frequency(texts, "1"));
		// The right ruler's last label is 800 px in whole centimetres; for example, at 6.3 px/mm,
		// 800 / 6.3 / 10 is about 12.7, which gives "12".
		assertEquals(2, Collections.frequency(texts, "" + (int) (800 / mm / 10)));
	}

	@Test
	public void pinchApartSwitchesToInchesAndTogetherBackToCentimetres() {
		// Spreading the fingers by 40 px leaves the units unchanged; 100 px switches them.
		pinch(100, 140);
		assertEquals(mm, view.getRulerStep(), 0.001f);

		pinch(100, 200);
		view.getRulerStep();
		frames(42);
		// The spacing animates: one frame in, it is between the two.
		assertTrue(view.getRulerStep() > mm && view.getRulerStep() < 2.54f * mm);
		frames(1000);
		// In inch mode a tick is 2.54 mm apart, one tenth of an inch.
		assertEquals(2.54f * mm, view.getRulerStep(), 0.001f);
		assertTrue(texts(screen()).contains("inch"));

		pinch(200, 100);
		view.getRulerStep();
		frames(1000);
		assertEquals(mm, view.getRulerStep(), 0.001f);
		assertTrue(texts(screen()).contains("cm"));
	}

	@Test
	public void dragNearARulerShiftsItButNeverBelowZero() {
		// At y = 10 the touch is in the top ruler's band. The horizontal change of 30 shifts
		// RulerFix.x, and the 5 px vertical change is ignored.
		drag(100, 10, 130, 15);
		assertEquals(30, view.RulerFix.getX(), 0);
		assertEquals(0, view.RulerFix.getY(), 0);

		// Near the right edge, dragging up by 40 px adds 40 to RulerFix.y.
		drag(470, 300, 475, 260);
		assertEquals(30, view.RulerFix.getX(), 0);
		assertEquals(40, view.RulerFix.getY(), 0);

		// 30 - 100 would be -70, so the shift is held at 0.
		drag(300, 10, 200, 10);
		assertEquals(0, view.RulerFix.getX(), 0);
		// Away from both bands nothing moves.
		drag(200, 400, 300, 300);
		assertEquals(0, view.RulerFix.getX(), 0);
		assertEquals(40, view.RulerFix.getY(), 0);
	}

	@Test
	public void tiltMovesTheBubblesAndKeepsThemInsideTheRingAndTubes() throws Exception {
		Vector2DF vertical = offset("VerticalBubble"), horizontal = offset("HorizontalBubble");
		// Pitch 9 and roll -4.5 are a fifth and a tenth of 45 degrees. In the ring that gives 34.1
		// px and -17.05 px; in the vertical tube, 36 px of 180; in the horizontal tube, 18.05 px
		// of 180.5.
		hold(0, 9, -4.5f, 3000);
		// 45 degrees reach the rim: 393 / 2 - 26 = 170.5 px; the offset is the bubble's corner.
		Vector2DF bubble = offset("CircleBubble");
		// The 13 px corner shift moves the bubble's centre to its top-left corner.
		assertEquals(-17.05f - 13, bubble.getX(), 0.2f);
		assertEquals(34.1f - 13, bubble.getY(), 0.2f);
		// 45 degrees reach half the tube's inner length, 180 px, along it.
		assertEquals(vertical.getY() + 36, offset("VerticalBubble").getY(), 0.2f);
		assertEquals(horizontal.getX() - 18.05f, offset("HorizontalBubble").getX(), 0.2f);

		// 80 degrees is beyond 45, so every bubble is held at the end of its range.
		hold(0, 80, -80, 3000);
		// Adding (13, 13) turns the corner offset back into the centre, whose distance from the
		// ring's centre is then the rim radius.
		assertEquals(170.5f, offset("CircleBubble").plus(new Vector2DF(13, 13)).getLength(), 0.2f);
		assertEquals(vertical.getY() + 180, offset("VerticalBubble").getY(), 0.01f);
		assertEquals(horizontal.getX() - 180.5f, offset("HorizontalBubble").getX(), 0.01f);

		// Upside down the pitch folds back: 170 degrees reads as 10.
		hold(0, 170, 0, 3000);
		// 10 degrees is 10 / 45 of 180, which is 40 px.
		assertEquals(vertical.getY() + 40, offset("VerticalBubble").getY(), 0.2f);
	}

	@Test
	public void compassTurnsTheDialTheShortWayRound() throws Exception {
		hold(60, 0, 0, 300);
		// After 300 ms the dial has only started to move; it needs about 5 s to settle at the
		// heading's negative.
		assertTrue(dial() < 0);
		hold(60, 0, 0, 5000);
		assertEquals(-60, dial(), 0.2f);

		// From -60 to a dial at 60 the short way is up through 0, not down through 180.
		hold(300, 0, 0, 300);
		assertTrue(dial() > -60);
		hold(300, 0, 0, 5000);
		assertEquals(60, dial(), 0.2f);
	}

	@Test
	public void calibrationFromTheMenuZeroesTheReadingAndClearsAgain() throws Exception {
		SuperBubbleLevelActivity activity = controller.get();
		Vector2DF centre = offset("CircleBubble");
		hold(40, 9, -4.5f, 3000);
		// Items 0 and 1 toggle calibration for the level and the compass, taking the current
		// reading as zero.
		shadowOf(activity).clickMenuItem(0);
		shadowOf(activity).clickMenuItem(1);
		assertTrue(view.getIsCalibrateLevel());
		assertTrue(view.getIsCalibrateCompass());
		// The checked state is read by building and preparing a fresh menu.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(0).isChecked() && menu.findItem(1).isChecked());
		assertFalse(menu.findItem(2).isChecked() || menu.findItem(3).isChecked());

		hold(40, 9, -4.5f, 5000);
		assertEquals(centre.getX(), offset("CircleBubble").getX(), 0.2f);
		assertEquals(centre.getY(), offset("CircleBubble").getY(), 0.2f);
		assertEquals(0, dial(), 0.2f);

		shadowOf(activity).clickMenuItem(0);
		shadowOf(activity).clickMenuItem(1);
		assertFalse(view.getIsCalibrateLevel());
		assertFalse(view.getIsCalibrateCompass());
		hold(40, 9, -4.5f, 5000);
		// Once calibration is cleared, the raw reading returns: roll -4.5 gives -17.05 px, minus
		// 13 for the corner.
		assertEquals(-30.05f, offset("CircleBubble").getX(), 0.2f);
		assertEquals(-40, dial(), 0.2f);
	}

	@Test
	public void holdFromTheMenuFreezesTheBubblesAndTheDial() throws Exception {
		SuperBubbleLevelActivity activity = controller.get();
		Vector2DF bubble = offset("CircleBubble"), vertical = offset("VerticalBubble");
		// Items 2 and 3 toggle hold for the level and the compass. Zero tolerance shows that
		// nothing moves at all.
		shadowOf(activity).clickMenuItem(2);
		shadowOf(activity).clickMenuItem(3);
		assertTrue(view.getIsHoldLevel() && view.getIsHoldCompass());
		hold(90, 30, 30, 1000);
		assertEquals(bubble.getX(), offset("CircleBubble").getX(), 0);
		assertEquals(vertical.getY(), offset("VerticalBubble").getY(), 0);
		assertEquals(0, dial(), 0);

		shadowOf(activity).clickMenuItem(2);
		shadowOf(activity).clickMenuItem(3);
		hold(90, 30, 30, 1000);
		// Once released, pitch 30 and roll 30 move the bubbles, and heading 90 turns the dial
		// negative.
		assertTrue(offset("CircleBubble").getX() > bubble.getX());
		assertTrue(offset("VerticalBubble").getY() > vertical.getY());
		assertTrue(dial() < 0);
	}

	@Test
	public void adSpaceMovesTheLevelsUpByTheChangeOnlyAfterInit() throws Exception {
		float y = this.<Vector2DF> field("VerticalLevelPosition").getY();
		view.setAdSpace(480, 50);
		assertEquals(y - 50, this.<Vector2DF> field("VerticalLevelPosition").getY(), 0.01f);
		// Going from 50 to 80 moves the level by only the 30 px change, ending 80 below where it
		// started.
		view.setAdSpace(480, 80);
		assertEquals(y - 80, this.<Vector2DF> field("VerticalLevelPosition").getY(), 0.01f);

		// This view is built directly and never initialized, so it ignores the ad space.
		BubbleLevelDisplayArea before = new BubbleLevelDisplayArea(controller.get(), null);
		before.setAdSpace(480, 50);
		assertEquals(0, before.NowAdSize, 0);
	}
}
