package in.talvoro.iem.benchmarkbi.epub;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Xml;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.utils.Filler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a downloaded EPUB (extra "file_name", in getFilesDir()): the book is unpacked into the
 * cache, and its chapters are shown in spine order, one at a time, with previous and next buttons.
 */
public class MainActivityEPUB extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MainActivityEPUB";
    WebView epub_webView;
    Button previous_bt, next_bt;
    TextView chapter_tx;
    /**
     * Unpacked chapter files in spine order.
     */
    List<File> chapters = new ArrayList<>();
    int chapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epub);
        epub_webView = findViewById(R.id.epub_webView);
        previous_bt = findViewById(R.id.previous_bt);
        next_bt = findViewById(R.id.next_bt);
        chapter_tx = findViewById(R.id.chapter_tx);
        epub_webView.getSettings().setAllowFileAccess(true);
        epub_webView.setWebViewClient(new WebViewClient());
        previous_bt.setOnClickListener(this);
        next_bt.setOnClickListener(this);

        try {
            openBook(new File(getFilesDir(), getIntent().getStringExtra("file_name")));
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
        if (chapters.size() > 0) {
            showChapter(0);
        } else {
            new Filler(this).showToast("Unable to open this book");
        }
    }

    /**
     * META-INF/container.xml names the package (OPF) file; its manifest maps ids to files and its
     * spine lists the ids in reading order. Hrefs are relative to the OPF file's folder.
     */
    private void openBook(File epub) throws IOException, XmlPullParserException {
        File folder = new File(getCacheDir(), "epub/" + epub.getName());
        ZipFile zipFile = new ZipFile(epub);
        try {
            unzip(zipFile, folder);
            String opf = readAttributes(zipFile, "META-INF/container.xml", "rootfile", "full-path").get(0);
            String base = opf.substring(0, opf.lastIndexOf('/') + 1);
            List<String> ids = readAttributes(zipFile, opf, "item", "id");
            List<String> hrefs = readAttributes(zipFile, opf, "item", "href");
            List<String> spine = readAttributes(zipFile, opf, "itemref", "idref");
            for (String idref : spine) {
                int index = ids.indexOf(idref);
                if (index >= 0) {
                    chapters.add(new File(folder, base + Uri.decode(hrefs.get(index))));
                }
            }
        } finally {
            zipFile.close();
        }
    }

    private void unzip(ZipFile zipFile, File folder) throws IOException {
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            File file = new File(folder, entry.getName());
            if (entry.isDirectory() || entry.getName().contains("..")) {
                continue;
            }
            file.getParentFile().mkdirs();
            InputStream in = zipFile.getInputStream(entry);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();
        }
    }

    /**
     * The values of one attribute on every element with the given local name, in document order.
     */
    private List<String> readAttributes(ZipFile zipFile, String entryName, String tag, String attribute)
            throws IOException, XmlPullParserException {
        ZipEntry entry = zipFile.getEntry(entryName);
        if (entry == null) {
            throw new IOException("Missing " + entryName);
        }
        List<String> values = new ArrayList<>();
        InputStream in = zipFile.getInputStream(entry);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals(tag)) {
                    values.add(parser.getAttributeValue(null, attribute));
                }
            }
        } finally {
            in.close();
        }
        return values;
    }

    private void showChapter(int position) {
        chapter = position;
        epub_webView.loadUrl(Uri.fromFile(chapters.get(position)).toString());
        chapter_tx.setText((position + 1) + " / " + chapters.size());
        previous_bt.setEnabled(position > 0);
        next_bt.setEnabled(position < chapters.size() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previous_bt:
                if (chapter > 0) showChapter(chapter - 1);
                break;
            case R.id.next_bt:
                if (chapter < chapters.size() - 1) showChapter(chapter + 1);
                break;
        }
    }
}
