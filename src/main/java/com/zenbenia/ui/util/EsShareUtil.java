/*
 * Reads a whole text file into a string and hands it to the system share chooser as plain text,
 * with the file name as the subject. shareTxt calls readText first and stops with a toast if
 * reading fails, so the chooser never opens with partial text.
 */
package com.zenbenia.ui.util;

import android.content.Context;
import android.content.Intent;

import com.zenbenia.ui.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 通过系统分享发送内容。
 */
public class EsShareUtil {

    /**
     * 分享文本文件：文件内容作为文本交给系统的分享选择框，文件名作为标题
     */
    public static void shareTxt(Context context, File file) {
        String text;
        try {
            text = readText(file);
        } catch (IOException e) {
            e.printStackTrace();
            ToastHelper.show(context, R.string.es_share_util_read_failed);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.es_share_util_title));
        // A context that is not an Activity has no task to launch into, so the chooser needs
        // FLAG_ACTIVITY_NEW_TASK to start from it.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    private static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are decoded as UTF-8 only after the whole file is read, so a multi-byte
            // character split across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            // Runs even when a read throws, so the stream is closed on every path.
            in.close();
        }
    }
}
