/*
 * Lets the user pick one of ten display languages and saves the choice as a short code under the
 * "INDI_LANGUAGE" preference key. onCreate captures the host activity as a Context, onCreateView
 * inflates the layout and binds the ten language rows and the save button, and onActivityCreated
 * relies on both to highlight the saved row and attach listeners. The field language holds the
 * pending code: the initial load and every row tap write it, and only the save button reads it.
 * Saving writes that code to the preference store, starts Splash_A with a slide animation and
 * finishes the current activity.
 */
package com.brilavex.application.Profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.brilavex.application.R;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.Splash_A;

import java.util.Objects;

public class Language_F extends RootFragment {

    /**
     * Host activity captured in onCreate, before any view exists; every drawable lookup and both
     * SharedPrefUtil instances are built from it, so it must be set before onActivityCreated runs.
     */
    private Context context;

    /**
     * Pending language code, not yet written to storage: seeded from the saved value in
     * onActivityCreated, overwritten by each row tap, and read only when Save is pressed, so
     * leaving by the back arrow discards an unsaved tap.
     */
    String language;

    /**
     * The ten tappable rows, one per language; after any tap exactly one of them carries the
     * selected background and the other nine the plain one, which is the only visual record of the
     * pending choice.
     */
    LinearLayout lang_punjabi, lang_en, lang_marathi, lang_malayalam, lang_kannad, lang_bangla, lang_hi, lang_urdu, lang_telugu, lang_tamil;

    /**
     * Save button whose listener persists language and moves on to Splash_A; bound in
     * onCreateView, wired in onActivityCreated.
     */
    private Button btnSave;

    /**
     * Runs before onCreateView, so context is already set when the view is built and when
     * onActivityCreated later uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() returns null if the fragment is not attached at this point, and every
        // later use of context would then fail.
        context = getActivity();

    }

    /**
     * Only inflates and binds views; all state and listeners are set up later in
     * onActivityCreated, which runs after this method returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself; passing true would add it twice.
        View view = inflater.inflate(R.layout.fragment_language, container, false);
        // The back arrow defers to the host activity's back handling and stores nothing;
        // requireNonNull turns a detached-fragment click into an immediate NullPointerException
        // rather than a later null dereference.
        view.findViewById(R.id.Goback).setOnClickListener(v -> Objects.requireNonNull(getActivity()).onBackPressed());

        // Kept as a field because the save listener is attached in onActivityCreated, outside this
        // method.
        btnSave = view.findViewById(R.id.btnSave);

        // The order of these lookups does not matter, but every ID must exist in
        // fragment_language, or the field stays null and the first setBackground or
        // setOnClickListener on it throws.
        lang_telugu = view.findViewById(R.id.lang_telugu);
        lang_tamil = view.findViewById(R.id.lang_tamil);
        lang_urdu = view.findViewById(R.id.lang_urdu);
        lang_bangla = view.findViewById(R.id.lang_bangla);
        lang_kannad = view.findViewById(R.id.lang_kannad);
        lang_malayalam = view.findViewById(R.id.lang_malayalam);
        lang_marathi = view.findViewById(R.id.lang_marathi);
        lang_punjabi = view.findViewById(R.id.lang_punjabi);
        lang_hi = view.findViewById(R.id.lang_hi);
        lang_en = view.findViewById(R.id.lang_en);
        // The same view whose children were just bound; onActivityCreated works on those fields,
        // not on a second lookup.
        return view;
    }

    /**
     * Called after onCreateView, so every row field and btnSave are non-null here if the layout
     * holds their IDs; all highlighting and listener wiring happens in this one method.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The superclass call comes first so RootFragment's own setup finishes before this
        // fragment changes its views.
        super.onActivityCreated(savedInstanceState);

        // A preference helper built on the host activity; a separate instance is created again
        // inside the save listener.
        final SharedPrefUtil preferenceEditor = new SharedPrefUtil(context);
        // Passes "en" as the default, so on a first run with nothing saved the English row is
        // highlighted and English becomes the pending code.
        String lang = preferenceEditor.getString("INDI_LANGUAGE", "en");
        // Start from the saved language so saving without a new choice keeps it
        language = lang;
        // Each branch compares ignoring case, so a stored "HI" matches the Hindi branch and
        // highlights lang_hi while language keeps "HI" exactly as stored; a code that matches none
        // of the ten leaves every row's background as the layout defines it, yet language still
        // holds it and Save writes it back unchanged.
        if (lang.equalsIgnoreCase("en")) {
            // Each branch sets all ten backgrounds, the matching row selected and the other nine
            // plain, so the result does not depend on what the layout draws by default.
            lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

            lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
        } else if (lang.equalsIgnoreCase("hi")) {
            // Stored code "hi" maps to the lang_hi row, the same code its tap listener assigns, so
            // a saved Hindi choice comes back highlighted.
            lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

            lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
        } else if (lang.equalsIgnoreCase("pa")) {
            // Stored code "pa" maps to the lang_punjabi row; note the codes and field names
            // differ, so a change to one must be mirrored in the matching tap listener.
            lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

            lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
        } else if (lang.equalsIgnoreCase("mr")) {
            // Stored code "mr" maps to the lang_marathi row.
            lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

            lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
        } else if (lang.equalsIgnoreCase("ml")) {
            // Stored code "ml" maps to the lang_malayalam row.
            lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

            lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
        } else if (lang.equalsIgnoreCase("kn")) {
            // Stored code "kn" maps to the lang_kannad row.
            lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

            lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
        } else if (lang.equalsIgnoreCase("bn")) {
            // Stored code "bn" maps to the lang_bangla row.
            lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

            lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
        } else if (lang.equalsIgnoreCase("ur")) {
            // Stored code "ur" maps to the lang_urdu row.
            lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

            lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
        } else if (lang.equalsIgnoreCase("te")) {
            // Stored code "te" maps to the lang_telugu row; the nine resets below list the rows in
            // a different order than the other branches, which has no effect since each call is
            // independent.
            lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

            lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
        } else if (lang.equalsIgnoreCase("ta")) {
            // Stored code "ta" maps to the lang_tamil row, the last branch; anything else falls
            // through with no highlight change.
            lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

            lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
        }

        // Each of the ten tap listeners below follows one pattern: assign its code to language,
        // then repaint all ten rows. Tapping the row that is already selected repeats the same
        // assignment and paint, so repeated taps are harmless.
        lang_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code assigned here must equal the string the initial branch tests for this
                // row, otherwise a saved English choice would not be highlighted on the next
                // visit.
                language = "en";
                // Setting this row to selected and the other nine to plain keeps the
                // single-highlight rule whatever row was highlighted before.
                lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

                lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            }
        });

        // Hindi row: sets the pending code to "hi" and moves the highlight to lang_hi.
        lang_hi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the pending field changes here; nothing is written to storage until Save is
                // pressed.
                language = "hi";
                lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

                lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            }
        });

        // Punjabi row: pending code becomes "pa".
        lang_punjabi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same string the "pa" branch in the initial highlight tests, so the choice
                // round-trips after saving.
                language = "pa";
                lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

                lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            }
        });

        // Marathi row: pending code becomes "mr", highlight moves to lang_marathi.
        lang_marathi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                language = "mr";
                lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

                lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            }
        });

        // Malayalam row: pending code becomes "ml", highlight moves to lang_malayalam.
        lang_malayalam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                language = "ml";
                lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

                lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            }
        });

        // Kannada row, field lang_kannad: pending code becomes "kn".
        lang_kannad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                language = "kn";
                lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

                lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            }
        });

        // Bangla row: pending code becomes "bn", highlight moves to lang_bangla.
        lang_bangla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                language = "bn";
                lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

                lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            }
        });

        // Urdu row: pending code becomes "ur", highlight moves to lang_urdu.
        lang_urdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                language = "ur";
                lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

                lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            }
        });

        // Telugu row: pending code becomes "te"; its nine resets exclude lang_telugu itself, which
        // this listener paints as selected.
        lang_telugu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                language = "te";
                lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

                lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            }
        });

        // Tamil row: pending code becomes "ta", the last of the ten listeners; each row has
        // exactly one listener and each listener writes a distinct code.
        lang_tamil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                language = "ta";
                lang_tamil.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

                lang_en.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_punjabi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_marathi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_malayalam.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_kannad.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_bangla.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_urdu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_telugu.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
                lang_hi.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            }
        });


        // Save persists whatever language holds at press time. If the user tapped nothing, that is
        // the value loaded in onActivityCreated, so saving writes the same code back. For example,
        // stored "ta", tap Hindi, tap English, then Save: "en" is written, since only the last tap
        // counts.
        btnSave.setOnClickListener(view -> {
            // A fresh helper on the same context; it writes under the same "INDI_LANGUAGE" key
            // that onActivityCreated reads.
            final SharedPrefUtil preferenceEditor1 = new SharedPrefUtil(context);

            // Written before the next activity starts, so Splash_A and anything it launches read
            // the new code rather than the old one.
            preferenceEditor1.saveString("INDI_LANGUAGE", language);
            // Splash_A is started instead of refreshing views in place, so screens built after it
            // are created from scratch once the new code is stored.
            Intent intent = new Intent(getActivity(), Splash_A.class);
            startActivity(intent);
            // overridePendingTransition applies to the transition just requested by startActivity,
            // so it must follow that call and precede finish.
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            // Finishing the host activity removes this screen from the back stack, so pressing
            // back from Splash_A does not return to the language picker.
            getActivity().finish();
        });


    }


}
