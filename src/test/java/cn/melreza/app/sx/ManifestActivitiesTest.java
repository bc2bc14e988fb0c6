/*
 * Starts every activity declared in the app's manifest under Robolectric and collects those whose
 * startup fails because a resource is missing or a layout cannot be inflated. Other startup errors
 * are ignored, so the test guards resource wiring rather than general activity behaviour.
 * Comparing against an empty list makes a failure report every broken activity at once.
 */
package cn.melreza.app.sx;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.InflateException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ManifestActivitiesTest extends AppTestBase {

    @Test
    public void everyManifestActivityStartsWithItsResources() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                // The intent names the class explicitly and carries no extras, so each activity
                // starts as if launched bare.
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
                        new Intent().setClassName(app, info.name)).setup();
                settle();
            } catch (Throwable e) {
                // The resource or inflate error may come wrapped in other exceptions, so the whole
                // cause chain is searched; the break keeps one entry per activity.
                for (Throwable t = e; t != null; t = t.getCause()) {
                    if (t instanceof Resources.NotFoundException || t instanceof InflateException) {
                        failed.add(info.name + ": " + t);
                        break;
                    }
                }
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }
}
