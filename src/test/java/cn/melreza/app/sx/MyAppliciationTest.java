/*
 * Checks that the manifest's Application subclass is the one Robolectric created and that its
 * startup has already run: the static context getter returns that instance, Hawk storage is built,
 * and the API base URL equals the build's SERVER_URL.
 */
package cn.melreza.app.sx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorleren.baseandroiddevlibrary.http.ApiConfig;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppliciationTest {

    @Test
    public void manifestApplicationSetsUpStorageAndServer() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyAppliciation);
        assertSame(RuntimeEnvironment.getApplication(), MyAppliciation.getAppliciationContext());
        assertTrue(Hawk.isBuilt());
        assertEquals(BuildConfig.SERVER_URL, ApiConfig.BASE_SERVICE_URL);
    }
}
