// Stand-in for the country code picker view (com.rilixtech:ccp), which cannot be had here: shows the
// selected calling code ("+91" at first) and, on a tap, lets the user pick another from a short list.
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Offers eight countries with no flags or search, and reads none of the library's attributes for a
 * default country, unlike the library's picker, which lists every country.
 */
public class CountryCodePicker extends TextView {

    private static final String[] COUNTRIES = {"India", "United States", "United Kingdom", "United Arab Emirates",
            "Bangladesh", "Nepal", "Pakistan", "Sri Lanka"};
    private static final String[] CODES = {"91", "1", "44", "971", "880", "977", "92", "94"};

    private String selected_code = CODES[0];

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("+" + selected_code);
        setOnClickListener(view -> {
            String[] items = new String[COUNTRIES.length];
            for (int i = 0; i < items.length; i++) {
                items[i] = COUNTRIES[i] + " (+" + CODES[i] + ")";
            }
            new AlertDialog.Builder(getContext()).setItems(items, (dialog, which) -> {
                selected_code = CODES[which];
                setText("+" + selected_code);
            }).show();
        });
    }

    public String getSelectedCountryCode() {
        return selected_code;
    }
}
