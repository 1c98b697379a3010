/*
 * Renders an animated backdrop on a SurfaceView: a solid background, then either a stadium image
 * with clouds or a green band with a white line across the lower third, depending on the host
 * activity. Surface creation builds the clouds from the view's current size and starts an
 * AnimationThread with this view's holder. Surface destruction stops that thread and waits for it.
 * The host activity, kept as the context, decides both what draw paints and whether update moves
 * the clouds.
 */
package liya.footballquiz.Animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import liya.footballquiz.Model.Cloud;
import liya.footballquiz.Utils.Utils;

public class AnimationEngine extends SurfaceView implements SurfaceHolder.Callback  {
    int screenH;
    int screenW;
    Paint imgPaint = new Paint();
    Paint bgPaint = new Paint();
    private Bitmap imgStadium;

    private final Context context;

    private Cloud clouds;

    AnimationThread thread;

    public AnimationEngine(Context context) {
        super(context);
        this.context = context;
        getHolder().addCallback(this);
        imgStadium = Utils.getStadium();
        init();
    }

    public AnimationEngine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getHolder().addCallback(this);
        init();
    }

    public AnimationEngine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        getHolder().addCallback(this);
        init();
    }
    private void init() {
        imgStadium = Utils.getStadium();
        bgPaint.setColor(Color.parseColor("#189fb5"));
        imgPaint.setTextSize(30);
        imgPaint.setAntiAlias(true);
        imgPaint.setFilterBitmap(true);
        imgPaint.setDither(true);
    }

    /**
     * Needs a laid-out view, because the clouds take getWidth and getHeight, so it is called from
     * surfaceCreated. update and draw dereference clouds, so they depend on it having run first.
     */
    public void initGameObjects() {
        clouds = new Cloud(getWidth(), getHeight(), context);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        screenW = w;
        screenH = h;
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                break;
        }
        return true;
    }

    public void update() {
        // Matches on the simple class name, so only a host named MainActivity moves the clouds;
        // the other stadium hosts draw them without updating.
        if (context.getClass().getSimpleName().equals("MainActivity") ) {
            clouds.update();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Reset each frame because the else branch leaves bgPaint white.
        bgPaint.setColor(Color.parseColor("#189fb5"));
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), bgPaint);

        if (context.getClass().toString().equals("class liya.footballquiz.Activity.MainActivity") ||
                context.getClass().toString().equals("class liya.footballquiz.Activity.RegisterLoginActivity") ||
                context.getClass().toString().equals("class liya.footballquiz.Activity.AvatarActivity") ||
                context.getClass().toString().equals("class liya.footballquiz.Activity.RankActivity"))
        {
            // Anchors the image to the bottom edge: on a 1920-pixel canvas a 600-pixel-high bitmap
            // is drawn from y = 1320.
            canvas.drawBitmap(imgStadium, 0, canvas.getHeight() - imgStadium.getHeight(), imgPaint);
            clouds.draw(canvas);
        }
        else {
            bgPaint.setColor(Color.parseColor("#228955"));
            // Integer division happens first, so a 1000-pixel canvas gives 1000 / 3 = 333, times 2
            // = 666; the green field spans 666 to the bottom and the white strip spans 666 to 676.
            canvas.drawRect(0, canvas.getHeight() / 3 * 2, canvas.getWidth(), canvas.getHeight(), bgPaint);
            bgPaint.setColor(Color.parseColor("#FFFFFF"));
            canvas.drawRect(0, canvas.getHeight() / 3 * 2, canvas.getWidth(), canvas.getHeight() / 3 * 2 + 10, bgPaint);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initGameObjects();
        thread = new AnimationThread(getHolder(), this);
        thread.setRunning(true);
        thread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // setRunning(false) comes before the join, which is retried after each interruption, so
        // this returns only once the thread has ended.
        boolean retry = true;
        thread.setRunning(false);
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }
}
