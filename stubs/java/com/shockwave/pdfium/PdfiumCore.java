/*
 * Stand-in for com.shockwave.pdfium.PdfiumCore of the native pdfium binding (com.github.mhiew:pdfium-android),
 * which loads libjniPdfium/libmodpdfium and so can't run on a JVM. This one opens the document with PDFBox
 * (org.apache.pdfbox) and answers what com.github.barteksc.pdfviewer asks of it: page count, page sizes at the
 * screen density, links, bookmarks, metadata and the page-to-view coordinate mapping. It draws nothing:
 * renderPageBitmap gives each part the blank page colour.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PdfiumCore {
    private static final String TAG = PdfiumCore.class.getName();
    private static final Object lock = new Object();

    private final int mCurrentDpi;

    public PdfiumCore(Context ctx) {
        mCurrentDpi = ctx.getResources().getDisplayMetrics().densityDpi;
        Log.d(TAG, "Starting PdfiumCore (PDFBox stand-in) " + mCurrentDpi);
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return newDocument(fd, null);
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // The descriptor stays open with the document, as with the native library; closeDocument closes it.
        InputStream in = new FileInputStream(fd.getFileDescriptor());
        // Unlike the native binding, which hands the descriptor's number to pdfium to read from,
        // this reads the whole file into memory and PDFBox parses that copy.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        PdfDocument document = open(out.toByteArray(), password);
        document.parcelFileDescriptor = fd;
        return document;
    }

    public PdfDocument newDocument(byte[] data) throws IOException {
        return newDocument(data, null);
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        return open(data, password);
    }

    private PdfDocument open(byte[] data, String password) throws IOException {
        PdfDocument document = new PdfDocument();
        synchronized (lock) {
            try {
                document.document = Loader.loadPDF(data, password == null ? "" : password);
            } catch (InvalidPasswordException e) {
                throw new PdfPasswordException(e.getMessage());
            }
        }
        return document;
    }

    public int getPageCount(PdfDocument doc) {
        synchronized (lock) {
            return doc.document.getNumberOfPages();
        }
    }

    /** Marks the page as opened and returns its handle (the page index here). */
    public long openPage(PdfDocument doc, int pageIndex) {
        synchronized (lock) {
            // The handle is just the page index, not a native page pointer as pdfium returns;
            // nothing is loaded here, so openPage only records the index that hasPage later
            // checks.
            long handle = pageIndex;
            doc.mNativePagesPtr.put(pageIndex, handle);
            return handle;
        }
    }

    /** The page size in pixels at the screen density, as the native library gives it (points * dpi / 72). */
    public Size getPageSize(PdfDocument doc, int index) {
        synchronized (lock) {
            PDRectangle box = pageBox(doc, index);
            return new Size(toPixels(box.getWidth()), toPixels(box.getHeight()));
        }
    }

    /** Draws nothing: the part of the page gets the blank page colour. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex,
                                 int startX, int startY, int drawSizeX, int drawSizeY,
                                 boolean renderAnnot) {
        // Every argument but the bitmap is ignored, renderAnnot included, and the whole bitmap is
        // filled white, unlike pdfium, which draws the page's content into the given area.
        bitmap.eraseColor(Color.WHITE);
    }

    public void closeDocument(PdfDocument doc) {
        synchronized (lock) {
            doc.mNativePagesPtr.clear();
            try {
                doc.document.close();
                if (doc.parcelFileDescriptor != null) {
                    doc.parcelFileDescriptor.close();
                    doc.parcelFileDescriptor = null;
                }
            } catch (IOException e) {
                Log.e(TAG, "closeDocument", e);
            }
        }
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        synchronized (lock) {
            PdfDocument.Meta meta = new PdfDocument.Meta();
            PDDocumentInformation info = doc.document.getDocumentInformation();
            meta.title = info.getTitle();
            meta.author = info.getAuthor();
            meta.subject = info.getSubject();
            meta.keywords = info.getKeywords();
            meta.creator = info.getCreator();
            meta.producer = info.getProducer();
            meta.creationDate = info.getCustomMetadataValue("CreationDate");
            meta.modDate = info.getCustomMetadataValue("ModDate");
            return meta;
        }
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        synchronized (lock) {
            List<PdfDocument.Bookmark> topLevel = new ArrayList<>();
            PDOutlineNode outline = doc.document.getDocumentCatalog().getDocumentOutline();
            if (outline != null) {
                addBookmarks(topLevel, doc, outline);
            }
            return topLevel;
        }
    }

    private void addBookmarks(List<PdfDocument.Bookmark> tree, PdfDocument doc, PDOutlineNode parent) {
        for (PDOutlineItem item : parent.children()) {
            PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark();
            bookmark.title = item.getTitle();
            try {
                PDPageDestination destination = pageDestination(doc, item.getDestination(), item.getAction());
                bookmark.pageIdx = destination == null ? 0 : destinationIndex(doc, destination);
            } catch (IOException e) {
                bookmark.pageIdx = 0;
            }
            tree.add(bookmark);
            if (item.hasChildren()) {
                addBookmarks(bookmark.getChildren(), doc, item);
            }
        }
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        synchronized (lock) {
            List<PdfDocument.Link> links = new ArrayList<>();
            try {
                PDPage page = doc.document.getPage(pageIndex);
                for (PDAnnotation annotation : page.getAnnotations()) {
                    if (!(annotation instanceof PDAnnotationLink)) {
                        continue;
                    }
                    PDAnnotationLink link = (PDAnnotationLink) annotation;
                    PDRectangle r = link.getRectangle();
                    if (r == null) {
                        continue;
                    }
                    // Page coordinates, origin bottom left: top is the upper edge, as pdfium reports it.
                    RectF bounds = new RectF(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY());
                    PDAction action = link.getAction();
                    String uri = action instanceof PDActionURI ? ((PDActionURI) action).getURI() : null;
                    Integer destPageIdx = null;
                    PDPageDestination destination = pageDestination(doc, link.getDestination(), action);
                    if (destination != null) {
                        destPageIdx = destinationIndex(doc, destination);
                    }
                    links.add(new PdfDocument.Link(bounds, destPageIdx, uri));
                }
            } catch (IOException e) {
                Log.e(TAG, "getPageLinks", e);
            }
            return links;
        }
    }

    private PDPageDestination pageDestination(PdfDocument doc, PDDestination destination, PDAction action) throws IOException {
        PDDestination target = destination;
        if (target == null && action instanceof PDActionGoTo) {
            target = ((PDActionGoTo) action).getDestination();
        }
        if (target instanceof PDPageDestination) {
            return (PDPageDestination) target;
        }
        if (target instanceof org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination) {
            return doc.document.getDocumentCatalog().findNamedDestinationPage(
                    (org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination) target);
        }
        return null;
    }

    private int destinationIndex(PdfDocument doc, PDPageDestination destination) {
        int number = destination.retrievePageNumber();
        if (number >= 0) {
            return number;
        }
        return destination.getPage() == null ? 0 : doc.document.getPages().indexOf(destination.getPage());
    }

    /** Maps a point of the page (in points, origin bottom left) to the view, with the page drawn at startX/startY in sizeX x sizeY. */
    public Point mapPageCoordsToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX,
                                       int sizeY, int rotate, double pageX, double pageY) {
        synchronized (lock) {
            PDRectangle box = pageBox(doc, pageIndex);
            double u = pageX / box.getWidth();
            double v = (box.getHeight() - pageY) / box.getHeight();
            double x;
            double y;
            switch (rotate) {
                case 1:
                    x = 1 - v;
                    y = u;
                    break;
                case 2:
                    x = 1 - u;
                    y = 1 - v;
                    break;
                case 3:
                    x = v;
                    y = 1 - u;
                    break;
                default:
                    x = u;
                    y = v;
            }
            return new Point((int) Math.round(startX + x * sizeX), (int) Math.round(startY + y * sizeY));
        }
    }

    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX,
                                 int sizeY, int rotate, RectF coords) {
        Point leftTop = mapPageCoordsToDevice(doc, pageIndex, startX, startY, sizeX, sizeY, rotate,
                coords.left, coords.top);
        Point rightBottom = mapPageCoordsToDevice(doc, pageIndex, startX, startY, sizeX, sizeY, rotate,
                coords.right, coords.bottom);
        return new RectF(leftTop.x, leftTop.y, rightBottom.x, rightBottom.y);
    }

    private PDRectangle pageBox(PdfDocument doc, int index) {
        PDPage page = doc.document.getPage(index);
        PDRectangle box = page.getCropBox();
        // Pages turned by a quarter show their box sideways.
        int rotation = ((page.getRotation() % 360) + 360) % 360;
        if (rotation == 90 || rotation == 270) {
            return new PDRectangle(box.getHeight(), box.getWidth());
        }
        return box;
    }

    private int toPixels(float points) {
        return (int) (points * mCurrentDpi / 72f);
    }
}
