/*
 * Selectable child entry of BeanCity; toString yields its name, which defaults to 昆明.
 */
package obnovik.com.dddcoker.publish.bean

class BeanCityIn {
    var isChoose: Boolean = false
    var name= "昆明"
    var id= ""
    var code= ""
    override fun toString(): String {
        return name
    }
    constructor()
    constructor(name:String, id:String) {
        this.name=name
        this.id=id
    }
}
