package com.dalridex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.activity.TabMainActivity;
import com.dalridex.app.fragment.UserFragment;
import com.dalridex.app.utils.ConstantValues;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import merchantstub.MerchantStubServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the stub server once and points the app at it (before ConstantValues is first read),
 * resets its state for each test, and drives screens: launching them, following the activities
 * they start, and waiting for the server's answers to reach the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    protected static MerchantStubServer server;
    private static HttpServer outage;
    private static JSONObject issuedTokens;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = MerchantStubServer.start(0);
            System.setProperty("merchant.api", server.baseUrl());
        }
    }

    @Before
    public void resetServer() {
        if (outage != null) {
            outage.stop(0);
            outage = null;
            server = MerchantStubServer.start(server.port());
        }
        server.reset();
    }

    /**
     * Makes every request fail until the next test: on the network when status is 0, else with
     * that HTTP status and an empty body.
     */
    protected static void failRequests(int status) throws Exception {
        if (outage == null) {
            server.stop();
        } else {
            outage.stop(0);
        }
        outage = HttpServer.create(new InetSocketAddress("127.0.0.1", status == 0 ? 0 : server.port()), 0);
        outage.createContext("/", ex -> {
            ex.sendResponseHeaders(status, -1);
            ex.close();
        });
        outage.start();
    }

    @After
    public void closeScreens() throws Exception {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Makes the server reject every token it has issued (false), or accept them again (true). */
    protected static void acceptTokens(boolean accept) {
        synchronized (server.state()) {
            JSONObject tokens = server.state().getJSONObject("tokens");
            if (accept) {
                tokens.putAll(issuedTokens);
            } else {
                issuedTokens = tokens.clone();
                tokens.clear();
            }
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in on the server as the app would and stores the token where the app keeps it. */
    protected static String signIn() throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + ConstantValues.LOGIN)
                .post(new FormBody.Builder().add("phoneNumber", PHONE).add("passWord", PASSWORD).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String token = JSON.parseObject(response.body().string()).getJSONObject("data").getString("token");
            app().getSharedPreferences("qc_lot", Context.MODE_PRIVATE).edit().putString("token", token).commit();
            return token;
        }
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app(), type));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Waits until the app starts an activity of this type, then launches it with that intent. */
    protected <T extends Activity> T follow(Class<T> type) {
        waitFor("start of " + type.getSimpleName(), () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Runs the main looper until the condition holds; requests run on OkHttp's own threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Signs in, starts the main screen and selects the User tab; returns its fragment. */
    protected UserFragment openUserTab() throws Exception {
        signIn();
        TabMainActivity main = launch(TabMainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tl_layout);
        waitFor("tabs", () -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).select();
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) {
                return (UserFragment) f;
            }
        }
        throw new AssertionError("no UserFragment");
    }

    /** Drags the pull-to-refresh container: down at the list's top refreshes, up at its end loads more. */
    protected static void drag(RecyclerView list, boolean up) {
        list.scrollToPosition(up ? list.getAdapter().getItemCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layout = (ViewGroup) list.getParent();
        float from = layout.getHeight() / 2f;
        float to = from + (up ? -400 : 400);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float y = action == MotionEvent.ACTION_DOWN ? from : to;
            MotionEvent event = MotionEvent.obtain(t, t, action, 100, y, 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
