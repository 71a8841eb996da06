package com.weltatra.yizhiliao.activity;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.live.toyal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class InviteCodeActivityTest {

    @Before
    public void grant() {
        grantPermissions();
    }

    /** Entering someone's invite code binds the account to them: success is shown, the screen closes, and the inviter's history lists the new friend. */
    @Test
    public void enteredCodeBindsToInviter() {
        JsonObject inviter = signInNew();
        String key = inviter.get("appkey").getAsString();
        String code = api("GET", "api/account/share", key, null).getAsJsonObject("data").get("code").getAsString();
        JsonObject friend = signInNew();
        InviteCodeActivity screen = launch(InviteCodeActivity.class, null);
        type(screen, R.id.et_invite_code, code);
        click(screen, R.id.commitTv);
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.commit_succ), latestToast());
        JsonArray logs = api("GET", "api/account/profit/history", key, null).getAsJsonObject("data").getAsJsonArray("logs");
        assertEquals(friend.get("uid").getAsString(), logs.get(0).getAsJsonObject().get("sourceid").getAsString());
    }

    /** An empty code asks for one; a preset code (intend_data) is filled in; a second binding is refused with the server's message and the screen stays. */
    @Test
    public void emptyOrSecondCodeIsRefused() {
        JsonObject inviter = signInNew();
        String code = api("GET", "api/account/share", inviter.get("appkey").getAsString(), null).getAsJsonObject("data").get("code").getAsString();
        signInNew();
        InviteCodeActivity screen = launch(InviteCodeActivity.class, null);
        click(screen, R.id.commitTv);
        assertEquals(screen.getString(R.string.input_code), latestToast());

        InviteCodeActivity preset = launch(InviteCodeActivity.class, new Intent(app(), InviteCodeActivity.class).putExtra("intend_data", code));
        click(preset, R.id.commitTv);
        waitFor(preset::isFinishing);
        type(screen, R.id.et_invite_code, code);
        click(screen, R.id.commitTv);
        waitFor(() -> latestToast().contains("already used"));
        assertFalse(screen.isFinishing());
    }
}
