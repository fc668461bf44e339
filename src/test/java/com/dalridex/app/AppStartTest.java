/*
 * Checks where the app goes on start. With no stored token, or with the server unreachable, it
 * opens the login screen and finishes the main one. With a valid token it swaps the stored token
 * for a new one the server knows and shows two tabs.
 */
package com.dalridex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.design.widget.TabLayout;

import com.dalridex.app.activity.LoginActivity;
import com.dalridex.app.activity.TabMainActivity;

import org.junit.Test;

public class AppStartTest extends AppTestBase {

    @Test
    public void startWithoutTokenOpensLogin() {
        TabMainActivity main = launch(TabMainActivity.class);
        follow(LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void startWithServerDownOpensLogin() throws Exception {
        signIn();
        // Status 0 stops the stub so requests fail on the network, and the token is already stored
        // by then.
        failRequests(0);
        TabMainActivity main = launch(TabMainActivity.class);
        follow(LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void startWithTokenRefreshesItAndShowsTabs() throws Exception {
        String token = signIn();
        TabMainActivity main = launch(TabMainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tl_layout);
        waitFor("tabs", () -> tabs.getTabCount() == 2);
        String stored = app().getSharedPreferences("qc_lot", Context.MODE_PRIVATE).getString("token", "");
        // The stored token must have changed and yet still be one the server has issued.
        assertNotEquals(token, stored);
        assertTrue(server.state().getJSONObject("tokens").containsKey(stored));
        assertEquals("首页", tabs.getTabAt(0).getText().toString());
        assertEquals("我的", tabs.getTabAt(1).getText().toString());
    }
}
