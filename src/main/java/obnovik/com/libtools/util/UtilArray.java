/*
 * Appends each element of one list to another, optionally clearing the target first; a null on
 * either side does nothing.
 */
package obnovik.com.libtools.util;

import java.util.ArrayList;

public class UtilArray {

    public static <T> void copy(ArrayList<T> aArray, ArrayList<T> bArray, boolean isClear) {

        if (bArray == null || aArray == null) {
            return;
        }

        if (isClear) {
            bArray.clear();
        }


        for (T a : aArray) {

            bArray.add(a);

        }

    }

}
