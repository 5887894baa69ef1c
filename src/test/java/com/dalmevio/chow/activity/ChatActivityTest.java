/*
 * Opens the chat from a home entry and checks the send button. Whitespace-only input adds no row,
 * while a real message adds one right-aligned row and clears the input field.
 */
package com.dalmevio.chow.activity;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** The "im" entry opens the chat with its user; a typed message is sent and shows as mine, a blank one is not sent. */
    @Test
    public void typedMessageIsSentAndShownInTheConversation() throws Exception {
        Jobs.tapEntry(Jobs.home(), "联系张三");
        ChatActivity chat = Jobs.next(ChatActivity.class);
        ListView list = (ListView) chat.findViewById(R.id.lv_chat);
        // This count is the baseline: the sent message must land at index `before`.
        int before = list.getAdapter().getCount();

        // Three spaces must leave the count unchanged, so blank input is not treated as a message.
        Jobs.type(chat, R.id.et_chat, "   ");
        Jobs.click(chat.findViewById(R.id.bt_chat_send));
        assertEquals(before, list.getAdapter().getCount());

        Jobs.type(chat, R.id.et_chat, "明天上午十点看房可以吗");
        Jobs.click(chat.findViewById(R.id.bt_chat_send));
        assertEquals(before + 1, list.getAdapter().getCount());
        // Passing null as the convertView makes the adapter build a fresh row for the new
        // position.
        LinearLayout row = (LinearLayout) list.getAdapter().getView(before, null, list);
        assertEquals("明天上午十点看房可以吗", ((TextView) row.findViewById(R.id.tv_chat_text)).getText().toString());
        // Masking keeps only the horizontal bits, so any vertical gravity set on the row does not
        // affect the check.
        assertEquals(Gravity.RIGHT, row.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("", ((TextView) chat.findViewById(R.id.et_chat)).getText().toString());
    }
}
