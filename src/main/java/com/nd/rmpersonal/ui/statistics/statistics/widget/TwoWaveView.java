/*
 * Animates two filled wave bands near the bottom of a SurfaceView over a solid background, drawn
 * by a background thread. Surface creation starts the thread, or a new one once the previous
 * thread has ended; a size change records the size and marks the waves for rebuilding; destruction
 * clears the run flag. Each frame the thread holds the SurfaceHolder lock, which setSurfaceSize
 * also takes, while it shifts each wave's phase, rebuilds its closed path and posts the canvas. It
 * then sleeps 16 ms.
 */
package com.nd.rmpersonal.ui.statistics.statistics.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.nd.rmpersonal.R;

public class TwoWaveView extends SurfaceView implements SurfaceHolder.Callback {

	private static final int[] waveColors = {R.color.white, R.color.white, R.color.wave_color_A, R.color.wave_color_D};

	private TwoWaveThread waveThread;
	private SurfaceHolder holder;

	public TwoWaveView(Context context) {
		super(context);
		init(context);
	}

	public TwoWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TwoWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		holder = getHolder();
		holder.addCallback(this);
		waveThread = new TwoWaveThread(holder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A finished Java thread cannot be restarted, so a new one is built on the same holder
		// when the surface comes back.
		if (waveThread.getState() == Thread.State.TERMINATED) {
			waveThread = new TwoWaveThread(this.holder);
		}
		// The flag must be true before start, or run would exit at once.
		waveThread.isRun = true;
		if (!waveThread.isAlive()) {
			waveThread.start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
		// initWaves runs again on the next frame after each size change, so amplitude, baseline
		// and speed follow the new size.
		waveThread.setSurfaceSize(width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		waveThread.isRun = false;
	}

	public void startWave() {
		waveThread.start();
	}

	public void stopWave() {
		// Clears the run flag and breaks the sleep so run() leaves its loop.
		waveThread.isRun = false;
		waveThread.interrupt();
	}

	class TwoWaveLayer {
		TwoWaveParams primary;
		TwoWaveParams secondary;
		Path path;
		Paint paint;
		float baseY;
		float offsetX;
		float phase;
	}

	class TwoWaveParams {
		float amplitude;
		float frequency;
		float speed;
	}

	class TwoWaveThread extends Thread {
		public boolean isRun = false;
		private SurfaceHolder holder;
		private int width;
		private int height;

		TwoWaveLayer[] waves = new TwoWaveLayer[2];

		public TwoWaveThread(SurfaceHolder holder) {
			this.holder = holder;
		}

		public void setSurfaceSize(int width, int height) {
			// Taking the frame's lock keeps width, height and the rebuild flag from changing while
			// a frame is being built or drawn.
			synchronized (holder) {
				this.width = width;
				this.height = height;
				initialized = false;
			}
		}

		@Override
		public void run() {
			while (isRun) {
				try {
					synchronized (holder) {
						updateWaves();
						drawWaves();
					}
					// The lock is released before sleeping so the surface callbacks can update the
					// size between frames.
					Thread.sleep(16);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		private boolean initialized = false;

		private void updateWaves() {
			if (!initialized) {
				initialized = true;
				initWaves();
			}
			for (int i = 0; i < waves.length; i++) {
				TwoWaveLayer wave = waves[i];
				wave.path.reset();
				wave.path.moveTo(wave.offsetX, wave.baseY);
				// phase 表示相位,发生偏移
				if (wave.phase < (width - wave.primary.speed)) {
					wave.phase += wave.primary.speed;
				} else {
					wave.phase = 0;
				}

				// Primary frequencies π(i + 3) span 1.5 and 2 periods across the width; the
				// secondaries, at 3π/2 and 4π/3, span three quarters and two thirds of a period.
				for (int x = 0; x < width; x++) {
					float weight = (float) (wave.primary.amplitude * Math.sin(
							wave.primary.frequency * x / width - wave.phase)
							+ wave.secondary.amplitude
							* Math.sin(wave.secondary.frequency * x / width
							- wave.phase)) + wave.baseY;
					// Using the same y for control and end point makes each step a flat one-pixel
					// segment.
					wave.path.quadTo(x, weight, x + 1, weight);
				}

				// Closing through the bottom corners fills the area under the curve.
				wave.path.lineTo(width, height);
				wave.path.lineTo(0, height);
				wave.path.close();
			}
		}

		private void drawWaves() {
			// With no canvas available the frame is dropped, but the phase has still advanced.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(getResources().getColor(R.color.base_blue_bg));
				for (int i = 0; i < waves.length; i++) {
					canvas.drawPath(waves[i].path, waves[i].paint);
				}
				holder.unlockCanvasAndPost(canvas);
			}
		}

		private void initWaves() {
			// At 720 px width, base is 0.01875, so the two waves move at 0.01875 and 0.0375 per
			// frame.
			float base = width / 38400.0f;
			for (int i = 0; i < waves.length; i++) {
				waves[i] = new TwoWaveLayer();
				waves[i].paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				waves[i].paint.setStyle(Paint.Style.FILL);
				waves[i].paint.setColor(
                        getResources().getColor(waveColors[i]));
				// Only the first wave gets alpha 100; the second keeps the alpha of its color
				// resource.
				if (i != 1) {
					waves[i].paint.setAlpha(100);
				}

				waves[i].path = new Path();

				waves[i].primary = new TwoWaveParams();
				// Integer division again: at height 300 the primaries are 300 / 15 = 20 and 300 /
				// 20 = 15. The secondaries are divided as floats, giving about 6.67 and 3.75.
				waves[i].primary.amplitude = height / (15 + 5 * i);
				waves[i].primary.frequency = (float) (Math.PI * (i + 3));
				waves[i].primary.speed = base + i * base;

				waves[i].secondary = new TwoWaveParams();
				waves[i].secondary.amplitude = waves[i].primary.amplitude
						/ (3 + i);
				waves[i].secondary.frequency = waves[i].primary.frequency
						/ (2 + i);
				waves[i].secondary.speed = waves[i].primary.speed;

				// both waves rest at 6/7 of the height
				waves[i].baseY = 0.85714287f * height;
				waves[i].offsetX = 0;
			}
		}

	}
}
