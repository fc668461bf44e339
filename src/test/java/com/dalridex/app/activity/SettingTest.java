/*
 * Walks the settings screen from the user tab. The test flips the sound switch twice and checks
 * both the "audio" preference and the switch icon, then opens the about screen, then logs out and
 * expects an empty stored token, the main screen finishing and the login screen started.
 */
package com.dalridex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.dalridex.app.AppTestBase;
import com.dalridex.app.R;
import com.dalridex.app.fragment.UserFragment;

import org.junit.Test;

public class SettingTest extends AppTestBase {

    private static int icon(ImageView view) {
        // Resource id of the drawable, compared with the on and off mipmaps.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsSwitchSoundShowAboutAndLogOut() throws Exception {
        UserFragment user = openUserTab();
        TabMainActivity main = (TabMainActivity) user.getActivity();
        user.findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = follow(SettingActivity.class);

        SharedPreferences prefs = app().getSharedPreferences("qc_lot", Context.MODE_PRIVATE);
        ImageView sound = setting.findViewById(R.id.iv_switch);
        // The switch starts off and each click stores the matching boolean right away.
        assertEquals(R.mipmap.ic_news_off, icon(sound));
        click(setting, R.id.iv_switch);
        assertTrue(prefs.getBoolean("audio", false));
        assertEquals(R.mipmap.ic_news_on, icon(sound));
        click(setting, R.id.iv_switch);
        assertFalse(prefs.getBoolean("audio", true));
        assertEquals(R.mipmap.ic_news_off, icon(sound));

        click(setting, R.id.rl_aboutus);
        AboutusActivity about = follow(AboutusActivity.class);
        assertEquals("Dalridex商家", text(about, R.id.tv_appname));
        assertEquals("版本号：1.0", text(about, R.id.tv_version));

        click(setting, R.id.tv_exit);
        // The null default separates a token overwritten with "" from one that was removed, and
        // the test expects "".
        assertEquals("", prefs.getString("token", null));
        assertTrue(main.isFinishing());
        follow(LoginActivity.class);
    }
}
