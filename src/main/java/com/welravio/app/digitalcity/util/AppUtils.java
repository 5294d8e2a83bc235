/*
 * Static helpers with no shared state, covering package metadata, files and images, and text
 * formatting. Most failures are swallowed and reported through a fallback return value such as
 * null, -1 or 0 rather than an exception. encodeBitmapToBase64 hands decoding to decodeBitmapFile,
 * and wrapHtmlParagraphs hands each line to wrapHtmlParagraph; the other methods stand alone.
 */
package com.welravio.app.digitalcity.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {
    /**
     * 获取应用当前版本名称
     */
    public static String getVersionName(Context context) {
        // Stays null when the package manager cannot find this app's own package; the exception is
        // only printed.
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // Flags 0 request only the basic PackageInfo fields, which already include the
            // version.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取应用当前版本号
     */
    public static int getVersionCode(Context context) {
        // -1 is the fallback returned when the lookup fails, so callers can tell it apart from a
        // real version code.
        int versionCode = -1;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取app的cache目录.<br>
     * 不区分内外存储
     */
    public static File getAppCacheDir(Context context) {
        File dir;
        // Always a subdirectory named app under the internal cache dir, created on first use.
        dir = new File(context.getCacheDir(), "app");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * hash string with md5
     *
     * @param value string to hash
     * @return hex md5 digest, or null on failure
     */
    public static String md5(String value) {
        byte[] secretBytes;
        // UTF-8 keeps the digest identical on every device whatever the default charset; a null
        // value throws NullPointerException, which is not caught here.
        try {
            //generate an md5 instance
            MessageDigest md = MessageDigest.getInstance("MD5");
            //md5 digests the value
            secretBytes = md.digest(value.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // Each digest byte becomes two hex digits, so the 16-byte MD5 gives 32 lowercase
        // characters.
        StringBuilder md5code = new StringBuilder(secretBytes.length * 2);
        for(byte b : secretBytes){
            // Masking with 0xff turns a negative byte such as -1 into 255 ("ff") instead of a
            // sign-extended value, and toHexString drops leading zeros, so values below 0x10 get a
            // 0 first: byte 0x0a becomes "0a".
            if ((b & 0xff) < 0x10) {
                md5code.append("0");
            }
            md5code.append(Integer.toHexString(b & 0xff));
        }
        return md5code.toString();
    }

    /**
     * 把bitmap编码成base64
     */
    public static String encodeBitmapToBase64(String picFile) {
        Bitmap b = null;
        // A null or empty path skips decoding and the method returns null.
        if (picFile != null && picFile.length() > 0) {
            b = decodeBitmapFile(picFile);
        }
        String result = null;
        if (b != null) {
            ByteArrayOutputStream baos = null;
            // Any exception during compression or conversion leaves result null.
            try {
                baos = new ByteArrayOutputStream();
                // Re-encodes as JPEG at quality 100, so the output is not the file's original
                // bytes and any alpha channel is lost.
                b.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                byte[] bitmapBytes = baos.toByteArray();
                result = new String(a.a.a.a_2.a(bitmapBytes));
            } catch (Exception e) {
                // result stays null
            } finally {
                // baos is assigned before anything in the try can throw; closing a
                // ByteArrayOutputStream has no effect, so this releases nothing.
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * BitmapFactory.decodeFile returns null for a missing or undecodable file, and the catch turns
     * any runtime exception into null too. The whole image is decoded at full size with no
     * sampling.
     */
    private static Bitmap decodeBitmapFile(String picFile) {
        try {
            return BitmapFactory.decodeFile(picFile);
        } catch (Exception e) {
            return null;
        }
    }

    public static String wrapHtmlParagraphs(String content) {
        // split drops trailing empty strings, so a final newline adds no paragraph, while blank
        // lines in between become empty paragraphs: "a\n\nb\n" gives a, empty, b. A "\r" from CRLF
        // text stays in the line.
        String[] paragraphs = content.split("\n");
        StringBuilder result = new StringBuilder();
        for (String para : paragraphs) {
            result.append(wrapHtmlParagraph(para));
        }
        return result.toString();
    }

    public static String wrapHtmlParagraph(String para) {
        // Text goes in as-is without HTML escaping, so markup in para is kept. "hi" becomes the
        // styled <p> opening, four non-breaking spaces as indent, then hi and </p>.
        StringBuilder result = new StringBuilder(para);
        result.insert(0, "<p style=\"line-height: 1.75em;\"> " +
                "&nbsp;&nbsp;&nbsp;&nbsp;");
        result.append("</p>");
        return result.toString();
    }

    public static int getExifRotation(String imgPath) {
        ExifInterface exif = null;
        // An unreadable file leaves exif null and the method returns 0.
        int degree = 0;
        try {
            exif = new ExifInterface(imgPath);
        } catch (IOException e) {
        }
        if (exif != null) {
            // Exif情報から「回転情報」を取得します。
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                // 回転情報に応じて、回転補正角度を調整します。
                switch(orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        }
        return degree;
    }

    public static String formatFileSize(long size) {
        String fileSize;
        // Thresholds use binary units. From 1 GiB up there is always one decimal: 1610612736 bytes
        // gives "1.5 GB".
        if (size >= 1024 * 1024 * 1024) {
            fileSize = String.format("%.1f GB", (float) size / (1024 * 1024 * 1024));
        } else if (size >= 1024 * 1024) {
            float fl = (float) size / (1024 * 1024);
            // Above 100 units the decimal is dropped: 153600 bytes is 150.0 KB and prints "150
            // KB", while 1536 prints "1.5 KB". String.format uses the default locale, so the
            // decimal separator may be a comma.
            if (fl > 100) {
                fileSize = String.format("%.0f MB", (float) size / (1024 * 1024));
            } else {
                fileSize = String.format("%.1f MB", (float) size / (1024 * 1024));
            }
        } else if (size >= 1024) {
            float fl = (float) size / 1024;
            if (fl > 100) {
                fileSize = String.format("%.0f KB", (float) size / 1024);
            } else {
                fileSize = String.format("%.1f KB", (float) size / 1024);
            }
        } else {
            // Below 1024 the raw count is printed. Negative sizes also land here, so -5 gives "-5
            // B".
            fileSize = String.format("%d B", size);
        }

        return fileSize;
    }

    public static long getDirSize(File dir) {
        long size = 0;
        // listFiles returns null when dir is not a readable directory, which yields 0. Only direct
        // children are summed with no recursion, so a subdirectory adds only what File.length
        // reports for its own entry.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }
}
