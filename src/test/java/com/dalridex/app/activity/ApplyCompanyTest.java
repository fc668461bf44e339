/*
 * Exercises the company application screen against the stub server. A valid application is stored
 * with the signed-in token, and its success dialog closes the screen. A network failure shows the
 * not-connected toast, and invalid fields toast without sending; applications() reads the stored
 * list from the stub's state.
 */
package com.dalridex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.AppTestBase;
import com.dalridex.app.R;
import com.dalridex.app.utils.ConstantUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ApplyCompanyTest extends AppTestBase {

    private static JSONArray applications() {
        return server.state().getJSONArray("applications");
    }

    /**
     * Types the three fields and taps apply. click idles the main looper, so a validation toast is
     * already showing when this returns.
     */
    private static void fill(ApplyCompanyActivity apply, String company, String name, String phone) {
        type(apply, R.id.et_companyname, company);
        type(apply, R.id.et_username, name);
        type(apply, R.id.et_phone, phone);
        click(apply, R.id.tv_apply);
    }

    @Test
    public void applyStoresApplicationAndDialogClosesScreen() throws Exception {
        // signIn stores the token, so the stored application must carry that same token.
        String token = signIn();
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_company);
        ApplyCompanyActivity apply = follow(ApplyCompanyActivity.class);
        fill(apply, "海棠小馆", "张三", "13700137000");
        waitFor("application stored", () -> applications().size() == 1);
        JSONObject stored = applications().getJSONObject(0);
        assertEquals("海棠小馆", stored.getString("companyName"));
        assertEquals("张三", stored.getString("name"));
        assertEquals("13700137000", stored.getString("mobile"));
        assertEquals(token, stored.getString("token"));
        waitFor("success dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping the dialog's rl_dialog view is what finishes the screen.
        dialog.findViewById(R.id.rl_dialog).performClick();
        waitFor("screen closed", apply::isFinishing);
    }

    @Test
    public void networkFailureShowsNetworkToast() throws Exception {
        ApplyCompanyActivity apply = launch(ApplyCompanyActivity.class);
        // Requests fail only from here on, after the screen has launched.
        failRequests(0);
        fill(apply, "海棠小馆", "张三", "13700137000");
        waitForToast(ConstantUtil.NET_NOT_CONNECTED);
    }

    @Test
    public void blankOrBadFieldsShowToastsAndSendNothing() {
        ApplyCompanyActivity apply = launch(ApplyCompanyActivity.class);
        fill(apply, "", "张三", "13700137000");
        assertEquals("请输入商户名称", ShadowToast.getTextOfLatestToast());
        // A name of one space counts as blank.
        fill(apply, "海棠小馆", " ", "13700137000");
        assertEquals("请输入商户负责人名称", ShadowToast.getTextOfLatestToast());
        fill(apply, "海棠小馆", "张三", "");
        assertEquals("请输入商户负责人电话", ShadowToast.getTextOfLatestToast());
        // Seven digits fail the 11-digit check; the expected text is the toast UIUtils.isPhone
        // shows.
        fill(apply, "海棠小馆", "张三", "1370013");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // None of the four attempts reached the server's store.
        assertTrue(applications().isEmpty());
    }
}
