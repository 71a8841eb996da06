/*
 * Edits the user's own profile and checks each change both on screen and on the server.
 * Sub-screens are launched from the intent the profile screen just sent (forResult), and their
 * results are passed back with returnResult, completing the result round trip. The first test
 * changes the nickname and picks a province and city from a list the app downloads. The second
 * sets a birthday through the date dialog, a gender through the selection screen and, under a
 * different server config, a country; it then confirms that a new sign-in shows the saved gender.
 */
package com.weltatra.yizhiliao.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.live.toyal.R;
import com.weltatra.yizhiliao.model.ConfigManager;
import com.weltatra.yizhiliao.model.LocationManager;
import com.weltatra.yizhiliao.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelfInfoActivityTest {

    /** Starts the screen the app just asked for, from the Intent it sent. */
    private static <A extends Activity> A forResult(Class<A> screen) {
        // Fails at once if the app started a different screen from the one the test is about to
        // drive.
        Intent sent = nextStarted();
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        return launch(screen, sent);
    }

    /** Hands the finished screen's result back to the screen that asked for it. */
    private static void returnResult(Activity from, Activity to) {
        // The child's own launch intent serves as the request intent; forResult launched the child
        // from the very intent the parent sent.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A new nickname is saved through the edit screen, and a province and city picked from the downloaded list. */
    @Test
    public void editsNicknameAndAddress() throws Exception {
        grantPermissions();
        String key = signInNew().get("appkey").getAsString();
        Field loaded = LocationManager.class.getDeclaredField("countries");
        loaded.setAccessible(true);
        // Nulling the cached list makes the screen fetch the province data again, which the test
        // later waits for through the city file.
        loaded.set(LocationManager.getInstance(), null); // a fresh install: no province list yet
        SelfInfoActivity a = launch(SelfInfoActivity.class, null);

        click(a, R.id.nickNameLayout);
        EditSaveActivity edit = forResult(EditSaveActivity.class);
        // The surrounding spaces are typed on purpose; the name shown afterwards must come out
        // trimmed.
        type(edit, R.id.contentEdit, "  Nova  ");
        click(edit, R.id.saveTv);
        waitFor(edit::isFinishing);
        returnResult(a, edit);
        assertEquals("Nova", text(a, R.id.selfnameTv));

        // The location list only has rows once the downloaded data has been written to the
        // internal city file.
        waitFor(() -> !FileUtils.readInternalFile("city").isEmpty());
        click(a, R.id.locationLayout);
        ListViewActivity list = forResult(ListViewActivity.class);
        ListView rows = list.findViewById(R.id.listview);
        // Lets queued UI work run so the list has laid out its rows. The first click picks the
        // province at position 1; the second, on the refreshed list, picks the city at position 1.
        advance(100);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        advance(100);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        returnResult(a, list);
        assertEquals("Jawa Barat-Bandung", text(a, R.id.selfAddressTv));
        // Polls until the server's account shows the picked city, because the save happens after
        // the screen updates. waitFor then returns that data object for the checks below.
        JsonObject me = waitFor(() -> {
            JsonObject d = api("GET", "api/v3.1.0/account", key, null).getAsJsonObject("data");
            return d.get("city").getAsInt() == 3273 ? d : null;
        });
        assertEquals("Nova", me.get("nickname").getAsString());
        assertEquals(32, me.get("province").getAsInt());
        waitFor(() -> "Saved".equals(latestToast()));
    }

    /** A birthday (never in the future) is posted as epoch ms, in the Arabic region a country by its ISO code, and the gender picked; a new start shows it. */
    @Test
    public void postsBirthdayAndCountry() {
        grantPermissions();
        JsonObject login = signInNew();
        String key = login.get("appkey").getAsString();
        // With this server config, the location row opens the country list instead of the province
        // list opened in the first test.
        new ConfigManager().setServerConfig(2);
        SelfInfoActivity a = launch(SelfInfoActivity.class, null);

        click(a, R.id.birthLayout);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog's upper bound must not lie after now, so a future birthday cannot be chosen.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        // DatePickerDialog months are zero-based, so 5 is the sixth month; the text check below
        // depends on this.
        picker.updateDate(1995, 5, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        advance(0);
        assertEquals("1995-06-15", text(a, R.id.selfBirthTv));

        click(a, R.id.sexLayout);
        SexSelectActivity sex = forResult(SexSelectActivity.class);
        click(sex, R.id.femaleLayout);
        waitFor(sex::isFinishing);
        returnResult(a, sex);
        assertEquals("Female", text(a, R.id.selfsexTv));

        click(a, R.id.locationLayout);
        ListCountryActivity countries = forResult(ListCountryActivity.class);
        ListView rows = countries.findViewById(R.id.listview);
        int indonesia = -1;
        // Finds the row by its label rather than a fixed index; the last match wins, and -1 stays
        // if no row matches.
        for (int i = 0; i < rows.getCount(); i++) if ("Indonesia".equals(rows.getItemAtPosition(i))) indonesia = i;
        rows.performItemClick(null, indonesia, indonesia);
        returnResult(a, countries);
        assertEquals("Indonesia", text(a, R.id.selfAddressTv));
        JsonObject me = waitFor(() -> {
            JsonObject d = api("GET", "api/v3.1.0/account", key, null).getAsJsonObject("data");
            return d.get("country").getAsInt() == 360 ? d : null;
        });
        // The birthday comes back as epoch milliseconds and is formatted in the default time zone
        // to compare with the picked day.
        assertEquals("1995-06-15", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(me.get("birthday").getAsLong())));
        // Picking female is stored as gender 0 on the server.
        assertEquals(0, me.get("gender").getAsInt());
        // Signing in again reloads the account, so the gender shown comes from the server and not
        // from the earlier screen.
        signIn(login); // the account as a new start loads it
        assertEquals("Female", text(launch(SelfInfoActivity.class, null), R.id.selfsexTv));
    }
}
