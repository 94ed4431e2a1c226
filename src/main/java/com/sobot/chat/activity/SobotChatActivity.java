/*
 * Opens the conversation screen. On first creation it reads the goods content from the launching
 * intent and places a new chat fragment, built from that content, into the container.
 */
package com.sobot.chat.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sobot.chat.R;
import com.sobot.chat.api.model.ConsultingContent;
import com.sobot.chat.conversation.SobotChatFragment;

/**
 * Hosts the customer-service conversation.
 */
public class SobotChatActivity extends FragmentActivity {

    public static final String EXTRA_CONSULTING_CONTENT = "consultingContent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sobot_chat_activity);
        // Skipped when the activity is restored, because the fragment manager brings back the
        // earlier fragment and a second replace would put a fresh one in its place.
        if (savedInstanceState == null) {
            ConsultingContent content = (ConsultingContent) getIntent().getSerializableExtra(EXTRA_CONSULTING_CONTENT);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.sobot_chat_container, SobotChatFragment.newInstance(content))
                    .commit();
        }
    }
}
