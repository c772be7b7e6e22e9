/*
 * Fetches the subject list by POST and shows it as a two-level picker on the activity. Each reply
 * entry's child list lands in arraySubjectRight at that entry's own index, so the picker's second
 * column follows the first. Picking a pair passes that child's id and name to updateDepartment,
 * while a failed request dismisses and shows an error toast.
 */
package obnovik.com.dddcoker.doctor.activity

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.cyvaro.android.network.NetworkUtil
import java.util.concurrent.atomic.AtomicReference
import unnamed.dismiss
import unnamed.showErrorToast
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanSubjectOut
import obnovik.com.libtools.util.UtilArray

internal class ActivityDoctorInformationSettingGetSubjectClosure(
    val activity: ActivityDoctorInformationSetting,
    private val hash: AtomicReference<HashMap<String, String>?>
) : () -> Unit {
    override fun invoke() {
        val callBack = object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanSubjectOut>>() {

            override fun success(o: Any?, msg: String) {
                super.success(o, msg)
                val list = o as ArrayList<BeanSubjectOut>
                UtilArray.copy(list, activity.arraySubjectLeft, true)
                // Rebuilt from scratch on each success so index i holds the children of list[i];
                // three subjects leave three child lists.
                activity.arraySubjectRight.clear()
                for (out in list) {
                    activity.arraySubjectRight.add(out.child)
                }
                activity.dismiss()
                activity.pvOptionsSubject = OptionsPickerBuilder(activity.mContext, OnOptionsSelectListener { options1, options2, _, _ ->
                    activity.pvOptionsSubject.dismiss()
                    try {
                        // options1 indexes the first column and options2 its children, so 1 and 0
                        // pick the first child of the second subject; a subject with no children
                        // shows a toast instead.
                        if (activity.arraySubjectRight.size > 0 && activity.arraySubjectRight[options1].size > 0) {
                            activity.updateDepartment(activity.arraySubjectRight[options1][options2].id, activity.arraySubjectRight[options1][options2].name)
                        } else {
                            activity.showErrorToast("暂无二级科室")
                        }
                    } catch (e: NullPointerException) {

                    }

                }).build<Any>()
                activity.pvOptionsSubject.setPicker(activity.arraySubjectLeft, activity.arraySubjectRight, null)
                activity.pvOptionsSubject.show()
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                e!!
                activity.dismiss()
                activity.showErrorToast("暂无科室")
            }
        }
        NetworkUtil.doPost(activity, Urls.API_GET_SUBJECTLIST, hash.get(), callBack)
    }
}
