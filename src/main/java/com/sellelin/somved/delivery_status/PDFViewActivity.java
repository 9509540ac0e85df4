/*
 * Shows a local PDF file whose path comes from the "pdfPath" intent extra, titled with the "name"
 * extra. The viewer opens on pageNumber, which is 0 on creation, with annotations rendered, a
 * scroll handle and a spacing of 10 between pages. Each page change is stored back into
 * pageNumber.
 */
package com.sellelin.somved.delivery_status;

import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.sellelin.somved.R;

import java.io.File;
import java.util.Objects;

public class PDFViewActivity extends AppCompatActivity implements OnPageChangeListener {

    int pageNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);

        // A missing path extra makes new File(null) throw NullPointerException. A missing name
        // shows as "null" in the title.
        String path = getIntent().getStringExtra("pdfPath");
        String name = getIntent().getStringExtra("name");
        Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml("<font color='#673AB7'> " + name + "</font>"));

        PDFView pdfView = findViewById(R.id.pdf_view);
        pdfView.fromFile(new File(path))
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10)
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
    }
}
