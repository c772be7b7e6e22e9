/*
 * Persists arbitrary objects as Base64 text of their Java serialization in a private preferences
 * file, and reads them back. One SharedPreferences instance is cached statically from the first
 * context supplied.
 */
package obnovik.com.libtools.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.EncodeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UtilLocalData {

    private static SharedPreferences sharePrefrence;

    /**
     * 储存对象
     * @param context 上下文
     * @param saveKey 储存key
     * @param obj 对象变量
     */
    public static void saveObject(Context context, String saveKey, Object obj){

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Fails if obj or anything it references is not Serializable; the IOException is only
            // printed and nothing is stored.
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(obj);

            String strObject = EncodeUtils.base64Encode2String(baos.toByteArray());
            getSharePrefrence(context).edit().putString(saveKey, strObject).commit();// 使用commmit+getObject 是有序的 apply()是异步的 不能立刻使用
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static SharedPreferences getSharePrefrence(Context context) {

        // Later contexts are ignored once an instance is cached.
        if (sharePrefrence == null) {
            sharePrefrence = context.getSharedPreferences("project",Context.MODE_PRIVATE);
        }
        return sharePrefrence;
    }

    /**
     * 获取对象
     */
    public static <T> T getObject(Context context,String saveKey){
        ByteArrayInputStream bais = null;
        ObjectInputStream ins =null;
        try {
            // A missing key reads as the empty default; every failure in decoding or deserializing
            // is swallowed and ends in null.
            byte[] objByte = EncodeUtils.base64Decode(getSharePrefrence(context).getString(saveKey,""));
            bais = new ByteArrayInputStream(objByte);
            ins = new ObjectInputStream(bais);
            Object obj = ins.readObject();

            // A stored empty String is also reported as null. The cast is unchecked, so a wrong
            // type surfaces as a ClassCastException at the caller.
            if (obj != null && !"".equals(obj)){
                return (T) obj;
            }
        } catch (Exception e) {
        }finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
