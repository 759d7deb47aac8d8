// Stand-in for the iOS-style progress dialog library (com.gmail.samehadar:iosdialog), which cannot be
// had here: a small borderless dialog with a spinner on a dark rounded box.
package com.gmail.samehadar.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class IOSDialog extends Dialog {

    private IOSDialog(Context context, Builder builder) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);

        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable box = new GradientDrawable();
        box.setColor(0xCC000000);
        box.setCornerRadius(12 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The stub has no title or message text, so the gravity passed through
        // setMessageContentGravity positions only the spinner inside the box, unlike the library,
        // whose dialog can show a title and message with the spinner.
        content.setGravity(builder.content_gravity);
        content.setBackground(box);
        int padding = (int) (20 * density);
        content.setPadding(padding, padding, padding, padding);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        if (!builder.spinner_clockwise) {
            // mirrored, the spinner turns the other way
            spinner.setScaleX(-1f);
        }
        content.addView(spinner);

        setContentView(content);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static class Builder {

        private final Context context;
        private boolean cancelable = true;
        private boolean spinner_clockwise = true;
        private int content_gravity = Gravity.CENTER;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setSpinnerClockwise(boolean clockwise) {
            this.spinner_clockwise = clockwise;
            return this;
        }

        public Builder setMessageContentGravity(int gravity) {
            this.content_gravity = gravity;
            return this;
        }

        public IOSDialog build() {
            return new IOSDialog(context, this);
        }
    }
}
