package com.weltatra.yizhiliao.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide state and helpers: the session token used during sign-up, the chat partner on screen,
 * the channel codes of the regions, the folders on external storage, and date and text formats.
 */
public class CommonUtils {

    /**
     * The appkey of an account whose sign-up is still in progress (profile steps); ApiClient sends
     * it instead of the stored "apikey" while it is non-empty.
     */
    public static String token = "";

    /**
     * The uid of the user whose chat screen is open, "" when none is.
     */
    public static String account = "";

    /**
     * The app's channel code for each server region (index = serverCountry). It names the channel
     * in the user-agent and the push topics.
     */
    public static final String[] appCodes = {"global", "id", "ar", "vn"};

    public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videochat";
    public static final String deviceIdPath = "/.device_id";
    public static final String baseDir = storageRoot;
    public static final String avatarDir = storageRoot + "/avatar";
    public static final String videoDir = storageRoot + "/video";
    public static final String captureDir = storageRoot + "/capture";
    public static final String disconnectDir = storageRoot + "/imlib";

    static {
        for (String dir : new String[]{avatarDir, videoDir, captureDir, disconnectDir}) {
            new File(dir).mkdirs();
        }
    }

    /**
     * Applies the locale of the "language" index (LocaleConfig.supportedLocales; outside it the
     * device default) to the app's resources. WebView screens call it again because creating a
     * WebView resets the locale.
     */
    public static void setAppState(int language) {
        Locale locale = language >= 0 && language < LocaleConfig.supportedLocales.length
                ? LocaleConfig.supportedLocales[language] : Locale.getDefault();
        Resources res = MyApplication.getInstance().getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Shown on the main thread, so it may be called from a worker thread.
     */
    public static void showToast(final Context context, final String msg) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    /** A file of that name in the capture folder. */
    public static String resolvePath(String fileName) {
        return captureDir + "/" + fileName;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Today's date as "yyyyMMdd", used as a folder name for uploads. */
    public static String getCurrentDate() {
        return formatDate("yyyyMMdd", System.currentTimeMillis());
    }

    public static String formatDate(String pattern, long time) {
        return formatWithPattern(new SimpleDateFormat(pattern, Locale.US), time);
    }

    public static String formatWithPattern(SimpleDateFormat format, long time) {
        return format.format(new Date(time));
    }

    /**
     * A chat time: the clock time for today (12- or 24-hour as the device is set), with the date
     * in front for earlier days.
     */
    public static String formatChatTime(Context context, long time) {
        String clock = DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
        boolean today = formatDate("yyyyMMdd", time).equals(getCurrentDate());
        return formatDate(today ? clock : "yyyy-MM-dd " + clock, time);
    }

    /** Whether two message times lie less than a minute apart. */
    public static boolean isWithinMinute(long time, long previousTime) {
        return Math.abs(time - previousTime) < 60 * 1000L;
    }

    /** Whether an account registered at registerTime (ms) is less than two weeks old. */
    public static boolean isWithinTwoWeeks(Context context, long registerTime) {
        return System.currentTimeMillis() - registerTime < 14 * 24 * 3600 * 1000L;
    }

    /**
     * "-1" while the user counts as online (active within the last 3 minutes, heartbeats come
     * every 30 s); otherwise the whole hours since, e.g. "5 hours".
     */
    public static String formatTimeAgo(Context context, long lastActiveAt) {
        long elapsed = System.currentTimeMillis() - lastActiveAt;
        if (elapsed < 3 * 60 * 1000L) {
            return "-1";
        }
        return (elapsed / (3600 * 1000L)) + context.getString(R.string.hour);
    }

    /** A call length in seconds as "HH:MM:SS". */
    public static String formatHourMinSec(long seconds) {
        return TimeUtil.formatSeconds(seconds);
    }

    /** The remaining call minutes as "MM:SS". */
    public static String formatDuration(int minutes) {
        return TimeUtil.formatMinutesSeconds(minutes * 60L);
    }

    /** Whole years from the birthday (ms) to today. */
    public static int getAge(long birthday) {
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /** The month of the date, 0 for January as in Calendar. */
    public static int getMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.MONTH);
    }

    public static int getDayOfMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** gender 1 is male, any other value female. */
    public static String getSexText(Context context, int gender) {
        return context.getString(gender == 1 ? R.string.male : R.string.female);
    }
}
