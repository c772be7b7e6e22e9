/*
 * Decodes image files at a reduced sample size and writes bitmaps as PNG files under a directory
 * plus one of three fixed middle paths taken from a decoded string table. decodeSampledBitmap
 * reads only the image bounds first, asks calculateInSampleSize for a factor from those bounds, a
 * width limit and a ratio, then decodes for real. decodeAndSave chains that decode with
 * saveToPrivateDir and recycles the bitmap afterwards. saveBitmap, saveThumbnail and
 * saveToPrivateDir all go through writeBitmap, which returns the absolute path written or null,
 * and the synchronized methods serialize on the class lock.
 */
package cn.zensaro.bitmap.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.zensaro.bitmap.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapHelper {
    private static final String[] strings;

    /**
     * Treats maxWidth*ratio as a target side and its square as a pixel budget. lowerBound is the
     * smallest factor that brings width*height within the budget, and upperBound is the largest
     * factor that keeps both sides at least one target side; when upperBound falls below
     * lowerBound, the lower one wins. Example: maxWidth 150, ratio 1 and a 1200x900 image give
     * side 150 and budget 22500, so lowerBound is ceil(sqrt(48)) = 7 and upperBound is min(8, 6) =
     * 6; the result is 7, rounded up to 8. outWidth and outHeight must already be filled by a
     * bounds-only decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options opts, float ratio, int maxWidth) {
        Logger.debug(strings[5], new StringBuilder(strings[3]).append(ratio).append(strings[2]).append(maxWidth).toString());
        int sideLength = (int) (((float) maxWidth) * ratio);
        double side = (double) sideLength;
        int maxPixels = (int) Math.pow(side, 2.0d);
        double width = (double) opts.outWidth;
        double height = (double) opts.outHeight;
        int lowerBound;
        if (maxPixels == -1) {
            lowerBound = 1;
        } else {
            lowerBound = (int) Math.ceil(Math.sqrt((width * height) / ((double) maxPixels)));
        }
        int upperBound;
        if (sideLength == -1) {
            upperBound = 128;
        } else {
            upperBound = (int) Math.min(Math.floor(width / side), Math.floor(height / side));
        }
        int initialSize;
        if (upperBound >= lowerBound) {
            if (maxPixels == -1 && sideLength == -1) {
                initialSize = 1;
            } else if (sideLength == -1) {
                initialSize = lowerBound;
            } else {
                initialSize = upperBound;
            }
        } else {
            initialSize = lowerBound;
        }
        // Round up to a power of two up to 8, above that to a multiple of 8
        int sampleSize = 1;
        if (initialSize <= 8) {
            while (sampleSize < initialSize) {
                sampleSize <<= 1;
            }
        } else {
            // Example: initialSize 17 becomes (17 + 7) / 8 * 8 = 24, while 5 goes through the loop
            // 1, 2, 4, 8 and becomes 8.
            sampleSize = (initialSize + 7) / 8 * 8;
        }
        Logger.debug(strings[5], new StringBuilder(strings[7]).append(opts.outWidth).append(strings[4]).append(opts.outHeight).toString());
        Logger.debug(strings[5], new StringBuilder(strings[6]).append(sampleSize).toString());
        return sampleSize;
    }

    /**
     * Turns the caller's options, or a fresh one when null, into a bounds-only decode, so no pixel
     * memory is allocated and the caller's object is left modified. A separate options object then
     * carries the sample size. The method returns what the second decodeFile returns, which is
     * null when the file cannot be decoded.
     */
    public static synchronized Bitmap decodeSampledBitmap(String filePath, BitmapFactory.Options options, int maxWidth, float ratio) {
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = calculateInSampleSize(options, ratio, maxWidth);
        decodeOptions.outWidth = options.outWidth;
        decodeOptions.outHeight = options.outHeight;
        decodeOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, decodeOptions);
    }

    public static synchronized String saveBitmap(String dirPath, Bitmap bmp, String bitName) {
        return writeBitmap(dirPath, bmp, strings[8], bitName);
    }

    /**
     * The directory is dirPath and middlePath joined by plain concatenation, and the file is the
     * directory's absolute path concatenated with bitName, so no separator is inserted and callers
     * must supply one in the pieces. The path is returned only after compress and flush finish; a
     * null bitmap or an IOException gives null, and any opened stream is closed in finally.
     */
    private static synchronized String writeBitmap(String dirPath, Bitmap bmp, String middlePath, String bitName) {
        if (bmp == null) {
            return null;
        }
        String bitPath = null;
        FileOutputStream fos = null;
        try {
            File destDir = new File(dirPath + "" + middlePath);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            File destFile = new File(destDir.getAbsoluteFile() + "" + bitName);
            destFile.createNewFile();
            fos = new FileOutputStream(destFile);
            // PNG is lossless, so the quality value 80 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
            bitPath = destFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitPath;
    }

    /**
     * Decodes the file at aDir with a fixed width limit of 150 scaled by aRatio, then writes it
     * through saveToPrivateDir into directory aUri under the name aPath. Only the saved path is
     * returned, so the bitmap is recycled right after writing; null means either the decode or the
     * write failed.
     */
    public static String decodeAndSave(String aDir, BitmapFactory.Options options, float aRatio, String aPath, String aUri) {
        String result = null;
        int mm = 150;
        Bitmap bit = decodeSampledBitmap(aDir, options, mm, aRatio);
        if (bit != null) {
            result = saveToPrivateDir(aUri, bit, aPath);
            bit.recycle();
        }
        return result;
    }

    public static synchronized String saveThumbnail(String dirPath, Bitmap bmp, String bitName) {
        return writeBitmap(dirPath, bmp, strings[1], bitName);
    }

    private static synchronized String saveToPrivateDir(String dirPath, Bitmap bmp, String bitName) {
        return writeBitmap(dirPath, bmp, strings[0], bitName);
    }

    static {
        // XOR-decodes the string table; the first character is always read
        String[] src = {"", "", "", "", "", "", "", "", ""};
        String[] destArray = new String[9];
        for (int destArrayIndex = 0; destArrayIndex < src.length; destArrayIndex++) {
            char[] data = src[destArrayIndex].toCharArray();
            int keyPos = 0;
            do {
                int ck;
                switch (keyPos % 5) {
                    case 0:
                        ck = 70;
                        break;
                    case 1:
                        ck = 105;
                        break;
                    case 2:
                        ck = 10;
                        break;
                    case 3:
                        ck = 127;
                        break;
                    default:
                        ck = 49;
                        break;
                }
                data[keyPos] = (char) (data[keyPos] ^ ck);
            } while (++keyPos < data.length);
            destArray[destArrayIndex] = new String(data).intern();
        }
        strings = destArray;
    }
}
