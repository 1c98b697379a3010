/*
 * Draws an endlessly scrolling cloud strip by splitting the width into two slices each frame and
 * shifting them right by bgrScroll pixels. The normal and reverse cloud bitmaps fill the two
 * slices, and they swap slices each time a full width has scrolled. Each draw call both renders
 * the strip and advances the animation.
 */
package liya.footballquiz.Model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import liya.footballquiz.ModelInheritance.GameBackgroundObject;
import liya.footballquiz.Utils.Utils;

public class Cloud extends GameBackgroundObject {

    private boolean reverseBackroundFirst = false;
    /**
     * This is the pixel offset of the scroll; the reset in draw keeps it in 0..width-1 whenever a
     * frame is drawn.
     */
    private int bgrScroll = 0;
    private int dBgrY = 1;

    private Rect fromRect1;
    private Rect toRect1;
    private Rect fromRect2;
    private Rect toRect2;

    public Cloud(int screenWidth,int screenHeight, Context context)
    {

        width = Utils.getCloud().getWidth();
        height = Utils.getCloud().getHeight();

        x = (screenWidth/2)- (width/2);
        y = (screenHeight/2) - (height/2);

        fromRect1 = new Rect(0, 0, width - bgrScroll, height);
        toRect1= new Rect(  bgrScroll,  0,   width,   height);
        fromRect2 = new Rect(width-bgrScroll,  0,  width,   height);
        toRect2= new Rect(0,  0,  bgrScroll,   height);
    }


    @Override
    public void draw(Canvas c) {

        // With width 100 and bgrScroll 30, source 0..70 goes to 30..100 and source 70..100 goes to
        // 0..30, so the two slices together always cover the full width.
        fromRect1.set(0, 0, width - bgrScroll, height);
        toRect1.set(  bgrScroll,  0,   width,   height);
        fromRect2.set(width-bgrScroll,  0,  width,   height);
        toRect2.set(0,  0,  bgrScroll,   height);

        if(!reverseBackroundFirst) {
            c.drawBitmap(Utils.getCloud(), fromRect1, toRect1, null);
            c.drawBitmap(Utils.getReverseCloud(), fromRect2, toRect2, null);
        }
        else
        {
            c.drawBitmap(Utils.getCloud(), fromRect2, toRect2, null);
            c.drawBitmap(Utils.getReverseCloud(), fromRect1, toRect1, null);
        }
        bgrScroll += dBgrY; //dBgrY sets the speed of the moving background

        if (bgrScroll >= width) {
            bgrScroll = 0;
            reverseBackroundFirst = !reverseBackroundFirst ? true : false;
        }
    }
 }
