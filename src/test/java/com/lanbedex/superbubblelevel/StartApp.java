package com.lanbedex.superbubblelevel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the app in Robolectric, its host here: run with
 * {@code mvn -B test -Dtest=StartApp -Dreadings="heading,pitch,roll;..."}. Each reading is given to the
 * orientation sensor for a second of frames; the screen is then saved to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(orientation);
		SuperBubbleLevelActivity activity = Robolectric.buildActivity(SuperBubbleLevelActivity.class)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (String reading : System.getProperty("readings", "").split(";")) {
			if (reading.trim().isEmpty())
				continue;
			String[] v = reading.split(",");
			float[] values = { Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]) };
			// Like a sensor held still: the reading comes 50 times in the second (SENSOR_DELAY_GAME).
			for (int i = 0; i < 50; i++) {
				shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
						.setSensor(orientation).setTimestamp(System.nanoTime()).setValues(values).build());
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			}
		}
		BubbleLevelDisplayArea view = activity.findViewById(R.id.display_area);
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
