/*
 * Stand-in for the image loading library: loads the image at the URL off the main thread and sets
 * it on the view, unless the view was given another URL meanwhile. An empty URL clears the view.
 */
package com.teldalia.webpimgloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String url, ImageView view) {
        loadImage(url, view);
    }

    public void loadImage(final String url, final ImageView view) {
        view.setTag(url);
        if (url == null || !url.startsWith("http")) {
            view.setImageDrawable(null);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                    // a missing image leaves the view empty
                }
                final Bitmap loaded = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }
}
