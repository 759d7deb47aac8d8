/*
 * Shows the conversation with one other user and lets the signed-in user post to it, with both
 * calls going through ApiRequest and the stored DEVICE_TOKEN. onCreate fills the header from the
 * extras, sets up the list and fetches the messages. Each fetch replaces mChats wholesale and
 * scrolls to its last entry. When the server accepts a message, the input is cleared and the whole
 * conversation is fetched again rather than appended to locally, so the list mirrors the server.
 * Chat_Adapter reads mChats directly and aligns each row by comparing its sender with the stored
 * u_id.
 */
package com.brilavex.application.Chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.application.R;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.SimpleClasses.ApiRequest;
import com.brilavex.application.SimpleClasses.Variables;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Chat with the user in extras "user_id" ("user_name" and "user_pic" fill the header): the
 * conversation from getMessages; a sent message goes to sendMessage and the list is reloaded.
 */
public class ChatActivity extends AppCompatActivity {

    /**
     * receiver_id is sent as user_id when fetching and as receiver_id when sending; the name and
     * picture only fill the header.
     */
    String receiver_id, receiver_name, receiver_pic;
    RecyclerView chatlist;
    EditText msgedittext;
    /**
     * The rows Chat_Adapter shows, in the order the server returns them; replaced, never merged,
     * on each successful fetch.
     */
    ArrayList<JSONObject> mChats = new ArrayList<>();
    Chat_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        receiver_id = getIntent().getStringExtra("user_id");
        receiver_name = getIntent().getStringExtra("user_name");
        receiver_pic = getIntent().getStringExtra("user_pic");

        ((TextView) findViewById(R.id.username)).setText(receiver_name);
        // The picture is loaded only when one was passed; otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(receiver_pic)) {
            Picasso.get().load(receiver_pic).placeholder(R.drawable.profile_image_placeholder)
                    .into((ImageView) findViewById(R.id.profile_image));
        }
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        chatlist = findViewById(R.id.chatlist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // stackFromEnd keeps a short conversation pinned to the bottom of the list, next to the
        // input box.
        layoutManager.setStackFromEnd(true);
        chatlist.setLayoutManager(layoutManager);
        adapter = new Chat_Adapter();
        chatlist.setAdapter(adapter);

        msgedittext = findViewById(R.id.msgedittext);
        findViewById(R.id.sendbtn).setOnClickListener(v -> {
            // Trimmed first, so a message made only of spaces is never sent, and the text sent is
            // the trimmed one.
            String message = msgedittext.getText().toString().trim();
            if (!TextUtils.isEmpty(message)) {
                SendMessage(message);
            }
        });

        Call_Api_For_get_Messages();
    }

    void Call_Api_For_get_Messages() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("device_token", new SharedPrefUtil(this).getString("DEVICE_TOKEN"));
            parameters.put("user_id", receiver_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.Call_Api(this, "https://api.videoapp.example/development/getMessages", parameters, resp -> {
            try {
                JSONObject jsonObject = new JSONObject(resp);
                if (jsonObject.optString("code").equals("200")) {
                    JSONArray msgArray = jsonObject.getJSONArray("msg");
                    // mChats is cleared only after msg has parsed, so an error answer or a missing
                    // array leaves the previous messages on screen.
                    mChats.clear();
                    for (int i = 0; i < msgArray.length(); i++) {
                        mChats.add(msgArray.getJSONObject(i));
                    }
                    adapter.notifyDataSetChanged();
                    // Guarded because an empty list would give size() - 1 = -1, which is no valid
                    // position.
                    if (!mChats.isEmpty()) {
                        chatlist.scrollToPosition(mChats.size() - 1);
                    }
                } else {
                    Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    void SendMessage(String message) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("device_token", new SharedPrefUtil(this).getString("DEVICE_TOKEN"));
            parameters.put("receiver_id", receiver_id);
            parameters.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.Call_Api(this, "https://api.videoapp.example/development/sendMessage", parameters, resp -> {
            try {
                JSONObject jsonObject = new JSONObject(resp);
                if (jsonObject.optString("code").equals("200")) {
                    // The box is cleared only once the server accepts, so a refused message stays
                    // in it for another try.
                    msgedittext.setText("");
                    Call_Api_For_get_Messages();
                } else {
                    Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // An answer that is not JSON is shown raw in the toast.
                Toast.makeText(this, resp, Toast.LENGTH_SHORT).show();
            }
        });
    }

    class Chat_Adapter extends RecyclerView.Adapter<Chat_Adapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject chat = mChats.get(position);
            holder.msgtxt.setText(chat.optString("message"));
            holder.datetxt.setText(chat.optString("created"));
            // own messages on the right, the other user's on the left
            boolean mine = chat.optString("sender_id").equals(Variables.sharedPreferences.getString("u_id", ""));
            holder.msg_layout.setGravity(mine ? Gravity.END : Gravity.START);
        }

        @Override
        public int getItemCount() {
            return mChats.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout msg_layout;
            TextView msgtxt, datetxt;

            ViewHolder(View itemView) {
                super(itemView);
                msg_layout = itemView.findViewById(R.id.msg_layout);
                msgtxt = itemView.findViewById(R.id.msgtxt);
                datetxt = itemView.findViewById(R.id.datetxt);
            }
        }
    }
}
