/*
 * Exercises the chat-record store with three saves from one sender, two of them sharing a message
 * id. A repeated id must replace the earlier record, and the unread count and conversation list
 * must reflect that. Marking the sender read must then clear the count.
 */
package com.weltatra.yizhiliao.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.weltatra.yizhiliao.entity.ChatRecord;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatRecordDaoTest {

    /**
     * Builds an unread record from uid 42 with a fixed time. Only the message id and text vary
     * between calls.
     */
    private static ChatRecord received(String messageId, String text) {
        ChatRecord record = new ChatRecord();
        record.setUid("42");
        record.setMessageID(messageId);
        record.setMessage(text);
        record.setLtime(1700000000000L);
        record.setReadState(0);
        return record;
    }

    @Test
    public void storesAndFindsChatRecords() {
        Application app = RuntimeEnvironment.getApplication();
        // Preferences are initialised and the user id is set before the DAO is initialised.
        ConfigPreferences.getInstance().init(app);
        ConfigPreferences.getInstance().setUserId("7");
        ChatRecordDao dao = ChatRecordDao.getInstance();
        dao.init(app);

        dao.saveOrUpdate(received("m1", "hello"));
        dao.saveOrUpdate(received("m2", "there"));
        // The same id m2 again: saveOrUpdate must replace the earlier record, not add a new one.
        dao.saveOrUpdate(received("m2", "there again"));

        assertEquals("there again", dao.findByMessageId("m2").getMessage());
        // The count is two, not three: m1 plus the replaced m2.
        assertEquals(2, dao.countUnread("42"));
        // The conversation list holds uid 42, with the newest saved text as its last content.
        assertEquals("42", dao.getRecordModels().get(0).getUid());
        assertEquals("there again", dao.getRecordModels().get(0).getLastContent());

        dao.markReadByUid("42");
        assertEquals(0, dao.countUnread("42"));
    }
}
