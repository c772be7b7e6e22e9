package obnovik.com.dddcoker.tools;

import android.app.Activity;
import android.content.Intent;
import java.io.File;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as Android would (BaseApplication, then the launcher or -Dapp.activity with
 * -Dapp.extras=key=value,...), taps "allow" on a permission request, draws each screen once as it is shown (as a
 * device would, so what a screen loads on its first frame loads during the wait), follows the screens it opens for
 * -Dapp.wait milliseconds, then prints the view tree of the screen it ends on and writes -Dapp.png.
 * Robolectric's sandbox is set up by its JUnit runner, so main() drives that runner. Not named *Test.
 */
public class AppMain {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Launch.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            String name = System.getProperty("app.activity", "obnovik.com.dddcoker.publish.activity.ActivitySplash");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
            String extras = System.getProperty("app.extras", "");
            for (String pair : extras.split(",")) {
                if (pair.contains("=")) {
                    intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
            @SuppressWarnings("unchecked")
            Activity activity = AppDriver.start((Class<? extends Activity>) Class.forName(name), intent);
            AppDriver.allowPermissions(activity);
            AppDriver.draw(activity);
            long end = System.currentTimeMillis() + Long.getLong("app.wait", 3000);
            for (Activity next; (next = AppDriver.next(end - System.currentTimeMillis())) != null; ) {
                activity = next;
                AppDriver.allowPermissions(activity);
                AppDriver.draw(activity);
            }
            StringBuilder tree = new StringBuilder();
            AppDriver.dump(activity.getWindow().getDecorView(), "", tree);
            System.out.print(tree);
            File out = new File(System.getProperty("app.png", "target/app.png"));
            AppDriver.screenshot(activity, out);
            System.out.println("started " + name + " in " + activity.getApplication().getClass().getName()
                    + "; ended on " + activity.getClass().getName() + "; screenshot " + out.getAbsolutePath());
        }
    }
}
