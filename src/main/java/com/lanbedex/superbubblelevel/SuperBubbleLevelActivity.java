/*
 * Shows the layout that holds the level view. It registers that view for orientation sensor
 * readings in onResume and unregisters it in onPause, so readings arrive only while the activity
 * is in the foreground. The options menu has four checkable items whose ids are their indices in
 * MENU_TITLES. Before each showing, the check marks are refreshed from the view's state, and a
 * selection toggles the matching state on the view.
 */
package com.lanbedex.superbubblelevel;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * <p>
 * SuperBubbleLevelActivity。<br>
 * 全屏显示水平仪，显示期间接收方向传感器，菜单中可以校准和锁定水平仪和指南针。<br>
 */
public class SuperBubbleLevelActivity extends Activity {

	/** 菜单项的标题，菜单项的id是其序号。 */
	private static final int[] MENU_TITLES = { R.string.calibrate_level,
			R.string.calibrate_compass, R.string.hold_level, R.string.hold_compass };

	private BubbleLevelDisplayArea DisplayArea;

	private SensorManager Sensors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		DisplayArea = findViewById(R.id.display_area);
		Sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The view itself is the listener. SENSOR_DELAY_GAME is a rate hint for how often readings
		// are delivered.
		Sensors.registerListener(DisplayArea, Sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {
		// This matches the registration in onResume: each resume adds one registration and each
		// pause removes it.
		Sensors.unregisterListener(DisplayArea);
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < MENU_TITLES.length; i++) {
			// Each item's id and order are both its index. The findItem(0..3) calls and the switch
			// cases below depend on this, so reordering MENU_TITLES changes which action each item
			// triggers.
			menu.add(Menu.NONE, i, i, MENU_TITLES[i]).setCheckable(true);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This runs each time the menu is about to show, so the check marks follow any state
		// changed since the last showing.
		menu.findItem(0).setChecked(DisplayArea.getIsCalibrateLevel());
		menu.findItem(1).setChecked(DisplayArea.getIsCalibrateCompass());
		menu.findItem(2).setChecked(DisplayArea.getIsHoldLevel());
		menu.findItem(3).setChecked(DisplayArea.getIsHoldCompass());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			DisplayArea.toggleCalibrateLevel();
			break;
		case 1:
			DisplayArea.toggleCalibrateCompass();
			break;
		case 2:
			// The hold items flip through the getter and setter, while the calibrate items use the
			// view's own toggle methods.
			DisplayArea.setIsHoldLevel(!DisplayArea.getIsHoldLevel());
			break;
		case 3:
			DisplayArea.setIsHoldCompass(!DisplayArea.getIsHoldCompass());
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
