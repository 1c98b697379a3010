package liya.footballquiz.http;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Volley helper class
 *
 */
public class MyVolley {
	/**
	 * Static state shared by all callers. The first init call creates both the queue and the
	 * image loader; later calls keep them, so no queue is left running with its threads.
	 */
	private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;
    
    private MyVolley(){
    	// No instances.
    }
    
    /**
     * Initializes the volley engine
     * @param context The current context.
     */
    public static void init(Context context) {
        if (mRequestQueue != null) {
            return;
        }
        mRequestQueue = Volley.newRequestQueue(context);    
        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // Use 1/8th of the available memory for this memory cache.
        int cacheSize = 1024 * 1024 * memClass / 8;
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(cacheSize));
    }

    /**
     * Returns instance of RequestQueue
     * @return RequestQueue
     */
    public static RequestQueue getRequestQueue() {
		// Throws rather than returning null when init has not run.
		if (mRequestQueue != null) {
			return mRequestQueue;
		} else {
		    throw new IllegalStateException("RequestQueue not initialized");
		}
    }
    
    /**
     * Returns instance of ImageLoader
     * @return ImageLoader
     */
    public static ImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }
}
