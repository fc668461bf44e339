/*
 * For each of six JPush intent actions, checks through Robolectric that exactly one receiver in
 * this package, a JPushRootReceiver, is registered for it, then sends the broadcast so that
 * receiver handles it.
 */
package com.dalridex.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import com.dalridex.app.AppTestBase;

import java.util.List;

import org.junit.Test;

public class PushReceiverTest extends AppTestBase {

    @Test
    public void manifestReceiverTakesTheSixJPushActions() {
        for (String action : new String[]{"REGISTRATION", "MESSAGE_RECEIVED", "NOTIFICATION_RECEIVED",
                "NOTIFICATION_OPENED", "ACTION_RICHPUSH_CALLBACK", "CONNECTION"}) {
            // setPackage limits resolution to this app, so receivers in other packages do not
            // count towards the expected size of one.
            Intent intent = new Intent("cn.jpush.android.intent." + action).setPackage(app().getPackageName());
            List<BroadcastReceiver> receivers = shadowOf(app()).getReceiversForIntent(intent);
            assertEquals(action, 1, receivers.size());
            assertTrue(action, receivers.get(0) instanceof JPushRootReceiver);
            app().sendBroadcast(intent);
            // Delivery is queued on the main looper; idling it runs the receiver before the next
            // action is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
