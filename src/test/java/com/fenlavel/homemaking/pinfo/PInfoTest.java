/*
 * Tests the mine tab and the profile detail screen: profile text, unread badge and avatar load,
 * the QR code screen follows the current center's server, and a camera or gallery picture becomes
 * the head image. Image display is confirmed through the universal image loader's memory cache,
 * whose keys start with the image URL followed by an underscore. avatarIs waits for the server's
 * avatar URL to change, compares the chosen file byte for byte with what that URL serves, then
 * waits for the loader to have shown it.
 */
package com.fenlavel.homemaking.pinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.fenlavel.homemaking.AppHarness;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.network.service.BaseService;
import com.fenlavel.homemaking.network.service.UserService;
import com.fenlavel.homemaking.stubserver.StubServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;

public class PInfoTest extends AppHarness {

    /** Waits until the image loader has shown (and kept) a picture from this URL. */
    private void shown(String url) throws Exception {
        // A key starting with the URL and an underscore means the loader decoded and cached that
        // exact image.
        waitUntil(url, () -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(key -> key.startsWith(url + "_")));
    }

    private static <T extends View> T inDialog(String text, Class<T> type) {
        // Lets a dialog opened by the last click show before it is looked up.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type, text);
    }

    private String avatar() throws Exception {
        return UserService.getUserInfo(token()).execute().body().getResultBody().getAvatarUrl();
    }

    /** The server keeps this picture as the avatar, and the "mine" tab has loaded it from there. */
    private void avatarIs(File picture) throws Exception {
        // The seeded avatar ends in head_u1.png, so any other ending means the upload was stored.
        waitUntil("the new avatar", () -> !avatar().endsWith("head_u1.png"));
        assertArrayEquals(read(new FileInputStream(picture)), read(new URL(avatar()).openStream()));
        shown(avatar());
    }

    @Test
    public void mineTabShowsTheProfileTheUnreadDotAndTheQrCodes() throws Exception {
        Activity main = mainTab("13800000001", 3);
        waitUntil("the profile", () -> texts(main).contains("张丽") && texts(main).contains("13800000001")
                && ((TextView) main.findViewById(R.id.fragment_pinfo_addrTv)).getText().toString().endsWith("朝阳区\n望京街道10号")
                && ((BGABadgeFrameLayout) main.findViewById(R.id.fragment_pinfo_newsBtn)).isShowBadge());
        // The seeded avatar is loaded from the test server's files path.
        shown(server.getRootUrl() + "/files/head_u1.png");

        main.findViewById(R.id.fragment_pinfo_qrCodeBtn).performClick();
        startNext();
        // Both QR images come from the current server's upload path.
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
            // The second server is stopped even when the wait fails.
            otherCenter.stop();
        }
    }

    @Test
    public void aCameraPhotoBecomesTheHeadImageAndShowsFullSize() throws Exception {
        Activity main = mainTab("13800000001", 3);
        View head = main.findViewById(R.id.fragment_pinfo_headimage);
        head.performClick();
        inDialog("拍照", TextView.class).performClick();
        // The camera picture is the first file under the app's photos folder.
        avatarIs(new File(context.getFilesDir(), "photos").listFiles()[0]);
        head.performClick();
        inDialog("查看大图", TextView.class).performClick();
        // Viewing full size shows the same picture in a PhotoView, which must hold an image.
        assertNotNull(inDialog(null, PhotoView.class).getDrawable());
    }

    @Test
    public void theDetailScreenTakesAGalleryPictureAndTheTabFollows() throws Exception {
        mainTab("13800000001", 3);
        // The gallery picture is prepared before the detail screen opens.
        File picture = galleryPicture();
        Activity detail = start(PInfoDetailActivity.class);
        waitUntil("the profile", () -> texts(detail).contains("张丽") && texts(detail).contains("望京街道10号"));
        detail.findViewById(R.id.pinfo_detail_headLayout).performClick();
        inDialog("从相册选择", TextView.class).performClick();
        avatarIs(picture);
        detail.findViewById(R.id.pinfo_detail_headV).performClick();
        // Tapping the head view on the detail screen shows it full size.
        assertNotNull(inDialog(null, PhotoView.class).getDrawable());
    }
}
