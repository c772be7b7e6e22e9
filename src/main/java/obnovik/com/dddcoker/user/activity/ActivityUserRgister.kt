/*
 * Runs the user registration screen, which collects a name, a password entered twice, a province
 * and city, a phone number, an SMS code and an optional invitation code, then posts them to the
 * register endpoint. When the views are set up, it loads the province list from the network into
 * two parallel lists. Tapping the location row builds a two-level picker from those lists, and the
 * chosen item sets provinceID and cityID. A scanned QR result fills the invitation field, and
 * register sends it along with the other fields.
 */
package obnovik.com.dddcoker.user.activity

import android.Manifest
import android.content.Intent
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import android.support.constraint.ConstraintLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.coorchice.library.SuperTextView
import com.luck.picture.lib.permissions.RxPermissions
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.cyvaro.android.network.NetworkUtil
import kotlinx.android.synthetic.main.activity_user_register.*
import unnamed.bindClick
import unnamed.dismiss
import unnamed.getNetWorkHash
import unnamed.has
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.showSucess
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.bean.BeanCity
import obnovik.com.dddcoker.publish.bean.BeanCityIn
import obnovik.com.dddcoker.publish.util.UtilSendMessage

class ActivityUserRgister : BaseActivityDDDoc() {


    /**
     * Stays empty until a picker selection is made, and register refuses to submit while it is
     * empty.
     */
    var provinceID = ""
    /**
     * Holds the selected city id, or "-1" when the chosen province has no cities, so register's
     * non-empty check still passes.
     */
    var cityID = ""
    /**
     * Set only from a successful QR scan and sent as tuijian_code; it stays empty if nothing was
     * scanned.
     */
    var yaoqing = ""
    lateinit var pvOptions: OptionsPickerView<BeanCityIn>
    /**
     * Parallel to arrayCity: index i in both lists refers to the same province, and the picker
     * relies on this shared indexing.
     */
    var arrayProvince = ArrayList<BeanCityIn>()
    var arrayCity = ArrayList<List<BeanCityIn>>()

    override fun initFirst() {
        super.initFirst()
        // Pans the window instead of resizing it when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    override fun bindLayout(): Int {
        return R.layout.activity_user_register
    }

    override fun initView() {
        super.initView()
        setMTitle("用户注册")


        findViewById<SuperTextView>(R.id.tvFinish).setOnClickListener {
            register()
        }

        // Sends an SMS code to whatever is in etPhone; UtilSendMessage manages tvSendCode for the
        // countdown.
        bindClick(this, findViewById<TextView>(R.id.tvSendCode)) {
            val phone = etPhone.text.toString()
            UtilSendMessage.sendMsg(mContext, phone, tvSendCode)
        }

        // Hides the keyboard first so it does not cover the picker that opens next.
        findViewById<ConstraintLayout>(R.id.clLocation).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            initPicker()
        }
        UtilSendMessage.initTextView(this, tvSendCode)


        bindClick(this, ivScan) {
            // The scanner opens only if the camera permission is granted. Request code 1000 is the
            // value that onActivityResult matches.
            RxPermissions(this)
                    .request(Manifest.permission.CAMERA)
                    .subscribe { b ->
                        if (b) {
                            val intent3 = Intent(mContext, CaptureActivity::class.java)
                            startActivityForResult(intent3, 1000)
                        } else {
                            showErrorToast(this, "权限被拒绝 无法扫描")
                        }
                    }

        }

        getProvince()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A scanned QR code supplies the invitation code
        if (requestCode == 1000 && data != null) {
            val bundle = data.extras
            if (bundle == null) {
                return@onActivityResult
            }
            // The scanner reports success or failure through RESULT_TYPE; any other value is
            // ignored silently.
            if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                val result = bundle.getString(CodeUtils.RESULT_STRING)
                etYaoqing.setText(result)
                yaoqing = result!!
                Toast.makeText(this, "扫描成功", Toast.LENGTH_LONG).show()

            } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Posts with no parameters and converts each BeanCity into a BeanCityIn. Each province goes
     * into arrayProvince and its child_list goes into arrayCity at the same index. The loading
     * dialog is dismissed on both success and failure.
     */
    fun getProvince() {
        showLoading(this) {}
        NetworkUtil.doPost(this, Urls.API_GET_PROVINCE, null, object : NetworkUtil.BaseInterNetCallBack<ArrayList<BeanCity>>() {
            override fun success(t: Any?, msg: String) {
                super.success(t, msg)
                val listCity = t as ArrayList<BeanCity>
                for (city in listCity) {
                    val cityIn = BeanCityIn()
                    cityIn.name = city.name
                    cityIn.code = city.code
                    cityIn.id = city.id

                    arrayProvince!!.add(cityIn)
                    arrayCity!!.add(city.child_list)
                }
                dismiss(this@ActivityUserRgister)
            }

            override fun fail(e: Throwable?) {
                super.fail(e)
                dismiss(this@ActivityUserRgister)
            }
        })
    }

    fun initPicker() {
        // options1 indexes the province and options2 indexes a city within it. For example,
        // options1=2 and options2=0 set provinceID to arrayProvince[2].id and cityID to
        // arrayCity[2][0].id, and the label shows "province city".
        pvOptions = OptionsPickerBuilder(mContext, OnOptionsSelectListener { options1, options2, options3, v ->
            if (options1 !in arrayProvince!!.indices) {
                pvOptions!!.dismiss()
                return@OnOptionsSelectListener
            }
            provinceID = arrayProvince!![options1].id
            if (arrayCity!![options1] != null && arrayCity!![options1].size > 0) {
                cityID = arrayCity!![options1][options2].id
                tvCity.text = arrayProvince!![options1].name + " " + arrayCity!![options1][options2].name
            } else {
                cityID = "-1"
                tvCity.text = arrayProvince!![options1].name
            }

            pvOptions!!.dismiss()
        }).build<BeanCityIn>()
        // Passing null as the third level limits the picker to two columns.
        pvOptions!!.setPicker(arrayProvince, arrayCity, null)
        pvOptions!!.show()
    }


    /**
     * Checks the fields in a fixed order and stops at the first failure, so the user sees only one
     * error toast at a time.
     */
    fun register() {
        val name = etName.text.toString()
        val phone = etPhone.text.toString()
        val pwd1 = etPwd1.text.toString()
        val pwd2 = etPwd2.text.toString()
        val code = etCode.text.toString()
        if (!has(name)) {
            showErrorToast(this, "请输入用户名")
            return
        }
        if (!has(pwd1)) {
            showErrorToast(this, "请输入密码")
            return
        }
        if (!has(pwd2)) {
            showErrorToast(this, "请输入确认密码")
            return
        }
        if (pwd1 != pwd2) {
            showErrorToast(this, "两次密码输入不一致")
            return
        }
        if (!has(provinceID) || !has(cityID)) {
            showErrorToast(this, "请选择省市")
            return
        }
        if (!has(phone)) {
            showErrorToast(this, "请输入电话号码")
            return
        }

        if (!has(code)) {
            showErrorToast(this, "请输入验证码")
            return
        }

        // Starts from the base map that getNetWorkHash returns, then adds the registration fields
        // to it.
        val netMap = getNetWorkHash(this)
        netMap["password"] = pwd1
        netMap["name"] = name
        netMap["province"] = provinceID
        netMap["city"] = cityID
        netMap["mobile"] = phone
        netMap["captcha"] = code
        netMap["tuijian_code"] = yaoqing




        // The register request is sent from inside the showLoading callback.
        showLoading(this) {
            NetworkUtil.doPost(this, Urls.API_USER_REGISTER, netMap, object : NetworkUtil.BaseInterNetCallBack<String>() {
                override fun success(t: Any?, msg: String) {
                    super.success(t, msg)
                    val json = t as String
                    dismiss(this@ActivityUserRgister)
                    // On success it shows the server message and closes this screen once that
                    // message is done.
                    showSucess(this@ActivityUserRgister, msg) {
                        finish()
                    }
                }

                override fun fail(e: Throwable?) {
                    super.fail(e)
                    dismiss(this@ActivityUserRgister)
                    showErrorToast(this@ActivityUserRgister, e?.message ?: "")
                }
            })
        }
    }
}
