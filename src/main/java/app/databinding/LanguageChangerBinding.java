/*
 * Inflates the language changer screen and keeps its views as final fields: the connect, read,
 * apply, backup and restore buttons, the language spinner and a console log text view. inflate
 * builds the tree with no parent, and the private constructor casts the root to LinearLayout and
 * looks each view up once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;

/** The views of LanguageChangerActivity (layout activity_language_changer). */
public final class LanguageChangerBinding {
    private final LinearLayout rootView;
    public final MaterialButton btnConnect;
    public final Spinner spinnerLanguage;
    public final MaterialButton btnReadLanguage;
    public final MaterialButton btnApplyLanguage;
    public final MaterialButton btnBackup;
    public final MaterialButton btnRestore;
    public final TextView tvConsoleLog;

    /**
     * A root that is not a LinearLayout throws ClassCastException. A missing id leaves its field
     * null, so later calls on that field throw NullPointerException.
     */
    private LanguageChangerBinding(View root) {
        this.rootView = (LinearLayout) root;
        this.btnConnect = root.findViewById(R.id.btnConnect);
        this.spinnerLanguage = root.findViewById(R.id.spinnerLanguage);
        this.btnReadLanguage = root.findViewById(R.id.btnReadLanguage);
        this.btnApplyLanguage = root.findViewById(R.id.btnApplyLanguage);
        this.btnBackup = root.findViewById(R.id.btnBackup);
        this.btnRestore = root.findViewById(R.id.btnRestore);
        this.tvConsoleLog = root.findViewById(R.id.tvConsoleLog);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LanguageChangerBinding inflate(LayoutInflater inflater) {
        return new LanguageChangerBinding(inflater.inflate(R.layout.activity_language_changer, null, false));
    }
}
