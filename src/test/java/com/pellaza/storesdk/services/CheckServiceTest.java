/*
 * Runs CheckService against the store server and checks what it leaves as the saved token,
 * depending on whether the server marks the app as bought.
 */
package com.pellaza.storesdk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pellaza.storesdk.Host;
import com.pellaza.storesdk.WithStoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.StoreUtils;

@RunWith(RobolectricTestRunner.class)
public class CheckServiceTest extends WithStoreServer {

    private void runCheck() throws InterruptedException {
        // create() then startCommand(0, 1) runs one check; the wait ends when the service calls
        // stopSelf, which it does both on a result and on an error.
        CheckService service = Robolectric.buildService(CheckService.class).create().startCommand(0, 1).get();
        Host.await(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void appNotBoughtLosesItsToken() throws Exception {
        StoreUtils.savePreference(app, "token", server.issueToken());
        runCheck();
        assertEquals("", StoreUtils.getPreference(app, "token"));
    }

    @Test
    public void boughtAppKeepsAReplacedToken() throws Exception {
        server.markBought("com.hahadev.voicechangerfunnyeffectapps");
        StoreUtils.savePreference(app, "token", "never-issued");
        runCheck();
        // onResult only ever empties the token, so the new non-empty value comes from the check
        // call replacing a rejected token.
        String token = StoreUtils.getPreference(app, "token");
        assertNotEquals("never-issued", token);
        assertNotEquals("", token);
    }
}
