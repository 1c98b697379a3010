package liya.footballquiz.Animation;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws the AnimationEngine on its surface, about sixty frames a second, while running.
 */
public class AnimationThread extends Thread {

    private static final long FRAME_MS = 16;

    private final SurfaceHolder surfaceHolder;
    private final AnimationEngine engine;
    private volatile boolean running = false;

    public AnimationThread(SurfaceHolder surfaceHolder, AnimationEngine engine) {
        this.surfaceHolder = surfaceHolder;
        this.engine = engine;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        while (running) {
            Canvas canvas = surfaceHolder.lockCanvas();
            // No canvas while the surface is not ready: that frame is skipped.
            if (canvas != null) {
                try {
                    synchronized (surfaceHolder) {
                        engine.update();
                        engine.draw(canvas);
                    }
                } finally {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
            try {
                sleep(FRAME_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
