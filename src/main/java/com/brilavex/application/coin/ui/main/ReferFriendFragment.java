/*
 * Shows the referral screen: the title passed in the "title" argument, the user's referral code
 * from shared preferences, a copy button that puts the code on the clipboard, and a share button
 * that sends an invitation text through the system chooser. Views are found in onCreateView and
 * wired up in onActivityCreated. The fragment must therefore be given an arguments bundle before
 * it is shown, because the title is read from that bundle without a null check.
 */
package com.brilavex.application.coin.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brilavex.application.R;
import com.brilavex.application.SharedPrefUtil;

import java.util.Objects;

public class ReferFriendFragment extends Fragment {

    private Context context;
    TextView txt_title,txt_refercode,txt_success_refer,txt_refer_point_earn,txt_refer_referral_earning;
    LinearLayout ll_bottom_share;
    ImageView img_copy;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.fragment_refer_friend,container,false);
        // The back arrow hands control to the activity's own back handling.
        root.findViewById(R.id.Goback).setOnClickListener(v -> Objects.requireNonNull(getActivity()).onBackPressed());
        img_copy=root.findViewById(R.id.img_copy);
        ll_bottom_share=root.findViewById(R.id.ll_bottom_share);
        txt_title=root.findViewById(R.id.txt_title);
        txt_refercode=root.findViewById(R.id.txt_refercode);
        txt_success_refer=root.findViewById(R.id.txt_success_refer);
        txt_refer_point_earn=root.findViewById(R.id.txt_refer_point_earn);
        txt_refer_referral_earning=root.findViewById(R.id.txt_refer_referral_earning);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Precondition: arguments must be set, as EarningFragment does when it opens this screen;
        // otherwise bundle is null here.
        Bundle bundle=this.getArguments();
        txt_title.setText(bundle.getString("title"));
        // The code shown is the value stored under "USER_REFERRAL".
        txt_refercode.setText(new SharedPrefUtil(getActivity()).getString("USER_REFERRAL"));

        img_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int sdk = Build.VERSION.SDK_INT;
                // Devices below Honeycomb use the older text-based clipboard service. Only the
                // newer branch shows the "copied" toast.
                if(sdk < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(txt_refercode.getText());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // "text label" is only the clip's description; the copied content is the code
                    // in txt_refercode.
                    android.content.ClipData clip = android.content.ClipData.newPlainText("text label",txt_refercode.getText());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context,getString(R.string.copied),Toast.LENGTH_SHORT).show();
                }
            }
        });

        ll_bottom_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                // The code is read again from preferences when the button is tapped, rather than
                // taken from the text view.
                String shareBody ="Hey! I am using Indi App. I recommend you try it for talent based short videos. Use my invite code "+new SharedPrefUtil(getActivity()).getString("USER_REFERRAL")+
                " "+" to get 50 Indi Coins as a joining bonus.\n"+"\nDownload on the Play Store: https://share.example/applink";
                // Marking the intent as plain text lets any app that accepts text appear in the
                // chooser, which is titled "Share via" and is shown on every tap.
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });



    }
}
