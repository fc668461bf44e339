package com.dalridex.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Static helpers for network state, toasts, logging, input checks, images and dates. All of them
 * use UILApplication's context where none is passed.
 */
public class UIUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern SPECIAL_CHAR = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"\\-_！￥…（）—【】‘；：”“’。，、？《》·]");

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) UILApplication.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Every caller is on the main thread.
     */
    public static void showToast(String msg) {
        Toast.makeText(UILApplication.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void setLogInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * An 11-digit mainland mobile number. A rejected number shows its own toast, since no caller
     * does.
     */
    public static boolean isPhone(String phone) {
        if (phone != null && PHONE.matcher(phone).matches()) {
            return true;
        }
        showToast("请输入正确的手机号");
        return false;
    }

    /**
     * Typed or pasted text containing a special character is dropped as a whole. The filter is
     * added after any filters the EditText already has, such as a length limit.
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (SPECIAL_CHAR.matcher(source.subSequence(start, end)).find()) {
                    return "";
                }
                return null;
            }
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }

    /**
     * Loads url into imageView. placeholder shows while loading and error shows on failure; -1
     * means none. The two flags are false at every call and are not used.
     */
    public static void setNetImg(Context context, final String url, final ImageView imageView,
                                 int placeholder, final int error, boolean flag1, boolean flag2) {
        if (placeholder != -1) {
            imageView.setImageResource(placeholder);
        }
        // A recycled row may be bound to another url before this one arrives; the tag keeps the
        // late image off it.
        imageView.setTag(url);
        OkhttpUtil.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                setLogInfo("okhttp", "failed");
                show(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Bitmap bitmap = null;
                if (response.isSuccessful()) {
                    byte[] bytes = response.body().bytes();
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
                response.close();
                show(bitmap);
            }

            private void show(final Bitmap bitmap) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(imageView.getTag())) {
                            return;
                        }
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else if (error != -1) {
                            imageView.setImageResource(error);
                        }
                    }
                });
            }
        });
    }

    /**
     * A local resource is shown at once; placeholder, error and the flags play no part.
     */
    public static void setNetImg(Context context, int resId, ImageView imageView,
                                 int placeholder, int error, boolean flag1, boolean flag2) {
        imageView.setTag(null);
        imageView.setImageResource(resId);
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date parseDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String date2Str(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
