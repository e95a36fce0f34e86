package com.fenlavel.homemaking.pinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.fenlavel.homemaking.AppHarness;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.main.MainActivity;
import com.fenlavel.homemaking.network.service.BaseService;
import com.fenlavel.homemaking.network.service.UserService;
import com.fenlavel.homemaking.stubserver.StubServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;

public class PInfoTest extends AppHarness {

    private String token;

    private Activity mineTab() throws Exception {
        token = loggedIn("13800000001", "123456");
        Activity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(3).performClick();
        networkArrives();
        return main;
    }

    /** Waits until the image loader has shown (and kept) a picture from this URL. */
    private void shown(String url) throws Exception {
        waitUntil(url, () -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(key -> key.startsWith(url + "_")));
    }

    /** The first view of this type (with this text, for a TextView) under view. */
    static View find(View view, String text, Class<?> type) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View inDialog(String text, Class<?> type) {
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, type);
    }

    private String avatar() throws Exception {
        return UserService.getUserInfo(token).execute().body().getResultBody().getAvatarUrl();
    }

    /** The server keeps this picture as the avatar, and the "mine" tab has loaded it from there. */
    private void avatarIs(File picture) throws Exception {
        waitUntil("the new avatar", () -> !avatar().endsWith("head_u1.png"));
        assertArrayEquals(read(new FileInputStream(picture)), read(new URL(avatar()).openStream()));
        shown(avatar());
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void mineTabShowsTheProfileTheUnreadDotAndTheQrCodes() throws Exception {
        Activity main = mineTab();
        waitUntil("the profile", () -> texts(main).contains("张丽") && texts(main).contains("13800000001")
                && ((TextView) main.findViewById(R.id.fragment_pinfo_addrTv)).getText().toString().endsWith("朝阳区\n望京街道10号")
                && ((BGABadgeFrameLayout) main.findViewById(R.id.fragment_pinfo_newsBtn)).isShowBadge());
        shown(server.getRootUrl() + "/files/head_u1.png");

        main.findViewById(R.id.fragment_pinfo_qrCodeBtn).performClick();
        startNext();
        shown(server.getRootUrl() + "/url/uploadFiles/uploadImgs/qrcode/eldercare.jpg");
        shown(server.getRootUrl() + "/url/uploadFiles/uploadImgs/qrcode/eldercare_parent.jpg");

        StubServer otherCenter = StubServer.start(0);
        try {
            // another center chosen, as ServiceSelectActivity sets it: its own QR codes show
            BaseService.BASE_URL = otherCenter.getRootUrl() + "/";
            main.findViewById(R.id.fragment_pinfo_qrCodeBtn).performClick();
            startNext();
            shown(otherCenter.getRootUrl() + "/url/uploadFiles/uploadImgs/qrcode/eldercare.jpg");
        } finally {
            otherCenter.stop();
        }
    }

    @Test
    public void aCameraPhotoBecomesTheHeadImageAndShowsFullSize() throws Exception {
        Activity main = mineTab();
        View head = main.findViewById(R.id.fragment_pinfo_headimage);
        head.performClick();
        inDialog("拍照", TextView.class).performClick();
        avatarIs(new File(context.getFilesDir(), "photos").listFiles()[0]);
        head.performClick();
        inDialog("查看大图", TextView.class).performClick();
        assertNotNull(((PhotoView) inDialog(null, PhotoView.class)).getDrawable());
    }

    @Test
    public void theDetailScreenTakesAGalleryPictureAndTheTabFollows() throws Exception {
        mineTab();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File picture = new File(pictures, "me.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(read(new URL(server.getRootUrl() + "/files/head_u4.png").openStream()));
        out.close();
        Activity detail = start(PInfoDetailActivity.class);
        waitUntil("the profile", () -> texts(detail).contains("张丽") && texts(detail).contains("望京街道10号"));
        detail.findViewById(R.id.pinfo_detail_headLayout).performClick();
        inDialog("从相册选择", TextView.class).performClick();
        avatarIs(picture);
        detail.findViewById(R.id.pinfo_detail_headV).performClick();
        assertNotNull(((PhotoView) inDialog(null, PhotoView.class)).getDrawable());
    }
}
