/*
 * Tests the forgot-password flow: requesting a code, the countdown on the code button, and the
 * reset screen. Codes and passwords are read from the fake server's "codes" map and "accounts"
 * array. A test can therefore take the issued code from the server, or plant a code and launch the
 * reset screen directly with account and code extras. The validation test reads each toast right
 * after its click and checks that no further activity was started.
 */
package com.dalridex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.AppTestBase;
import com.dalridex.app.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PasswordResetTest extends AppTestBase {

    private static JSONObject codes() {
        return server.state().getJSONObject("codes");
    }

    /**
     * Linear search of the accounts, returning null when no account has that mobile.
     */
    private static String password(String phone) {
        for (Object o : server.state().getJSONArray("accounts")) {
            if (phone.equals(((JSONObject) o).getString("mobile"))) {
                return ((JSONObject) o).getString("password");
            }
        }
        return null;
    }

    /**
     * Returns only after the server has stored a code for PHONE, so callers can read it from
     * codes().
     */
    private ForgetPsdActivity requestCode() {
        ForgetPsdActivity forget = launch(ForgetPsdActivity.class);
        type(forget, R.id.et_account, PHONE);
        click(forget, R.id.tv_getcode);
        waitFor("code issued", () -> codes().containsKey(PHONE));
        return forget;
    }

    @Test
    public void getCodeIssuesCodeAndCountsDown() {
        ForgetPsdActivity forget = requestCode();
        TextView button = forget.findViewById(R.id.tv_getcode);
        assertFalse(button.isEnabled());
        // During the countdown the label is digits followed by "s".
        assertTrue(text(forget, R.id.tv_getcode).matches("\\d+s"));
        // idleFor advances the main looper's clock. After 30 seconds the remaining count must be
        // between 26 and 31, which leaves slack for when the countdown started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        int left = Integer.parseInt(text(forget, R.id.tv_getcode).replace("s", ""));
        assertTrue("seconds left " + left, left > 25 && left <= 31);
        assertFalse(button.isEnabled());
        // After 61 seconds in all the countdown is over: the label is back to its default text and
        // the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("验证码", text(forget, R.id.tv_getcode));
        assertTrue(button.isEnabled());
    }

    @Test
    public void resetWithCodeChangesPasswordAndOpensLogin() {
        ForgetPsdActivity forget = requestCode();
        type(forget, R.id.et_certify, codes().getString(PHONE));
        click(forget, R.id.tv_next);
        ResetPsdActivity reset = follow(ResetPsdActivity.class);
        type(reset, R.id.et_psd1, "newpass1");
        type(reset, R.id.et_psd2, "newpass1");
        click(reset, R.id.tv_submit);
        waitForToast("修改成功");
        // The server account now holds the new password.
        assertEquals("newpass1", password(PHONE));
        follow(LoginActivity.class);
    }

    @Test
    public void blankFieldsAndMismatchShowToasts() {
        ForgetPsdActivity forget = launch(ForgetPsdActivity.class);
        click(forget, R.id.tv_getcode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_account, PHONE);
        click(forget, R.id.tv_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The missing-code check stops before any activity is started.
        assertNull(shadowOf(app()).peekNextStartedActivity());

        // Launches the reset screen directly with extras, skipping the code step.
        Intent intent = new Intent(app(), ResetPsdActivity.class).putExtra("account", PHONE).putExtra("code", "111111");
        ResetPsdActivity reset = launch(ResetPsdActivity.class, intent);
        click(reset, R.id.tv_submit);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_psd1, "newpass1");
        click(reset, R.id.tv_submit);
        assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_psd2, "newpass2");
        click(reset, R.id.tv_submit);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeShowsServerMessageAndKeepsPassword() {
        // The planted code differs from the "999999" extra, so the server rejects the reset with
        // its own message, the password stays as it was and nothing new is started.
        codes().put(PHONE, "123123");
        Intent intent = new Intent(app(), ResetPsdActivity.class).putExtra("account", PHONE).putExtra("code", "999999");
        ResetPsdActivity reset = launch(ResetPsdActivity.class, intent);
        type(reset, R.id.et_psd1, "newpass1");
        type(reset, R.id.et_psd2, "newpass1");
        click(reset, R.id.tv_submit);
        waitForToast("验证码错误");
        assertEquals(PASSWORD, password(PHONE));
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }
}
