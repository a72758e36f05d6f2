/*
 * Stand-in for Android's PdfDocument engine, whose native PDF writer the host JVM lacks: a
 * Robolectric shadow in which each page's canvas draws into a bitmap of the page's size, and
 * writeTo puts the finished pages, as images, into a real PDF made with iText. Tests apply it
 * with @Config(shadows = ShadowPdfDocument.class).
 */
package com.example.pdfdocument;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private final List<Bitmap> pages = new ArrayList<>();
    private Bitmap current;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        // Android throws IllegalStateException when a page starts before the last one is finished
        // or after close, but this stub just replaces the open page.
        current = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        current.eraseColor(Color.WHITE);
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(current)), ClassParameter.from(PdfDocument.PageInfo.class, info));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        // The page argument is ignored here, whereas Android throws unless it is the current page.
        pages.add(current);
        current = null;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        if (pages.isEmpty())
            return;
        Document pdf = new Document(new Rectangle(pages.get(0).getWidth(), pages.get(0).getHeight()), 0, 0, 0, 0);
        try {
            PdfWriter.getInstance(pdf, out).setCloseStream(false);
            pdf.open();
            for (Bitmap page : pages) {
                pdf.setPageSize(new Rectangle(page.getWidth(), page.getHeight()));
                pdf.newPage();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                page.compress(Bitmap.CompressFormat.PNG, 100, png);
                Image image = Image.getInstance(png.toByteArray());
                image.scaleAbsolute(page.getWidth(), page.getHeight());
                pdf.add(image);
            }
            pdf.close();
        } catch (DocumentException e) {
            throw new IOException(e);
        }
    }

    @Implementation
    protected void close() {
        pages.clear();
    }
}
