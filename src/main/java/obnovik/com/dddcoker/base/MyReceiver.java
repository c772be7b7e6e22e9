/*
 * Handles broadcasts from the push library by dispatching on the intent action string. onReceive
 * first passes the extras to printBundle, then reads the value tied to each action. Only the
 * opened-notification branch takes visible action: it relaunches the app with the push extras.
 * Every exception thrown in the handler is logged rather than rethrown.
 */
package obnovik.com.dddcoker.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	/**
	 * Log tag used for the failure message written in onReceive's catch block.
	 */
	private static final String TAG = "JIGUANG-Example";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// getExtras returns null when the intent carries no extras; the next call then throws
			// and ends up in the catch below.
			Bundle bundle = intent.getExtras();
			printBundle(bundle);
			bundle.getString("cn.jpush.android.EXTRA");

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				bundle.getString("cn.jpush.android.REGISTRATION_ID");
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				processCustomMessage(context, bundle);
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				// Builds this package's own launch intent and copies every push extra onto it, so
				// the started activity can read them. A missing launch intent or a failed start is
				// caught below.
				Intent mintent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				mintent.putExtras(bundle);
				context.startActivity(mintent);
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				// rich push callbacks are ignored
			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			}
		} catch (Exception e) {
			// Catching here keeps a malformed broadcast from escaping onReceive.
			Log.e(TAG, "Failed to handle push broadcast", e);
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Writes one line per extra, reading the notification id as an int and the connection flag
		// as a boolean so they print as values. The JSON extra is expanded into one line per JSON
		// key; for example, {"a":"1"} gives key:cn.jpush.android.EXTRA, value: [a - 1].
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty or absent JSON extra is skipped entirely rather than parsed.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					continue;
				}

				// A JSON parse failure drops only this key's lines; lines already built for other
				// keys are kept.
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
	}
}
