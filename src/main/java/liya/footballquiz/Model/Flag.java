/*
 * Moves a flag bitmap down the screen one pixel per update. It starts above the top edge at a
 * height set by its position and returns to that start once it has passed below the bottom.
 */
package liya.footballquiz.Model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import liya.footballquiz.ModelInheritance.GameBackgroundObject;
import liya.footballquiz.Utils.Utils;

public class Flag extends GameBackgroundObject {

    private final int position;
    private final int maxPosition;
    private final Paint paint;

    public Flag(int screenWidth, int screenHeight, Bitmap bitmap,int position,int maxPosition)
    {

        image = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        this.position = position;
        this.maxPosition = maxPosition;

        x = Utils.getRandomInt(5, screenWidth - width);
        // Flags are spaced three bitmap heights apart above the screen: height 40 and position 2
        // give y = -240.
        y = (height*3 )* position * -1;
    }

    @Override
    public void draw(Canvas c) {

        c.drawBitmap(image, x, y,paint);
    }

    @Override
    public void update() {

        // With height 40, maxPosition 5 and screenHeight 800, the reset happens at y 1001; x is
        // kept, so the flag reappears in the same column.
        if(y >= ((height*maxPosition)+1+screenHeight))
            y = (height*3)*position* -1;
        else
            y += 1;
    }
}
