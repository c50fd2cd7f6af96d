/*
 * Downloads the file named by the "url" extra into the app cache as invoice.pdf, then renders
 * every page with PdfRenderer into a bitmap and stacks the pages vertically. The progress dialog
 * opens before the request and closes in onFinished, which runs after both success and error. A
 * failed download and an unreadable file each end in a toast.
 */
package com.quanotra.skuser.activity.main;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanotra.skuser.R;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 电子发票: downloads the invoice file (a PDF) named by the "url" extra and shows its pages.
 */
public class PdfActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        visibleBar();
        $TextView(R.id.tv_title).setText("电子发票");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        ll_pages = $LinearLayout(R.id.ll_pages);
        download();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void download() {
        showProgressDialog("");
        RequestParams params = new RequestParams(getIntent().getStringExtra("url"));
        // Every download writes to the same cache path, so a later invoice replaces the earlier
        // file.
        params.setSaveFilePath(new File(getCacheDir(), "invoice.pdf").getAbsolutePath());
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                showPages(file);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showShortToast("发票文件下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    /** Draws each page of the PDF, as wide as the screen. */
    private void showPages(File file) {
        int width = getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // Each page is closed before the next one opens, because PdfRenderer allows only
                // one open page at a time.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The height keeps the page's aspect ratio at screen width. A 595×842 page on
                    // a 1080-pixel-wide screen gives 1080*842/595 = 1528 after integer division.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // Rendering does not paint a background, so the bitmap is filled white first
                    // and unpainted areas do not show as transparent.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView imageView = new ImageView(this);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(bitmap);
                    ll_pages.addView(imageView);
                }
            }
        } catch (IOException | RuntimeException e) {
            showShortToast("发票文件无法打开");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_back) {
            finish();
        }
    }
}
