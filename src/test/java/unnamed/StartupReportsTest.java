/*
 * Checks how StoreUtils records app starts in a file and submits them to the store server. Records
 * accumulate and each submission sends all of them. A rejected token is replaced before sending
 * again. Nothing happens without mounted storage, and deleteStartupFiles removes the startup and
 * close files.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.pellaza.storesdk.Host;
import com.pellaza.storesdk.WithStoreServer;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupReportsTest extends WithStoreServer {
    /**
     * One JSON key: 32 quoted hex digits, the app's package, a two-two-four digit date and a time,
     * followed by a colon.
     */
    private static final String LINE = "\"[0-9a-f]{32}-com\\.hahadev\\.voicechangerfunnyeffectapps-\\d\\d-\\d\\d-\\d{4}-\\d\\d:\\d\\d:\\d\\d\":";
    private final File startups = new File(app.getFilesDir(), "storemvr_startups.txt");
    private int successes;

    /**
     * Counts successful submissions so the tests can wait for each one.
     */
    private final StartupCallback callback = new StartupCallback() {
        @Override
        public void onSuccess() {
            successes++;
        }

        @Override
        public void onFailure() {
        }
    };

    @Test
    public void startupsAreRecordedAndAllSent() throws Exception {
        StoreUtils.savePreference(app, "token", server.issueToken());
        StoreUtils.saveAndSubmitStartup(app, callback, "first");
        Host.await(() -> successes == 1);
        StoreUtils.saveAndSubmitStartup(app, callback, "second");
        Host.await(() -> successes == 2);
        assertEquals(2, server.startups.size());
        // The second submission carries both records, first then second, in one JSON object.
        assertTrue(server.startups.get(1), server.startups.get(1).matches("\\{" + LINE + "\"first\"," + LINE + "\"second\"}"));
    }

    @Test
    public void rejectedTokenIsReplacedAndStartupsSentAgain() throws Exception {
        StoreUtils.savePreference(app, "token", "never-issued");
        StoreUtils.saveAndSubmitStartup(app, callback, "first");
        Host.await(() -> successes == 1);
        // The stale token is refused, a new one is fetched and the same records are sent again;
        // only the second send is recorded.
        assertEquals(Arrays.asList("SubmitAppStartup", "GetAppToken", "SubmitAppStartup"), server.actions);
        assertEquals(1, server.startups.size());
        assertNotEquals("never-issued", StoreUtils.getPreference(app, "token"));
    }

    @Test
    public void nothingIsRecordedWithoutStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        StoreUtils.saveAndSubmitStartup(app, callback, "first");
        // Neither is the file written nor a request sent.
        assertFalse(startups.exists());
        assertTrue(server.actions.isEmpty());
    }

    @Test
    public void deleteStartupFilesRemovesThem() throws Exception {
        File closes = new File(app.getFilesDir(), "storemvr_closes.txt");
        assertTrue(startups.createNewFile() && closes.createNewFile());
        StoreUtils.deleteStartupFiles(app);
        assertFalse(startups.exists() || closes.exists());
    }
}
