/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal) ImageLoader: how the gallery loads images
 * (the stand-in shows no gallery screens, so it only keeps the app's loader in CoreConfig).
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
