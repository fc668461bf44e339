/*
 * Drives the login screen through a typed phone number and password and checks the outcome in
 * three places: the "token" entry of the "qc_lot" shared preferences, the fake server's tokens and
 * pushIds maps, and the toasts. A successful login must also send the push registration ID under
 * the new token, open the main tab screen and finish the login screen. Invalid input, a wrong
 * password and failed requests must all leave no stored token.
 */
package com.dalridex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.AppTestBase;
import com.dalridex.app.R;
import com.dalridex.app.utils.ConstantUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    private static String storedToken() {
        // The empty default lets the tests treat "" as "no login stored".
        return app().getSharedPreferences("qc_lot", Context.MODE_PRIVATE).getString("token", "");
    }

    private static void submit(LoginActivity login, String phone, String password) {
        type(login, R.id.et_username, phone);
        type(login, R.id.et_psd, password);
        click(login, R.id.tv_submit);
    }

    @Test
    public void loginStoresTokenSendsPushIdAndOpensMain() {
        LoginActivity login = launch(LoginActivity.class);
        submit(login, PHONE, PASSWORD);
        // Login completes asynchronously, so the test waits for the token and then reads it again.
        waitFor("token stored", () -> !storedToken().isEmpty());
        String token = storedToken();
        assertTrue(server.state().getJSONObject("tokens").containsKey(token));
        JSONObject pushIds = server.state().getJSONObject("pushIds");
        waitFor("push id sent", () -> pushIds.containsKey(token));
        assertEquals(JPushInterface.getRegistrationID(app()), pushIds.getString(token));
        follow(TabMainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void blankOrBadInputShowsToastAndSendsNothing() {
        LoginActivity login = launch(LoginActivity.class);
        // Each validation toast is read right after the click with no wait, so these checks run
        // before any request. The empty tokens map then shows that nothing reached the server.
        submit(login, "  ", PASSWORD);
        assertEquals("请输入登录账号", ShadowToast.getTextOfLatestToast());
        submit(login, "12345", PASSWORD);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        submit(login, PHONE, " ");
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().getJSONObject("tokens").isEmpty());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStoresNoToken() {
        LoginActivity login = launch(LoginActivity.class);
        submit(login, PHONE, "wrong1");
        // The toast text comes from the server's answer to the wrong password.
        waitForToast("密码错误");
        assertEquals("", storedToken());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void networkFailureOrServerErrorShowsNetworkToast() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // A 500 response and the failRequests(0) case must both end in the same network toast.
        failRequests(500);
        submit(login, PHONE, PASSWORD);
        waitForToast(ConstantUtil.NET_NOT_CONNECTED);
        // Clears the recorded toasts so those from the first attempt don't count for the second.
        ShadowToast.reset();
        failRequests(0);
        submit(login, PHONE, PASSWORD);
        waitForToast(ConstantUtil.NET_NOT_CONNECTED);
        assertEquals("", storedToken());
    }
}
