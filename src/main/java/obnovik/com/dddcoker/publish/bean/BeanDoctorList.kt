/*
 * Wraps a list of doctor records that starts empty and can be filled in place.
 */
package obnovik.com.dddcoker.publish.bean

import java.util.ArrayList

class BeanDoctorList{
    var list=ArrayList<BeanDoctor>()
}
