/*
 * Base fragment that loads the stored user into beanUser when initFirst runs, like the activity
 * base.
 */
package obnovik.com.dddcoker.base

import obnovik.com.dddcoker.publish.bean.BeanUser
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.libtools.base.BaseFragment

abstract class BaseFragmentDDDoctor :BaseFragment() {
    lateinit var beanUser:BeanUser
    override fun initFirst() {
        super.initFirst()
        beanUser = UtilUserData.userInfo
    }
}
