/*
 * Checks that the web screens load the url their caller puts in the intent, and that the image
 * viewer shows its position. Each screen is built from the intent the home tab started, and loaded
 * reads the WebView's last url through its Robolectric shadow. The image viewer is fed a hand-made
 * intent with three urls.
 */
package com.quanotra.skuser.activity.main.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.ImageShowActivity;
import com.quanotra.skuser.activity.main.MainActivity;
import com.quanotra.skuser.activity.main.MainActivityTest;
import com.quanotra.skuser.activity.main.ShopMallWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class WebAndImageTest extends AppTestBase {

    private static String loaded(android.app.Activity a, int id) {
        // The view with the id must be a WebView, or the cast fails.
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void webScreensOpenWithWhatTheirCallersHand() {
        MainActivity main = MainActivityTest.openMain();
        String base = server.url();

        main.findViewById(R.id.ll_p).performClick();  // 停车缴费: flag of the estate, then the address
        // Parking fetches the estate's flag before it starts a screen, so the test waits until an
        // intent is queued. peek leaves that intent for the get on the next line.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent parking = shadowOf(main).getNextStartedActivity();
        // The url is the server's parking page with a sign query, whose value is not checked.
        assertTrue(parking.getStringExtra("url").startsWith(base + "/files/parking/pay.html?sign="));
        ParkingPaymentActivity pay = Robolectric.buildActivity(ParkingPaymentActivity.class, parking).setup().get();
        assertEquals("停车缴费", ((TextView) pay.findViewById(R.id.tv_title)).getText().toString());
        // The screen loads the url exactly as it was handed.
        assertEquals(parking.getStringExtra("url"), loaded(pay, R.id.web_view));

        RecyclerView goods = main.findViewById(R.id.recommend_recyclerView);
        // The recommended goods list gets its adapter once its data loads.
        waitFor(() -> goods.getAdapter() != null);
        MainActivityTest.tap(goods, 0);
        Intent goodsPage = shadowOf(main).getNextStartedActivity();
        ShopMallWebViewActivity shop = Robolectric.buildActivity(ShopMallWebViewActivity.class, goodsPage).setup().get();
        assertEquals(base + "/files/shop/veg.html", loaded(shop, R.id.web_view));

        main.findViewById(R.id.tv_recommend_more).performClick();  // the shop's showcase page
        WebViewActivity more = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // This showcase url is absolute rather than under the server base.
        assertTrue(loaded(more, R.id.web_view).startsWith("https://shop.community-service.example/v2/showcase/feature?alias="));

        // The shop tab's web view lives in MainActivity itself, so the check reads it from main.
        main.findViewById(R.id.rb_shop).performClick();
        assertTrue(loaded(main, R.id.wb_activity_wb).startsWith("https://shop.example/"));

        Intent images = new Intent(main, ImageShowActivity.class);
        images.putStringArrayListExtra("imgUrl", new ArrayList<>(Arrays.asList(base + "/files/a.jpg", base + "/files/b.jpg", base + "/files/c.jpg")));
        // position is zero-based, so 1 shows as 2/3.
        images.putExtra("position", 1);
        ImageShowActivity show = Robolectric.buildActivity(ImageShowActivity.class, images).setup().get();
        assertEquals("2/3", ((TextView) show.findViewById(R.id.tv_index)).getText().toString());
    }
}
