/*
 * Posts the parameter map held in the shared reference to the subject list endpoint. On success it
 * turns the response into a two-level department picker on the register activity and shows it.
 * Choosing a second-level item writes its name into the department field and its id into keshi. A
 * failure dismisses the loading state and shows an error toast.
 */
package obnovik.com.dddcoker.doctor.activity

import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.cyvaro.android.network.NetworkUtil
import kotlin.jvm.internal.Ref
import unnamed.dismiss
import unnamed.showErrorToast
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanSubjectOut
import obnovik.com.libtools.util.UtilArray

/**
 * 获取科室列表
 *
 */

class GetSubjectAction(private val rgister: ActivityDoctorRgister, private val hash: Ref.ObjectRef<Any?>) : () -> Unit {
    override fun invoke() {
        NetworkUtil.doPost(rgister, Urls.API_GET_SUBJECTLIST, hash.element as HashMap<String, *>,
            object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanSubjectOut>>() {
                override fun success(o: Any?, msg: String) {
                    super.success(o, msg)

                    val list = o as ArrayList<BeanSubjectOut>

                    rgister.dismiss()

                    // 科室左侧
                    UtilArray.copy(list, rgister.arraySubjectLeft, true)

                    // 科室右侧
                    rgister.arraySubjectRight.clear()
                    // The right list is cleared before it is filled, so repeated calls do not
                    // stack old child lists. Index i of arraySubjectRight stays aligned with
                    // top-level item i, which the picker needs to link its two columns.
                    list.forEach { rgister.arraySubjectRight.add((it).child) }

                    /* 科室 */
                    rgister.pvOptionsSubject = OptionsPickerBuilder(rgister.mContext,
                        OnOptionsSelectListener { options1, options2, options3, v ->
                            rgister.pvOptionsSubject.dismiss()

                            // When there is no second level, or the chosen top-level item has an
                            // empty child list, no name or id is set and a toast is shown instead.
                            if (rgister.arraySubjectRight.size > 0 && (rgister.arraySubjectRight[options1] as ArrayList<*>).size > 0) {
                                rgister.findViewById<TextView>(R.id.tvDepartment).text =
                                    rgister.arraySubjectRight[options1][options2].name
                                rgister.keshi =
                                    rgister.arraySubjectRight[options1][options2].id
                            } else
                                rgister.showErrorToast("暂无二级科室")
                        }
                    ).build()
                    // The third column is null, so the picker shows two linked columns.
                    rgister.pvOptionsSubject.setPicker(rgister.arraySubjectLeft, rgister.arraySubjectRight, null)
                    rgister.pvOptionsSubject.show()
                }

                override fun fail(e: Throwable?) {
                    super.fail(e)
                    e!!
                    rgister.dismiss()
                    rgister.showErrorToast("暂无科室")
                }
            })
    }
}
