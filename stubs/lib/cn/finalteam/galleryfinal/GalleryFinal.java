/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal): camera and gallery, answering through
 * OnHanlderResultCallback on the main thread.
 * - openCamera writes a new placeholder photo, a small solid-colour PNG, in the app's files dir
 *   (files/photos).
 * - openGallerySingle picks the newest image file (.jpg, .jpeg, .png) in the external public
 *   Pictures dir (Environment.DIRECTORY_PICTURES).
 * Both need GalleryFinal.init first and a FunctionConfig (given, or the global one).
 */
package cn.finalteam.galleryfinal;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class GalleryFinal {

    private static CoreConfig coreConfig;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        openCamera(requestCode, coreConfig == null ? null : coreConfig.functionConfig, callback);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        if (coreConfig == null || config == null) {
            answerFailure(requestCode, "打开相机失败", callback);
            return;
        }
        // Unlike GalleryFinal, which opens a camera screen for the user, this stub takes no
        // picture: it writes a generated 320×240 solid-colour PNG under files/photos and reports
        // that file as the result.
        File folder = new File(coreConfig.context.getFilesDir(), "photos");
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.HSVToColor(new float[]{System.currentTimeMillis() % 360, 0.5f, 0.9f}));
        try {
            folder.mkdirs();
            File photo = File.createTempFile("IMG_", ".png", folder);
            OutputStream out = new FileOutputStream(photo);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            answerSuccess(requestCode, photo, callback);
        } catch (IOException e) {
            answerFailure(requestCode, "拍照失败", callback);
        } finally {
            bitmap.recycle();
        }
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        openGallerySingle(requestCode, coreConfig == null ? null : coreConfig.functionConfig, callback);
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        if (coreConfig == null || config == null) {
            answerFailure(requestCode, "打开相册失败", callback);
            return;
        }
        File newest = null;
        // Unlike GalleryFinal, which opens a gallery screen for the user to choose from, this stub
        // shows nothing and picks the newest .jpg, .jpeg or .png file in the public Pictures
        // folder itself.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName().toLowerCase();
            boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
            if (image && files[i].isFile() && (newest == null || files[i].lastModified() > newest.lastModified())) {
                newest = files[i];
            }
        }
        if (newest == null) {
            answerFailure(requestCode, "相册中没有图片", callback);
        } else {
            answerSuccess(requestCode, newest, callback);
        }
    }

    private static void answerSuccess(final int requestCode, File photo, final OnHanlderResultCallback callback) {
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setPhotoPath(photo.getAbsolutePath());
        final List<PhotoInfo> resultList = new ArrayList<>();
        resultList.add(photoInfo);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onHanlderSuccess(requestCode, resultList);
            }
        });
    }

    private static void answerFailure(final int requestCode, final String errorMsg, final OnHanlderResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onHanlderFailure(requestCode, errorMsg);
            }
        });
    }
}
