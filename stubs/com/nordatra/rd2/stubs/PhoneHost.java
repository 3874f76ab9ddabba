/*
 * Plays the phone for GameMain under Robolectric. Touches, tilt and headset plugging exist only as
 * perform lines, each turned into one call on the activity, and the screen is read from the
 * scene's sprites rather than from drawn pixels.
 */
package com.nordatra.rd2.stubs;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.midavan.robovation.icontroller.SignalParams;
import com.nordatra.rd2.ucontroller.game.AbstractMain;
import com.nordatra.rd2.ucontroller.game.GameBase;
import com.nordatra.rd2.ucontroller.game.GameController;
import com.nordatra.rd2.ucontroller.graphics.SceneRenderer;
import com.nordatra.rd2.ucontroller.graphics.Sprite;
import com.nordatra.rd2.ucontroller.graphics.SpriteGroup;
import com.nordatra.rd2.ucontroller.spl.GameMain;
import com.nordatra.rd2.ucontroller.spl.R;
import com.nordatra.rd2.ucontroller.spl.helicopter.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The phone's part, for running the app in its host here, Robolectric; not part of the app.
 * It builds and resumes GameMain, hands the GL stand-in to the activity's SceneRenderer as the GL
 * thread would (surface created, surface changed, then a frame every 20 ms), and passes in the
 * phone's input, one line each:
 *   tap X Y | down X Y | move X Y | up X Y | fling X1 Y1 X2 Y2 | tilt X Y | headset 1|0 | wait MS | pause | back
 * It first prints the first screen with all it shows, then after each line the screen shown and what
 * changed for the user. Input comes from the file named by -Dinput, or from standard input when that
 * is "-" or unset.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneHost {
	public ActivityController<GameMain> controller;
	public GameMain activity;
	public SceneRenderer renderer;
	public final GLStandIn gl = new GLStandIn();
	public int width;
	public int height;
	private volatile boolean drawing;
	private Map<String, String> shown = new LinkedHashMap<String, String>();

	@Test
	public void run() throws Exception {
		String input = System.getProperty("input", "-");
		BufferedReader in = new BufferedReader(input.equals("-") ? new InputStreamReader(System.in) : new FileReader(input));
		start();
		System.out.println(report());
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			perform(line.trim().split("\\s+"));
			System.out.println(report());
		}
		stop();
	}

	/** Starts the app and draws its first frame. */
	public PhoneHost start() throws Exception {
		// Robolectric's media player plays only what it has been told about: the app's raw sounds.
		// They are told as an hour long, so that no looping sound ends within a run.
		for (Field f : R.raw.class.getFields()) {
			int ms = 3600000;
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + GameMain.class.getPackage().getName() + "/" + f.getInt(null)),
					new ShadowMediaPlayer.MediaInfo(ms, 0));
		}
		// The phone has an accelerometer.
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller = Robolectric.buildActivity(GameMain.class).setup();
		activity = controller.get();
		renderer = (SceneRenderer) field(AbstractMain.class, "renderer", activity);
		width = activity.getResources().getDisplayMetrics().widthPixels;
		height = activity.getResources().getDisplayMetrics().heightPixels;
		renderer.onSurfaceCreated(gl.gl, null);
		renderer.onSurfaceChanged(gl.gl, width, height);
		renderer.onDrawFrame(gl.gl);
		drawing = true;
		// Unlike GLSurfaceView's own render thread, which also makes the surface calls, this plain
		// daemon thread draws a frame every 20 ms, while the three calls above ran on the caller's
		// thread.
		Thread frames = new Thread("GLThread stand-in") {
			@Override
			public void run() {
				try {
					while (drawing) {
						renderer.onDrawFrame(gl.gl);
						Thread.sleep(20);
					}
				} catch (InterruptedException e) {
					// stopped
				}
			}
		};
		frames.setDaemon(true);
		frames.start();
		return this;
	}

	/**
	 * Only ends the frame loop; unlike leaving the app on a phone, the activity is neither paused
	 * nor destroyed.
	 */
	public void stop() {
		drawing = false;
	}

	/** One input line, split into words. */
	public void perform(String... w) throws Exception {
		switch (w[0]) {
		case "tap":
			touch(MotionEvent.ACTION_DOWN, num(w[1]), num(w[2]), 0);
			// A tap is a down and an up 50 ms apart in event time, with no real delay between
			// them.
			touch(MotionEvent.ACTION_UP, num(w[1]), num(w[2]), 50);
			break;
		case "down":
			touch(MotionEvent.ACTION_DOWN, num(w[1]), num(w[2]), 0);
			break;
		case "move":
			touch(MotionEvent.ACTION_MOVE, num(w[1]), num(w[2]), 0);
			break;
		case "up":
			touch(MotionEvent.ACTION_UP, num(w[1]), num(w[2]), 0);
			break;
		case "fling":
			touch(MotionEvent.ACTION_DOWN, num(w[1]), num(w[2]), 0);
			touch(MotionEvent.ACTION_MOVE, (num(w[1]) + num(w[3])) / 2, (num(w[2]) + num(w[4])) / 2, 20);
			touch(MotionEvent.ACTION_UP, num(w[3]), num(w[4]), 40);
			break;
		case "tilt":
			// The z value is fixed at 9.8, whereas a real accelerometer reports all three axes as
			// measured.
			Sensor accelerometer = ((SensorManager) activity.getSystemService(SensorManager.class)).getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			activity.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { num(w[1]), num(w[2]), 9.8f }).build());
			break;
		case "headset":
			if (w[1].equals("1")) {
				DongleStandIn.install();
			}
			activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", Integer.parseInt(w[1]))
					.putExtra("name", "h2w").putExtra("microphone", 1));
			break;
		case "wait":
			waitMs(Long.parseLong(w[1]));
			break;
		case "pause":
			controller.pause();
			break;
		case "back":
			System.out.println("back: the app ends its process");
			activity.onBackPressed();
			break;
		default:
			System.out.println("unknown input: " + w[0]);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Lets time pass, on the clock and on the app's timers and threads. */
	public void waitMs(long ms) {
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		ShadowLooper.idleMainLooper();
	}

	private long downTime;

	private void touch(int action, float x, float y, long later) {
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
		}
		MotionEvent e = MotionEvent.obtain(downTime, downTime + later, action, x, y, 0);
		activity.onTouchEvent(e);
		e.recycle();
	}

	private static float num(String s) {
		return Float.parseFloat(s);
	}

	/** The game, GameState. */
	public GameBase game() throws Exception {
		return (GameBase) field(AbstractMain.class, "scene", activity);
	}

	/** GameState's current scene. */
	public Object scene() throws Exception {
		return field(GameBase.class, "state", game());
	}

	/** What the user sees and hears, and what the controller sends. */
	public Map<String, String> state() throws Exception {
		Map<String, String> s = new LinkedHashMap<String, String>();
		Object scene = scene();
		s.put("screen", scene.getClass().getSimpleName());
		StringBuilder images = new StringBuilder();
		visible((Sprite) scene, images);
		s.put("images", images.toString().trim());
		for (String name : new String[] { "language", "soundEnabled", "soundModel", "helpMode", "backgroundPending", "resultChoice", "nextTarget", "starRating" }) {
			s.put(name, String.valueOf(GameState.class.getField(name).get(null)));
		}
		Object game = game();
		for (String name : new String[] { "loopPlayer", "tapPlayer" }) {
			MediaPlayer p = (MediaPlayer) field(GameBase.class, name, game);
			s.put(name, p == null ? "none" : p.isPlaying() ? "playing" : "stopped");
		}
		SignalParams p = GameController.controller;
		if (p != null) {
			for (Field f : SignalParams.class.getFields()) {
				s.put("controller." + f.getName(), String.valueOf(f.get(p)));
			}
		}
		s.put("dongle.frames", String.valueOf(DongleStandIn.frames().size()));
		s.put("dongle.last", DongleStandIn.frames().isEmpty() ? "" : DongleStandIn.frames().get(DongleStandIn.frames().size() - 1));
		s.put("toast", String.valueOf(ShadowToast.getTextOfLatestToast()));
		s.put("finishing", String.valueOf(activity.isFinishing()));
		return s;
	}

	/** The screen, then every value that changed since the last report. */
	public String report() throws Exception {
		Map<String, String> now = state();
		StringBuilder out = new StringBuilder("screen: " + now.get("screen"));
		for (Map.Entry<String, String> e : now.entrySet()) {
			if (!e.getKey().equals("screen") && !e.getValue().equals(shown.get(e.getKey()))) {
				out.append("\n  ").append(e.getKey()).append(" = ").append(e.getValue());
			}
		}
		shown = now;
		return out.toString();
	}

	private void visible(Sprite sprite, StringBuilder out) throws Exception {
		if (!sprite.isVisible()) {
			return;
		}
		if (sprite.textureResId != 0) {
			out.append(activity.getResources().getResourceEntryName(sprite.textureResId)).append(' ');
		}
		Iterator children = ((Vector) field(SpriteGroup.class, "children", sprite)).iterator();
		while (children.hasNext()) {
			visible((Sprite) children.next(), out);
		}
	}

	public static Object field(Class<?> owner, String name, Object target) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}
}
