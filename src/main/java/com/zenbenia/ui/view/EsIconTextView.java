/*
 * TextView whose characters are drawn with an icon font, so an es_icon string resource shows as
 * its glyph. The font is copied from a raw resource into the cache directory once, loaded from
 * that file and kept in a static field shared by every instance. getIconTypeface is synchronized,
 * so only one thread copies and loads the font.
 */
package com.zenbenia.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenbenia.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图标控件：用图标字体显示es_icon_*字符串中的图标字符。
 * 字体文件为res/raw/es_iconfont，首次使用时复制到缓存目录后加载，之后共用。
 */
public class EsIconTextView extends TextView {

    private static final String FONT_FILE_NAME = "es_iconfont.ttf";

    private static Typeface sIconTypeface;

    public EsIconTextView(Context context) {
        this(context, null);
    }

    public EsIconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EsIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getIconTypeface(context));
        // Drops the font's extra top and bottom padding so the glyph box is just its ascent to
        // descent.
        setIncludeFontPadding(false);
    }

    /**
     * @return 图标字体；字体无法加载时为默认字体
     */
    public static synchronized Typeface getIconTypeface(Context context) {
        if (sIconTypeface == null) {
            File file = new File(context.getCacheDir(), FONT_FILE_NAME);
            try {
                // A file left in the cache directory by an earlier run is reused without copying
                // again.
                if (!file.exists()) {
                    copyFont(context, file);
                }
                sIconTypeface = Typeface.createFromFile(file);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                // Deleting the file makes the next call copy it again instead of reloading a
                // broken copy. Returning DEFAULT without storing it lets later calls retry.
                file.delete();
                return Typeface.DEFAULT;
            }
        }
        return sIconTypeface;
    }

    private static void copyFont(Context context, File file) throws IOException {
        InputStream in = context.getResources().openRawResource(R.raw.es_iconfont);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
