/*
 * Binds each credential row: tapping the row opens a one-image gallery picker only when that
 * position's entry converts to a nonzero number, and tapping the delete label removes the entry
 * from the register activity's list and refreshes the adapter. The delete label is hidden for
 * nonzero entries and shown otherwise.
 */
package obnovik.com.dddcoker.doctor.activity

import android.view.View
import com.coorchice.library.SuperTextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import unnamed.bindClick
import unnamed.toIntZero
import obnovik.com.dddcoker.R
import obnovik.com.libtools.base.ViewDecoration

/**
 *
 * 证件列表item样式
 *
 */

class CredentialDecoration(private val rgister: ActivityDoctorRgister) : ViewDecoration() {
    override fun decoration(view: View?, position: Int) {
        super.decoration(view, position)
        val tvDel = view!!.findViewById<SuperTextView>(R.id.tvDel)
        rgister.bindClick(tvDel
        ) {
            // The captured position must still match the list index. The full notifyDataSetChanged
            // rebinds every row, so rows after a removed one get their shifted positions again.
            rgister.arrayCredentials.removeAt(position)
            rgister.adapterCredentials.notifyDataSetChanged()
        }

        rgister.bindClick(view) {
            if (rgister.arrayCredentials[position].toIntZero() != 0)
                PictureSelector.create(rgister.mContext)
                    .openGallery(PictureMimeType.ofImage())
                    .compress(true)
                    .maxSelectNum(1)
                    .forResult(188)
        }

        if (rgister.arrayCredentials[position].toIntZero() != 0)
            tvDel.visibility = View.GONE
        else
            tvDel.visibility = View.VISIBLE
    }
}
