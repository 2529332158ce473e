package com.bridador.tab.ui.device;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.bridador.tab.R;
import com.bridador.tab.WatchApp;
import com.bridador.tab.ui.businesscard.BingActivity;
import com.szos.watch.host.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Payment codes and business cards: a picked QR image is read, checked for its kind, saved and sent to the watch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class, PaymentCodeTest.Images.class})
public class PaymentCodeTest {
    /** The phone's image store: a picked image's bitmap is decoded from what its Uri holds (Robolectric's is blank). */
    @Implements(MediaStore.Images.Media.class)
    public static class Images {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Rule
    public final WatchApp app = new WatchApp();
    private int images;

    /** Picks an image holding a QR code of this text on the screen (its add_code_btn). */
    private void pick(Activity screen, String content) {
        Bitmap qr = QRCodeUtil.createQRCodeBitmap(content, 400, 400, "UTF-8", "H", "1", Color.BLACK, Color.WHITE, null, 0, null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qr.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri image = Uri.parse("content://media/external/images/media/" + (++images));
        shadowOf(screen.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        screen.findViewById(R.id.add_code_btn).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(image));
        StandInWatch.await(() -> true);
    }

    /** Picks the code and sends it; the text that reached the watch under name. */
    private String send(Activity screen, String content, int button, String name) {
        pick(screen, content);
        screen.findViewById(button).performClick();
        StandInWatch.await(() -> app.state.getSdFile(name) != null);
        return new String(app.state.getSdFile(name), StandardCharsets.UTF_8);
    }

    /** Picks a code of the wrong kind: it is refused and nothing can be sent. */
    private void refused(Activity screen, String content, int button) {
        pick(screen, content);
        assertEquals(app.app.getString(R.string.invaliad_qr_cod), ShadowToast.getTextOfLatestToast());
        screen.findViewById(button).performClick();
        StandInWatch.await(() -> true);
        assertEquals(app.app.getString(R.string.pleass_add_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAlipayCodeReachesTheWatch() {
        AlipayCollectionBingActivity alipay = Robolectric.setupActivity(AlipayCollectionBingActivity.class);
        assertEquals("https://qr.alipay.com/fkx123", send(alipay, "https://qr.alipay.com/fkx123", R.id.wechat_bingcode_btn, "zhifubao.pay"));
    }

    @Test
    public void eachPaymentKindTakesOnlyItsOwnCodes() {
        refused(Robolectric.setupActivity(AlipayCollectionBingActivity.class), "wxp://f2f0abc", R.id.wechat_bingcode_btn);
        WechatCollectionBingActivity wechat = Robolectric.setupActivity(WechatCollectionBingActivity.class);
        refused(wechat, "https://qr.alipay.com/fkx123", R.id.wechat_bingcode_btn);
        assertEquals("wxp://f2f0abc", send(wechat, "wxp://f2f0abc", R.id.wechat_bingcode_btn, "wechat.pay"));
        PayPALCollectionBingActivity paypal = Robolectric.setupActivity(PayPALCollectionBingActivity.class);
        refused(paypal, "wxp://f2f0abc", R.id.wechat_bingcode_btn);
        assertEquals("https://www.paypal.me/shop", send(paypal, "https://www.paypal.me/shop", R.id.wechat_bingcode_btn, "paypal.pay"));
    }

    private BingActivity card(String appType) {
        return Robolectric.buildActivity(BingActivity.class, new Intent(app.app, BingActivity.class).putExtra("AppType", appType)).setup().get();
    }

    @Test
    public void aBusinessCardMustComeFromItsApp() {
        assertEquals("https://u.wechat.com/abc", send(card("1"), "https://u.wechat.com/abc", R.id.businesscard_btn, "wechat.qr"));
        refused(card("2"), "https://u.wechat.com/abc", R.id.businesscard_btn);
        assertEquals("any text", send(card("3"), "any text", R.id.businesscard_btn, "facebook.qr"));
        refused(card("5"), "https://wa.me/qr/XYZ", R.id.businesscard_btn);
        assertEquals("https://wa.me/qr/XYZ", send(card("4"), "https://wa.me/qr/XYZ", R.id.businesscard_btn, "whatsapp.qr"));
    }
}
