// Stand-in for PictureSelector's RxPermissions: request(...) emits true when every permission is granted; the
// missing ones are asked for through a headless fragment, which emits once the answer comes back.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import java.util.ArrayList;
import java.util.List;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) { this.activity = activity; }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions)
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            String[] ask = missing.toArray(new String[0]);
            if (ask.length == 0) {
                emitter.onNext(true);
                emitter.onComplete();
            } else if (activity instanceof FragmentActivity) {
                RequestFragment f = new RequestFragment();
                f.emitter = emitter;
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(f, null).commitNowAllowingStateLoss();
                f.requestPermissions(ask, 1);
            } else {
                // When the activity is not a FragmentActivity, this stub asks the system and emits
                // false at once without waiting for the answer, unlike RxPermissions, which
                // reports the user's choice.
                ActivityCompat.requestPermissions(activity, ask, 1);
                emitter.onNext(false);
                emitter.onComplete();
            }
        });
    }

    public static class RequestFragment extends Fragment {
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean all = grantResults.length > 0;
            for (int r : grantResults) all &= r == PackageManager.PERMISSION_GRANTED;
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (emitter != null) {
                emitter.onNext(all);
                emitter.onComplete();
            }
        }
    }
}
