/*
 * Static helpers for the app. They format money strings to two decimals, mask card numbers, strip
 * spaces or special characters from text input, and convert bitmaps to and from Base64. They also
 * encrypt and decrypt strings with AES/CBC using a key derived from a name, read the package
 * version and debug flag, and inject a key press. The only shared state is the static cancellation
 * signal used by cancelFinger. Many failures are caught and printed, and the method then returns
 * null, false or the input unchanged.
 */
package obnovik.com.dddcoker.publish.tools;

import android.app.Instrumentation;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Tools2Util {

    /**
     * Injects a down and an up event for keyCode into the focused window. It runs on a new thread
     * because the synchronous Instrumentation call waits for the event to be handled and cannot
     * run on the main thread. Any failure is only printed.
     */
    public static void sendKeyCode(final int keyCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
        四舍五入格式化数字
    */
    public static String formatMoney(String money, boolean KGSRemove) {

        // Returns money with two decimals and a trailing space, rounded half up when KGSRemove is
        // true and floored otherwise; the returned text comes from the BigDecimal step at the end.
        String[] split;

        String result = "";

        if (money.contains(".")) {
            split = money.split("\\.");
        } else {
            split = money.split(",");
        }

        if (split.length == 2) {
            if (split[1].length() == 0) {
                split[1] = "00";
            } else if (split[1].length() == 1) {
                split[1] = split[1] + "0";
            }
        }

        DecimalFormat decimalFormat = new DecimalFormat(); //格式化数字，返回字符串
        decimalFormat.setMaximumFractionDigits(2);    //设置小数位为2位(实际效果为:小数位4位的被截取为2为) 最大长度2
        decimalFormat.setGroupingSize(3);     //设置分组每个小组的最大长度(设为3)
        decimalFormat.setRoundingMode(KGSRemove ? RoundingMode.HALF_UP : RoundingMode.FLOOR);  //四舍五入或向下取整
        try {
            result = decimalFormat.format(NumberFormat.getInstance().parse(split[0])).replace("\u00A0", ",");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A dot means commas are grouping separators and are dropped; without a dot, a comma is
        // the decimal separator. Example: "1,234.567" becomes "1234.567" and floors to "1234.56 ",
        // or "1234.57 " with KGSRemove; "12,5" becomes "12.5" and gives "12.50 ". Several commas
        // and no dot, as in "1,234,567", give "1.234.567", and the BigDecimal constructor throws
        // NumberFormatException.
        String normalized = money.contains(".") ? money.replace(",", "") : money.replace(",", ".");
        // Locale.CHINA keeps a dot as the decimal point whatever the device locale. FLOOR rounds
        // toward negative infinity, so "-1.235" gives "-1.24 ".
        return String.format(Locale.CHINA, "%.2f", new BigDecimal(normalized).setScale(2, KGSRemove ? RoundingMode.HALF_UP : RoundingMode.FLOOR)) + " ";
    }


    /*
        四舍五入格式化数字
    */
    public static String formatMoney(String money) {

        // Uses floor rounding.
        return formatMoney(money, false);
    }


    /*
        四舍五入格式化数字
    */
    public static String formatMoneyNoKGS(String money, boolean KGSRemove) {

        // Groups the integer part in threes and appends the fraction digits as written, padded to
        // at least two; the fraction is never rounded or cut.
        String[] split;

        String result = "";

        // A dot, if present, splits integer from fraction; otherwise a comma does, so "12,5"
        // splits into "12" and "5".
        if (money.contains(".")) {
            split = money.split("\\.");
        } else {
            split = money.split(",");
        }

        // A single fraction digit gets a trailing zero, so "5" becomes "50".
        if (split.length == 2) {
            if (split[1].length() == 0) {
                split[1] = "00";
            } else if (split[1].length() == 1) {
                split[1] = split[1] + "0";
            }
        }

        DecimalFormat decimalFormat = new DecimalFormat(); //格式化数字，返回字符串
        decimalFormat.setMaximumFractionDigits(2);    //设置小数位为2位(实际效果为:小数位4位的被截取为2为) 最大长度2
        decimalFormat.setGroupingSize(3);     //设置分组每个小组的最大长度(设为3)
        decimalFormat.setRoundingMode(KGSRemove ? RoundingMode.HALF_UP : RoundingMode.FLOOR);  //四舍五入或向下取整
        try {
            // The integer part is parsed and regrouped with the device locale's symbols. A
            // non-breaking-space grouping separator, used by some locales, becomes a comma.
            // Example: "1234567.5" gives "1,234,567" in a locale that groups with commas.
            result = decimalFormat.format(NumberFormat.getInstance().parse(split[0])).replace("\u00A0", ",");
            // Without a separator the result gets ".00", so "1234" gives "1,234.00", while
            // "1234567.5" gives "1,234,567.50".
            if (split.length == 1) {
                return result + ".00";
            }
            return result + "." + split[1];
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached when the integer part cannot be parsed, such as the empty one from ".5"; the
        // input is then returned unchanged.
        return money;
    }


    /*
        四舍五入格式化数字
    */
    public static String formatMoneyNoKGS(String money) {

        return formatMoneyNoKGS(money, false);
    }


    /**
     * Keeps spaces out of edit: any change that leaves a space rebuilds the text without spaces.
     * The setText call re-enters onTextChanged, which then stops because the new text has no
     * space.
     */
    public static void setEdittextSpaceListener(final EditText edit) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().contains(" ")) {
                    String s[] = charSequence.toString().split(" ");
                    String cardStr = "";
                    for (int index = 0; index < s.length; index++) {
                        cardStr = cardStr + s[index];

                    }
                    edit.setText(cardStr);
                    // i is the start of the changed range. Since only the inserted text normally
                    // holds spaces, the characters before i remain, and the cursor lands where the
                    // edit began.
                    edit.setSelection(i);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Masks all but the last four characters with '*' and puts a space between the mask and the
     * visible part; numbers of four characters or fewer are returned as is.
     */
    public static String getFalseCardNumber(String cardNumber) {
        if (cardNumber.length() <= 4) {
            return cardNumber;
        }
        String number = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
        String s = "";
        for (int i = 0; i < cardNumber.length() - 4; i++) {
            s = s + "*";
            // The length check counts the spaces already added, so a space follows whenever the
            // mask string, spaces included, reaches a multiple of four. Example: "12345678" builds
            // "**** " here, which is trimmed below and returned as "**** 5678".
            if (s.length() % 4 == 0) {
                s = s + " ";
            }
        }
        // The mask is never empty here, because the number has more than four characters.
        if (s.toCharArray()[s.length() - 1] == ' ') {
            s = s.substring(0, s.length() - 1);
        }

        return s + " " + number;
    }

    /**
     * Like the one-argument version, but widens the visible suffix until no other key in hashMap
     * ends with it, so cards sharing their last four digits still display differently. Example:
     * "6222001234" with another key "6222991234" grows the suffix from "1234" to "01234" and
     * returns "**** * 01234".
     */
    public static String getFalseCardNumber(String cardNumber, HashMap<String, String> hashMap) {
        if (cardNumber.length() <= 4) {
            return cardNumber;
        }
        int size = 4;
        String number = cardNumber.substring(cardNumber.length() - size, cardNumber.length());
        for (Object cardNo : hashMap.keySet().toArray()) {
            // size keeps growing across all keys and stops at length minus one, so at least one
            // '*' remains; a key equal to cardNumber is skipped.
            while (size < cardNumber.length() - 1 && !cardNo.toString().equals(cardNumber) && cardNo.toString().endsWith(number)) {
                size += 1;
                number = cardNumber.substring(cardNumber.length() - size, cardNumber.length());
            }
        }


        String s = "";
        for (int i = 0; i < cardNumber.length() - size; i++) {
            s = s + "*";
            if (s.length() % 4 == 0) {
                s = s + " ";
            }
        }
        if (s.toCharArray()[s.length() - 1] == ' ') {
            s = s.substring(0, s.length() - 1);
        }

        return s + " " + number;
    }


    private static final String KEYNAME = "mccpays";
    private static final byte[] IV = {
            '0', '1', '0', '2', '0', '3', '0', '4', '0', '5', '0', '6', '0', '7', '0', '8'
    };

    /**
     * 把bitmap转换成base64的字符串
     *
     * @param bitmap
     * @return base64字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // Compresses to lossy JPEG at quality 30 and encodes with Base64.DEFAULT, which inserts
        // line breaks; a null bitmap or an IOException gives null.
        String result = null;
        ByteArrayOutputStream baos = null;
        if (bitmap != null) {
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }


    /**
     * Null or empty input gives null. Malformed Base64 makes Base64.decode throw
     * IllegalArgumentException, which is not caught here, and bytes that are not an image make
     * decodeByteArray return null.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        if (TextUtils.isEmpty(base64Data))
            return null;
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        if (bytes == null)
            return null;

        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * One signal shared by all callers of this class; cancelFinger acts on it only after it has
     * been set.
     */
    private static CancellationSignal cancellationSignal;

    public interface FingerCallback {
        void success(Cipher cipher);

        void fail(String msg);

        void cancle();
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void cancelFinger() {
        // Does nothing when no signal is set or it was already cancelled, so repeated calls have
        // no further effect.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
    }

    /**
     * 填充到16的倍数
     */
    public static byte[] padding(String str) {
        // Uses the platform default charset. A length that is already a multiple of 16, including
        // 0, returns the original bytes; other lengths get zero bytes up to the next multiple.
        // Example: 5 bytes become 16, and 17 become 32.
        byte[] oldByteArray = str.getBytes();
        if ((oldByteArray.length % 16) != 0) {
            byte[] newByteArray = new byte[16 * (oldByteArray.length / 16 + 1)];
            Arrays.fill(newByteArray, (byte) 0);
            System.arraycopy(oldByteArray, 0, newByteArray, 0, oldByteArray.length);
            return newByteArray;
        }
        return oldByteArray;
    }


    public static String getVersionName(Context context) {
        // getPackageInfo returns null when the lookup fails, and reading versionName then throws
        // NullPointerException; getVersionCode behaves the same way.
        PackageInfo packageInfo = getPackageInfo(context);
        String versionName = packageInfo.versionName;

        return versionName;
    }

    //获取apk的版本号 如：1
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        int versionCode = packageInfo.versionCode;

        return versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;

        try {
            // Looks up the calling app's own package; any failure is printed and gives null.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * 检查app是否为debug
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the installed package; any exception gives false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }


    public static String encryption(String keyName, String content) {
        // Derives a 16-character key from keyName by padding short names with 'a' and cutting long
        // ones to their first 16 characters. Example: "abc" becomes "abc" followed by thirteen
        // 'a's.
        int length = keyName.length();
        while (length < 17) {
            keyName += "a";
            length++;
        }
        keyName = keyName.substring(0, 16);

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // Key and content bytes use the platform default charset. If multi-byte characters
            // give a key length other than 16, 24 or 32 bytes, init throws and the method returns
            // null.
            SecretKeySpec key = new SecretKeySpec(keyName.getBytes(), "AES");
            // The IV is a fresh block-sized array, and decrypt builds it the same way, so text
            // encrypted here decrypts there with the same keyName.
            cipher.init(Cipher.ENCRYPT_MODE, key,
                    new IvParameterSpec(new byte[cipher.getBlockSize()]));
            byte[] contentByte = cipher.doFinal(content.getBytes());
            // Base64.DEFAULT output contains line breaks; decrypt decodes it with the same flag.
            return Base64.encodeToString(contentByte, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirrors encryption with the same key derivation and IV, then reverses it: Base64 decode,
     * AES/CBC with PKCS7 padding, and UTF-8 decoding. Any exception, such as from bad Base64 or
     * from bad padding after a wrong key, is caught and gives null.
     */
    public static String decrypt(String keyName, String base64Txt) {
        int length = keyName.length();
        while (length < 17) {
            keyName += "a";
            length++;
        }
        keyName = keyName.substring(0, 16);

        Cipher cipher;
        try {
            byte[] b = Base64.decode(base64Txt.getBytes(), Base64.DEFAULT);

            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            SecretKeySpec key = new SecretKeySpec(keyName.getBytes(), "AES");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            byte[] textByte = cipher.doFinal(b);
            // Decodes as UTF-8, while encryption encodes with the platform default charset; on
            // Android both are UTF-8.
            String result = new String(textByte, "UTF-8");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds an input filter that drops every character getIsSp flags, such as spaces,
     * punctuation, symbols and each half of a surrogate pair, so emoji outside the basic plane are
     * removed. Example: typing "a b!1" keeps "ab1".
     */
    public static InputFilter getInputFilterProhibitSP() {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuffer buffer = new StringBuffer();
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    if (!getIsSp(codePoint))
                        //过滤掉emoji表情
                        buffer.append(codePoint);
                }
                // Spans from a styled source are copied onto the filtered text so its styling is
                // kept. The filter always returns a new sequence rather than null, even when
                // nothing was removed.
                if (source instanceof Spanned) {
                    SpannableString sp = new SpannableString(buffer);
                    TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                    return sp;
                } else {
                    return buffer;
                }
            }
        };

        return filter;


    }

    /**
     * Character.getType numbers the categories. Those above LETTER_NUMBER are other numbers,
     * separators, controls, format and private-use characters, surrogates, punctuation and
     * symbols. Letters, including Chinese characters, marks, decimal digits and unassigned code
     * points pass.
     */
    public static boolean getIsSp(char codePoint) {
        return Character.getType(codePoint) > Character.LETTER_NUMBER;
    }
}
