/*
 * Tests feedback sending: empty input is refused at once, input of spaces only is refused with
 * another message, and real text is sent, reaches the server and closes the screen.
 */
package com.calmeria.shuodi.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedBackActivityTest extends AppTestBase {
    @Test
    public void emptyFeedbackRefusedSentFeedbackReachesServer() throws Exception {
        login();
        FeedBackActivity feedback = start(FeedBackActivity.class, new Intent());
        View send = feedback.findViewById(R.id.tv_fctitlebar_right);
        send.performClick();
        // The empty case is checked without waiting and nothing reaches the server, so it is
        // refused before any request.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertNull(server.lastFeedback());

        EditText text = (EditText) feedback.findViewById(R.id.ed_feedback);
        text.setText("   ");
        send.performClick();
        // The spaces-only case is waited for, and its message differs from the empty case.
        waitFor(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());

        text.setText("希望多些晚上的老师");
        send.performClick();
        waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The server must hold the exact text that was typed.
        assertEquals("希望多些晚上的老师", server.lastFeedback());
    }
}
