/*
 * Tests the home fragment's two lists against the fake server. The right list shows open ("valid")
 * serials; the left list shows accepted serials followed by today's accepted orders, newest first.
 * rows() binds each adapter position into a fresh holder and reduces it to text, and right() and
 * left() build the same text from server state, so the two can be compared exactly. Tests change
 * server state under its lock and call the fragment's timer callbacks directly rather than waiting
 * for timers. They cover refresh, accept, a destroyed fragment, a failed order request and sound
 * playback through SoundPool's Robolectric shadow.
 */
package com.dalridex.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.AppTestBase;
import com.dalridex.app.R;
import com.dalridex.app.activity.TabMainActivity;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.SoundUtils;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

public class HomeTest extends AppTestBase {

    @Test
    public void listsShowTheServersSerialsAndOrdersAndFollowTheRefresh() throws Exception {
        signIn();
        HomeFragment home = home(launch(TabMainActivity.class));
        // With the seeded state the left list starts with 5 rows and the right list with 3.
        assertEquals(5, rows(list(home, R.id.rv_left)).size());
        assertEquals(3, rows(list(home, R.id.rv_right)).size());

        // One open serial becomes accepted and a new open serial is added, so the right list stays
        // at 3 rows and the left list grows from 5 to 6.
        synchronized (server.state()) {
            JSONArray serials = server.state().getJSONArray("serials");
            JSONObject moved = open().get(0);
            moved.put("status", "accepted");
            // The clone is taken after the move, so it copies a serial that is still open and
            // keeps the status "valid".
            JSONObject added = open().get(0).clone();
            added.put("serial", "SN-NEW");
            added.put("companyusers", new JSONObject(Map.of("userName", "新用户", "mobile", "13700000009")));
            serials.add(added);
        }
        // Runs the list refresh at once instead of waiting for the timer.
        home.onListTimerTask();
        waitFor("refreshed lists", () -> rows(list(home, R.id.rv_left)).equals(left())
                && rows(list(home, R.id.rv_right)).equals(right()));
        assertTrue(rows(list(home, R.id.rv_right)).contains("待接单 新用户"));
        assertEquals(6, rows(list(home, R.id.rv_left)).size());
    }

    @Test
    public void acceptMarksTheSerialAndReloadsBothLists() throws Exception {
        signIn();
        HomeFragment home = home(launch(TabMainActivity.class));
        String serial = open().get(0).getString("serial");
        // Accepting the first right row moves it to the left list: right goes from 3 to 2, left
        // from 5 to 6.
        accept(home);
        waitFor("reloaded lists", () -> rows(list(home, R.id.rv_right)).size() == 2
                && rows(list(home, R.id.rv_left)).size() == 6);
        JSONObject row = serial(serial);
        assertEquals("accepted", row.getString("status"));
        assertEquals("1001", row.getString("suid"));
        assertEquals(right(), rows(list(home, R.id.rv_right)));
        assertEquals(left(), rows(list(home, R.id.rv_left)));
    }

    @Test
    public void aDestroyedHomeNoLongerAccepts() throws Exception {
        signIn();
        ActivityController<TabMainActivity> first = Robolectric.buildActivity(TabMainActivity.class).setup();
        home(first.get());
        first.pause().stop().destroy();
        // A new login leaves the old token valid; the old fragment's first row now differs from the new one's.
        signIn();
        synchronized (server.state()) {
            JSONArray serials = server.state().getJSONArray("serials");
            // Removing and appending the same serial changes only the order of the array, not its
            // contents.
            serials.add(serials.remove(serials.indexOf(open().get(0))));
        }
        // Statuses are captured before the new screen opens, so the comparison below catches any
        // change from either fragment.
        Map<String, String> before = statuses();
        HomeFragment home = home(launch(TabMainActivity.class));
        String serial = open().get(0).getString("serial");
        accept(home);
        waitFor("reloaded list", () -> rows(list(home, R.id.rv_right)).size() < 3);
        // The sleep and the always-true wait give a stray accept from the destroyed fragment time
        // to reach the server before the second snapshot.
        Thread.sleep(300);
        waitFor("answers", () -> true);
        Map<String, String> after = statuses();
        // Drops every serial whose status did not change. Only the serial accepted through the new
        // fragment may remain.
        before.keySet().removeIf(k -> before.get(k).equals(after.get(k)));
        assertEquals(List.of(serial), new ArrayList<>(before.keySet()));
    }

    @Test
    public void failedTodayOrdersShowNetworkToastAndTheWaitingUsersAlone() throws Exception {
        signIn();
        HomeFragment home = home(launch(TabMainActivity.class));
        RecyclerView left = list(home, R.id.rv_left);
        synchronized (server.state()) {
            // Without the orders array, the request for today's orders fails.
            server.state().remove("orders");
        }
        home.onListTimerTask();
        waitForToast(ConstantUtil.NET_NOT_CONNECTED);
        // Scrolls to the end of the left list. The last row's position must be the accepted-serial
        // count minus 1, so the list shows only waiting users; with 5 accepted serials it is 4.
        left.scrollBy(0, 2000);
        View last = left.getChildAt(left.getChildCount() - 1);
        assertEquals(serials("accepted").size() - 1, left.getChildAdapterPosition(last));
    }

    @Test
    public void soundPlaysOnlyWithAudioOnAndLoadsAgainAfterUnload() throws Exception {
        signIn();
        ActivityController<TabMainActivity> first = Robolectric.buildActivity(TabMainActivity.class).setup();
        HomeFragment home = home(first.get());
        ShadowSoundPool pool = shadowOf(soundPool());
        pool.clearPlayed();
        // With audio not turned on, the sound callback plays nothing.
        home.onSoundTimerTask();
        assertFalse(pool.wasResourcePlayed(R.raw.newmessage));

        app().getSharedPreferences("qc_lot", Context.MODE_PRIVATE).edit().putBoolean("audio", true).commit();
        home.onSoundTimerTask();
        assertTrue(pool.wasResourcePlayed(R.raw.newmessage));
        // Keeps the sound id from the first load so it can be compared after the reload.
        int unloaded = pool.getResourcePlaybacks(R.raw.newmessage).get(0).soundId;

        // After the first activity is destroyed, a new home must load the sound again, so its
        // playback has a different sound id.
        first.pause().stop().destroy();
        pool.clearPlayed();
        home(launch(TabMainActivity.class)).onSoundTimerTask();
        List<ShadowSoundPool.Playback> again = pool.getResourcePlaybacks(R.raw.newmessage);
        assertFalse(again.isEmpty());
        assertNotEquals(unloaded, again.get(again.size() - 1).soundId);
    }

    /** The Home tab once its first refresh has filled the lists. */
    private static HomeFragment home(TabMainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tl_layout);
        // The home fragment is taken only once both tabs exist, as the first fragment the manager
        // holds.
        waitFor("tabs", () -> tabs.getTabCount() == 2);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        // Both lists being non-empty marks the first refresh as done.
        waitFor("home lists", () -> list(home, R.id.rv_right).getAdapter().getItemCount() > 0
                && list(home, R.id.rv_left).getAdapter().getItemCount() > 0);
        return home;
    }

    private static void accept(HomeFragment home) {
        RecyclerView right = list(home, R.id.rv_right);
        // The first row must be laid out before its accept button can be found and checked as
        // visible.
        waitFor("first right row", () -> right.findViewHolderForAdapterPosition(0) != null);
        View button = right.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_accept);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
    }

    private static RecyclerView list(HomeFragment home, int id) {
        return (RecyclerView) home.findViewById(id);
    }

    /** Each row as the list shows it: state, name and, for today's orders, the order number. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Fresh holders are created and bound for every position, so off-screen rows are read
            // as well and the result does not depend on the layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView orderNum = holder.itemView.findViewById(R.id.tv_orderNum);
            // The order number is appended only when its view is visible, which in left() is the
            // case only for today's orders.
            rows.add(((TextView) holder.itemView.findViewById(R.id.tv_state)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText()
                    + (orderNum.getVisibility() == View.VISIBLE ? " " + orderNum.getText() : ""));
        }
        return rows;
    }

    private static List<JSONObject> open() {
        return serials("valid");
    }

    private static List<JSONObject> serials(String status) {
        List<JSONObject> out = new ArrayList<>();
        // The filter runs under the state's lock and returns the live objects in server order.
        synchronized (server.state()) {
            for (Object o : server.state().getJSONArray("serials")) {
                if (status.equals(((JSONObject) o).getString("status"))) {
                    out.add((JSONObject) o);
                }
            }
        }
        return out;
    }

    private static JSONObject serial(String serial) {
        synchronized (server.state()) {
            // get() throws when no serial has that number, which fails the test.
            return server.state().getJSONArray("serials").stream().map(o -> (JSONObject) o)
                    .filter(s -> serial.equals(s.getString("serial"))).findFirst().get();
        }
    }

    private static Map<String, String> statuses() {
        // Takes a snapshot of each serial's status, so later changes to the server do not alter
        // it.
        Map<String, String> out = new HashMap<>();
        synchronized (server.state()) {
            for (Object o : server.state().getJSONArray("serials")) {
                out.put(((JSONObject) o).getString("serial"), ((JSONObject) o).getString("status"));
            }
        }
        return out;
    }

    /** The right list the server's state calls for: its open serials. */
    private static List<String> right() {
        List<String> out = new ArrayList<>();
        for (JSONObject s : open()) {
            out.add("待接单 " + s.getJSONObject("companyusers").getString("userName"));
        }
        return out;
    }

    /** The left list: accepted serials (waiting users), then today's accepted orders, newest first. */
    private static List<String> left() {
        List<String> out = new ArrayList<>();
        for (JSONObject s : serials("accepted")) {
            out.add("等待用户确认 " + s.getJSONObject("companyusers").getString("userName"));
        }
        List<JSONObject> today = new ArrayList<>();
        synchronized (server.state()) {
            for (Object o : server.state().getJSONArray("orders")) {
                JSONObject r = (JSONObject) o;
                // An order counts as today's when its createAt starts with the date in yyyy-MM-dd
                // form.
                if ("accepted".equals(r.getString("status")) && r.getString("createAt").startsWith(LocalDate.now().toString())) {
                    today.add(r);
                }
            }
        }
        // Sorts by the createAt text in descending order, so the newest order comes first.
        today.sort(Comparator.comparing((JSONObject r) -> r.getString("createAt")).reversed());
        for (JSONObject r : today) {
            out.add("今日订单 " + r.getJSONObject("companyusers").getString("userName") + " 订单号：" + r.getString("orderNum"));
        }
        return out;
    }

    private static SoundPool soundPool() throws Exception {
        // Reads the private mSoundPool field of the SoundUtils singleton by reflection, since the
        // tests need the pool's shadow.
        Field field = SoundUtils.class.getDeclaredField("mSoundPool");
        field.setAccessible(true);
        return (SoundPool) field.get(SoundUtils.getInstance());
    }
}
