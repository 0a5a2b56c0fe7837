/*
 * Holds the customer verification screen's views so the activity can read the inputs and toggle
 * the progress indicators through fields. inflate builds activity_customer_verification, finds
 * each child by id and hands them to the constructor in the order of its parameters. The
 * constructor only stores them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The views of CustomerVerificationActivity (layout activity_customer_verification): the ID photo
 * with its AI check (thirdView, sixthView), the NIDA number and the send button.
 */
public final class ActivityCustomerVerificationBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final ImageView fifthView;
    public final TextView thirdView;
    /**
     * sixthView and progressView are both ProgressBar and are looked up by different ids, so each
     * can be shown or hidden on its own.
     */
    public final ProgressBar sixthView;
    public final TextInputEditText nidaInput;
    public final MaterialButton submitButton;
    public final ProgressBar progressView;

    public ActivityCustomerVerificationBinding(LinearLayout root, Toolbar toolbar, ImageView fifthView,
            TextView thirdView, ProgressBar sixthView, TextInputEditText nidaInput,
            MaterialButton submitButton, ProgressBar progressView) {
        this.root = root;
        this.toolbar = toolbar;
        this.fifthView = fifthView;
        this.thirdView = thirdView;
        this.sixthView = sixthView;
        this.nidaInput = nidaInput;
        this.submitButton = submitButton;
        this.progressView = progressView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityCustomerVerificationBinding inflate(LayoutInflater inflater) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_customer_verification, null, false);
        // The argument order must match the constructor's parameters. Two lookups that return the
        // same view class, such as the two ProgressBar ids, could trade places without any compile
        // error.
        return new ActivityCustomerVerificationBinding(root,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.fifthView),
                root.findViewById(R.id.thirdView),
                root.findViewById(R.id.sixthView),
                root.findViewById(R.id.nidaInput),
                root.findViewById(R.id.submitButton),
                root.findViewById(R.id.progressView));
    }
}
