/*
 * Draws a moving sine wave on a SurfaceView from a background thread. startWave starts that
 * thread, which redraws about every 16 ms while waving is true. stopWave clears the flag, so the
 * loop ends with one flat frame. setScale may run on any thread and reaches the thread through a
 * volatile field. Surface callbacks gate drawing through surfaceReady, and destroying the surface
 * also stops the wave.
 */
package com.nd.rmpersonal.ui.audio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 录音波形: 录音时一条正弦波随音量(setScale 0..1)起伏, 暂停时停在一条直线.
 * 绘制在后台线程, 每 16ms 一帧.
 */
public class WaveView extends SurfaceView implements SurfaceHolder.Callback {

    private volatile float scale;
    private volatile boolean waving;
    private volatile boolean surfaceReady;
    /**
     * Touched only by drawFrame on the draw thread, so it needs no volatile.
     */
    private float phase;
    private Thread drawThread;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getHolder().addCallback(this);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
    }

    /** 音量比例, 超出 0..1 时截断. */
    public void setScale(float scale) {
        this.scale = Math.max(0f, Math.min(1f, scale));
    }

    public synchronized void startWave() {
        waving = true;
        // A live thread is reused. If stopWave ran but the loop has not yet exited, setting waving
        // back to true keeps that loop going rather than starting a second thread.
        if (drawThread == null || !drawThread.isAlive()) {
            drawThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (waving) {
                        drawFrame();
                        try {
                            Thread.sleep(16);
                        } catch (InterruptedException e) {
                            // An interrupt ends the thread at once and skips the flat final frame.
                            return;
                        }
                    }
                    // 停止后画一条直线
                    scale = 0;
                    drawFrame();
                }
            }, "WaveView");
            drawThread.start();
        }
    }

    public synchronized void stopWave() {
        waving = false;
    }

    private void drawFrame() {
        if (!surfaceReady) {
            return;
        }
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        int width = canvas.getWidth();
        float baseY = canvas.getHeight() / 2f;
        // For example, height 200 gives baseY 100, and scale 0.5 gives amplitude 45; at full scale
        // the peaks stay 10 px inside the edges.
        float amplitude = baseY * 0.9f * scale;
        phase += 0.2f;
        path.reset();
        path.moveTo(0, baseY);
        for (int x = 0; x < width; x += 4) {
            // The sine argument spans 4π across the width, so two full waves show, sampled every 4
            // px. The phase, which grows by 0.2 each frame, shifts them sideways.
            path.lineTo(x, baseY + (float) (amplitude * Math.sin(4 * Math.PI * x / Math.max(width, 1) - phase)));
        }
        // Clears the last frame to transparent, because the locked canvas may still hold old
        // contents.
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        canvas.drawPath(path, paint);
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Ends the loop, but its final flat frame is not drawn, because surfaceReady is already
        // false.
        stopWave();
    }
}
