/*
 * Holds a serializable top-level subject whose child list nests subject entries under it.
 */
package obnovik.com.dddcoker.publish.bean

import java.io.Serializable
import java.util.ArrayList

class BeanSubjectOut:Serializable {
    var isChoose = false
    var id="";

    var name="";

    var child=ArrayList<BeanSubject>()


    override fun toString(): String {
        return name
    }



}
