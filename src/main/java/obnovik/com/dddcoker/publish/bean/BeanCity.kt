/*
 * A selectable city holding a list of BeanCityIn children; toString returns its name.
 */
package obnovik.com.dddcoker.publish.bean

import java.util.ArrayList

class BeanCity {
    var name= "昆明"
    var id= ""
    var code= ""
    var isChoose: Boolean = false
    var child_list:ArrayList<BeanCityIn> = ArrayList()
    override fun toString(): String {
        return name
    }
}
