/*
 * Holds a selectable subject with an id and name, and can be serialized through Serializable.
 */
package obnovik.com.dddcoker.publish.bean

import java.io.Serializable

class BeanSubject:Serializable {
    var isChoose = false
    var id="";


    var name="";


    constructor(){
        id=""
        name=""
    }



    constructor(id: String,name: String){
        this.id=id
        this.name=name
    }


    /**
     * Returning name lets anything that renders the object as text show the subject name.
     */
    override fun toString(): String {
        return name
    }



}
