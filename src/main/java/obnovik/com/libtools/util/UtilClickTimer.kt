/*
 * Debounces clicks: check returns true once, then false until a task on one reused Timer restores
 * the shared flag 300 ms later.
 */
package obnovik.com.libtools.util

import android.util.Log
import java.util.Timer
import java.util.TimerTask

class UtilClickTimer {

    companion object {
        var timer: Timer? = null
        @Volatile
        var canClick = true
        @Synchronized
        fun check(): Boolean {
            var result = canClick
            if (canClick) {
                canClick = false
                if (timer == null) {
                    timer = Timer()
                }
                // The reset runs on the Timer thread, which is why canClick is @Volatile; check
                // itself is @Synchronized.
                timer!!.schedule(object : TimerTask() {
                    override fun run() {
                        canClick = true
                    }
                }, 300)

            }
            Log.e("1123", "检测$result")
            return result
        }
    }

}
