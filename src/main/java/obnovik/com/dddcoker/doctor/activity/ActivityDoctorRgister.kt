/*
 * Doctor sign-up screen: it loads the province/city list on open, builds the years-of-practice
 * options, and wires pickers for region, years and department, a scan button for an invite code,
 * and a grid of credential images. Picker actions, scan results and uploads fill shared fields
 * (provinceID, cityID, year, keshi, yaoqing, arrayCredentials), which register() later reads.
 * register() checks every field in a fixed order, stopping at the first gap with an error toast.
 * It then posts one form map to the doctor-register endpoint, and RegisterCallback handles the
 * reply.
 */
package obnovik.com.dddcoker.doctor.activity

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.coorchice.library.SuperTextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.rengwuxian.materialedittext.MaterialEditText
import com.cyvaro.android.network.NetworkUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import kotlin.jvm.internal.Ref

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import unnamed.bindClick
import unnamed.dismiss
import unnamed.getNetWorkHash
import unnamed.nohas
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.toIntZero

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanCity
import obnovik.com.dddcoker.publish.bean.BeanCityIn
import obnovik.com.dddcoker.publish.bean.BeanSubject
import obnovik.com.dddcoker.publish.bean.BeanSubjectOut
import obnovik.com.dddcoker.publish.util.UtilSendMessage
import obnovik.com.libtools.base.AdapterRec
import obnovik.com.libtools.view.LinedEditText

class ActivityDoctorRgister : BaseActivityDDDoc() {
    override fun bindLayout(): Int = R.layout.activity_doctor_register

    override fun initView() {
        super.initView()
        mTitle = "医生注册"
        // The finish button triggers register(), which does all validation and submission; nothing
        // is sent from initView itself.
        bindClick(this, findViewById<SuperTextView>(R.id.tvFinish)) { register() }

        //请求省市联动地址
        getProvince()
        //处理年限
        for (i in 1..61) arrayYear.add("$i" + "年")

        //科室
        bindClick(this, findViewById<ConstraintLayout>(R.id.etDepartment)) {
            KeyboardUtils.hideSoftInput(this)
            getSubject()
        }

        // Region and year pickers are handled by separate action objects that receive this
        // activity and read the arrays filled here and in getProvince.
        bindClick(findViewById<ConstraintLayout>(R.id.clChooseLocation), LocationPickerAction(this))
        bindClick(findViewById<ConstraintLayout>(R.id.clYear), YearPickerAction(this))

        findViewById<RecyclerView>(R.id.rcCredentials).layoutManager = GridLayoutManager(mContext, 2)
        //上传凭证
        arrayCredentials.add(R.drawable.upload_credentials.toString())
        bindClick(findViewById<ImageView>(R.id.ivScan), RequestCameraPermissionAction(this))
        adapterCredentials = AdapterRec(mContext, arrayCredentials, R.layout.item_pingzheng, CredentialDecoration(this))
        findViewById<RecyclerView>(R.id.rcCredentials).adapter = adapterCredentials

        // The send-code view is set up once here; each click passes whatever is in the phone field
        // at that moment.
        UtilSendMessage.initTextView(this, findViewById<TextView>(R.id.tvSendCode))
        bindClick(this, findViewById<TextView>(R.id.tvSendCode)) {
            UtilSendMessage.sendMsg(mContext, findViewById<MaterialEditText>(R.id.etPhone).text.toString(), findViewById<TextView>(R.id.tvSendCode))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1000 carries a scan result. It ignores resultCode and does nothing when there is
        // no data or no extras; result_type 1 means decoded and 2 means failed.
        if (requestCode == 1000) {
            if (data != null) {
                val bundle = data.extras ?: return
                when {
                    bundle.getInt("result_type") == 1 -> {
                        // 解析二维码/条码成功
                        val result = bundle.getString("result_string")
                        findViewById<MaterialEditText>(R.id.etYaoqing).setText(result.toString())
                        // The scanned text is kept in yaoqing as well as shown, because register()
                        // reads the field, not the edit text.
                        yaoqing = result!!
                        Toast.makeText(this, "扫描成功", Toast.LENGTH_LONG).show()
                    }
                    bundle.getInt("result_type") == 2 -> {
                        // 解析二维码/条码失败
                        Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show()
                    }
                }
            }
        } else if (requestCode == 188 && resultCode == RESULT_OK) {
            // Request 188 is the picture selection; only the first selected item's compressed file
            // is uploaded, and only on RESULT_OK.
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList.size > 0) {
                val file = File(selectList[0].compressPath)
                uploadPic(file)
            }
        }
    }

    fun uploadPic(file: File) {
        // The upload runs inside the loading wrapper via a closure holding this activity and the
        // file.
        showLoading(ActivityDoctorRgisterUploadPicClosure(this, file))
    }

    /**
     * Department value; register() refuses to submit while it is empty.
     */
    var keshi = ""
    lateinit var pvOptionsSubject: OptionsPickerView<Any>//科室
    /**
     * Parallel lists for the department picker: index i of arraySubjectRight holds the sub-items
     * shown under arraySubjectLeft[i].
     */
    var arraySubjectLeft: ArrayList<BeanSubjectOut> = ArrayList()
    var arraySubjectRight: ArrayList<ArrayList<BeanSubject>> = ArrayList()

    fun getSubject() {
        val map = getNetWorkHash(this)
        // The request flag is "2" when the Xiyi button is checked, otherwise "1", so the
        // department list depends on the current medicine type.
        map["zhongxi"] = if (findViewById<RadioButton>(R.id.rbTypeXiyi).isChecked) "2" else "1"
        showLoading(GetSubjectAction(this, Ref.ObjectRef<Any?>().apply { element = map }))
    }

    fun register() {
        //姓名
        if (findViewById<MaterialEditText>(R.id.etName).text.toString().nohas()) {
            showErrorToast(this, "请输入姓名")
            return
        }
        val pwd1 = findViewById<MaterialEditText>(R.id.etPwd1).text.toString()
        val pwd2 = findViewById<MaterialEditText>(R.id.etPwd2).text.toString()
        // Mismatch is checked before emptiness, so two empty passwords pass this check and are
        // caught by the empty-password check next.
        if (pwd1 != pwd2) {
            showErrorToast(this, "两次密码输入不一致")
            return
        }
        //密码
        if (pwd1.nohas()) {
            showErrorToast(this, "请输入密码")
            return
        }
        //确认密码
        if (pwd2.nohas()) {
            showErrorToast(this, "请输入确认密码")
            return
        }

        //所在地区
        if (cityID.nohas() || provinceID.nohas()) {
            showErrorToast(this, "请选择所在地区")
            return
        }

        //手机号
        val phone = findViewById<MaterialEditText>(R.id.etPhone).text.toString()
        if (phone.nohas()) {
            showErrorToast(this, "请输入手机号")
            return
        }

        //验证码
        val pcode1 = findViewById<MaterialEditText>(R.id.etCode).text.toString()
        if (pcode1.nohas()) {
            showErrorToast(this, "请输入验证码")
            return
        }

        //从业年限
        if (year.nohas()) {
            showErrorToast(this, "请选择工作年限")
            return
        }
        //就职医院
        val zhiye = findViewById<MaterialEditText>(R.id.etHospital).text.toString()
        if (zhiye.nohas()) {
            showErrorToast(this, "请输入就职医院")
            return

        }

        //选择科室
        if (keshi.nohas()) {
            showErrorToast(this, "请选择科室")
            return
        }
        //擅长
        val chang = findViewById<LinedEditText>(R.id.etGoodAt).text.toString()
        if (chang.nohas()) {
            showErrorToast(this, "请输入擅长")
            return
        }
        //职业经验
        val jianjie = findViewById<LinedEditText>(R.id.etJingyan).text.toString()
        if (jianjie.nohas()) {
            showErrorToast(this, "请输入职业经验")

            return
        }
        //上传凭证
        if (arrayCredentials.size < 3) {
            showErrorToast(this, "最少上传两张凭证")
            return
        }

        var pingzhengs = ""
        val size = arrayCredentials.size - 1
        for (i in 0..size) {
            if (arrayCredentials[i].toIntZero() == 0) pingzhengs += arrayCredentials[i] + ","
        }
        // The guard avoids substring(0, -1) when no entry passed the filter.
        if (pingzhengs.isNotEmpty()) pingzhengs = pingzhengs.substring(0, pingzhengs.length - 1)

        val map = getNetWorkHash(this)
        map["name"] = findViewById<MaterialEditText>(R.id.etName).text.toString()
        map["password"] = pwd1
        map["province"] = provinceID
        map["city"] = cityID
        map["mobile"] = phone
        // This sends the Chinese label itself, based on the Zhongyi button, whereas getSubject
        // sends a numeric flag based on the Xiyi button.
        map["zhongxiyi"] = if (findViewById<RadioButton>(R.id.rbTypeZhongyi).isChecked) "中医" else "西医"
        map["yiyuan"] = zhiye
        map["keshi"] = keshi
        map["shanchang"] = chang
        map["pingzheng"] = pingzhengs//凭证图片，逗号分隔
        map["cong_ye_nian_xian"] = year.replace("年", "")//从业年限
        map["zhi_ye_jing_yan"] = jianjie
        map["captcha"] = pcode1
        map["tuijian_code"] = yaoqing
        // The phone number is passed wrapped in an ObjectRef along with this activity.
        NetworkUtil.doPost(this, Urls.API_DOCTOR_REGISTER, map, RegisterCallback(this, Ref.ObjectRef<String>().apply { element = phone }, this))
    }

    lateinit var adapterCredentials: AdapterRec<String>//上传凭证
    var arrayCredentials: ArrayList<String> = ArrayList()// 上传凭证

    lateinit var pvOptionsYear: OptionsPickerView<String>//年限
    var arrayYear: ArrayList<String> = ArrayList()// 从业年限

    /**
     * Holds the picked label including 年, e.g. "12年"; empty means nothing was picked.
     */
    var year = ""

    lateinit var pvOptionsLocation: OptionsPickerView<BeanCityIn>//省、市联动
    var arrayProvince: ArrayList<BeanCityIn> = ArrayList()
    /**
     * Index-aligned with arrayProvince: arrayCity[i] is the city list of arrayProvince[i], so the
     * picker's second column follows the first.
     */
    var arrayCity: ArrayList<List<BeanCityIn>> = ArrayList()

    var provinceID = ""
    var cityID = ""

    /**
     * Invite code; stays empty unless a scan succeeds, and is sent as-is either way.
     */
    var yaoqing = ""

    fun getProvince() {
        // The loading indicator is shown with an empty closure; the request below runs separately
        // and dismisses it on success.
        showLoading(this) {}
        NetworkUtil.doPost(this, Urls.API_GET_PROVINCE, null, object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanCity>>() {
            override fun success(o: Any?, msg: String) {
                super.success(o, msg)

                (o as ArrayList<BeanCity>).forEach {

                    // Each province is copied into a BeanCityIn with name, code and id so both
                    // picker columns share one type.
                    val city = BeanCityIn()
                    city.name = it.name
                    city.code = it.code
                    city.id = it.id

                    arrayProvince.add(city)
                    // Adding the child list in the same pass keeps arrayProvince and arrayCity
                    // aligned index for index.
                    arrayCity.add(it.child_list)
                }

                dismiss(this@ActivityDoctorRgister)

            }

            // Failure is left entirely to the base callback.
            override fun fail(e: Throwable?) {
                super.fail(e)
            }
        })
    }
}
