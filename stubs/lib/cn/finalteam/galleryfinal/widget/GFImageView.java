/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal) widget.GFImageView: the image view
 * handed to an ImageLoader.
 */
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.widget.ImageView;

public class GFImageView extends ImageView {

    public GFImageView(Context context) {
        super(context);
    }
}
