/*
 * Base for background sprites: draw paints the image bitmap with its top-left corner at x, y, both
 * starting at 0, and update does nothing unless a subclass overrides it.
 */
package liya.footballquiz.ModelInheritance;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class GameBackgroundObject {

	protected Bitmap image;
	protected int x, y;
	protected int screenWidth;
	protected int screenHeight;
	protected int width, height;

	public GameBackgroundObject() {
		this.x = 0;
		this.y = 0;
	}
	
	public void update() {
	}
	
	public void draw(Canvas c) {
		c.drawBitmap(image, this.x, this.y, null);
	}
	
	
}
