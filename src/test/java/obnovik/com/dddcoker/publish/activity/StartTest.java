/*
 * Checks app start-up and the manifest. The first test starts the splash screen with no stored
 * login, grants its permission request, and expects the login screen with its controls shown. The
 * second walks the main source tree and the stubs/java tree and turns each .kt or .java path into
 * a class name. It loads the concrete Activity subclasses and asks the package manager for each
 * one, collecting the names it does not know.
 */
package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.base.BaseApplication;
import obnovik.com.dddcoker.tools.AppDriver;
import org.junit.Test;
import obnovik.com.dddcoker.tools.ServerTest;


public class StartTest extends ServerTest {

    @Test
    public void splashWithoutStoredLoginOpensLogin() {
        Activity splash = AppDriver.start(ActivitySplash.class, null);
        assertTrue(splash.getApplication() instanceof BaseApplication);
        // The assertion fails if AppDriver.allowPermissions reports false for the splash.
        assertTrue("the splash asks for the permissions", AppDriver.allowPermissions(splash));
        Activity next = AppDriver.next(3000);
        assertTrue(next instanceof ActivityLogin);
        // Each of the five login controls must be visible on the screen that follows the splash.
        for (int id : new int[]{R.id.etAccount, R.id.etPwd, R.id.btnLogin, R.id.tvRegister, R.id.tvForgetPwd}) {
            assertEquals(View.VISIBLE, next.findViewById(id).getVisibility());
        }
        assertEquals("登录", ((TextView) next.findViewById(R.id.btnLogin)).getText().toString());
    }

    /** Each screen of the app's sources (and of the stand-ins it opens) is declared in the manifest. */
    @Test
    public void everyActivityOfTheSourcesIsDeclared() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        List<String> undeclared = new ArrayList<>();
        int screens = 0;
        // Both paths are relative to the directory the tests run in.
        for (String dir : new String[]{"src/main/java", "stubs/java"}) {
            Path root = Paths.get(dir);
            try (Stream<Path> files = Files.walk(root)) {
                // Casting the iterator method reference to Iterable lets the stream be used in a
                // for-each loop; try-with-resources closes the directory walk.
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().matches(".*\\.(kt|java)"))::iterator) {
                    // Example: obnovik/com/dddcoker/publish/activity/ActivitySplash.kt becomes
                    // obnovik.com.dddcoker.publish.activity.ActivitySplash.
                    String name = root.relativize(f).toString().replaceAll("\\.(kt|java)$", "").replace('/', '.');
                    Class<?> c;
                    try {
                        // Passing false loads the class without running its static initializers.
                        c = Class.forName(name, false, getClass().getClassLoader());
                    } catch (ClassNotFoundException notAClass) {
                        // A file whose path names no loadable class is skipped.
                        continue;
                    }
                    // Only concrete Activity subclasses count; abstract ones cannot be started and
                    // need no manifest entry.
                    if (!Activity.class.isAssignableFrom(c) || Modifier.isAbstract(c.getModifiers())) continue;
                    screens++;
                    try {
                        // getActivityInfo throws NameNotFoundException when the manifest has no
                        // entry for the component.
                        app.getPackageManager().getActivityInfo(new ComponentName(app, c), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        undeclared.add(name);
                    }
                }
            }
        }
        // The floor of 40 makes the test fail if the walk finds few activities, instead of passing
        // on an empty list.
        assertTrue(String.valueOf(screens), screens >= 40);
        // Comparing with "[]" prints every undeclared name in the failure message.
        assertEquals("[]", undeclared.toString());
    }
}
