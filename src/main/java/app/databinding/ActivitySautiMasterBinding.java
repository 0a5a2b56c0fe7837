/*
 * Inflates activity_sauti_master and looks up each of its views once, so callers reach them
 * through final fields instead of calling findViewById again. Only inflate creates an instance.
 * The constructor runs every lookup before the object is handed out, and getRoot returns the view
 * to pass to setContentView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elravan.app.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** Binding of activity_sauti_master.xml: its root and the views the code looks up. */
public final class ActivitySautiMasterBinding {
    /**
     * Cast from the inflated root in the constructor. Inflating throws ClassCastException if the
     * layout's top element is not a ScrollView.
     */
    private final ScrollView rootView;
    public final ScrollView scrollView;
    public final MaterialCardView outerCard;
    public final TextView titleText;
    public final MaterialCardView innerCard;
    public final TextView statusText;
    public final LinearLayout brandCard;
    public final ImageView brandLogoImage;
    public final TextView brandNameText;
    public final LinearLayout visualizerContainer;
    public final RadioGroup fuelGroup;
    public final MaterialButton scanButton;
    public final TextView confidenceText;
    public final MaterialCardView resultCard;
    public final TextView resultTitle;
    public final TextView detailText;
    public final TextView resultBody;

    private ActivitySautiMasterBinding(View root) {
        this.rootView = (ScrollView) root;
        // findViewById also checks the root itself, so if the root carries this id, this field is
        // the same object as rootView.
        this.scrollView = root.findViewById(R.id.scrollView);
        // Each lookup returns null when the layout lacks the id, and the field then stays null.
        // The field's declared type drives the generic cast, so a view of another type under this
        // id fails here with ClassCastException.
        this.outerCard = root.findViewById(R.id.outerCard);
        this.titleText = root.findViewById(R.id.titleText);
        this.innerCard = root.findViewById(R.id.innerCard);
        this.statusText = root.findViewById(R.id.statusText);
        this.brandCard = root.findViewById(R.id.brandCard);
        this.brandLogoImage = root.findViewById(R.id.brandLogoImage);
        this.brandNameText = root.findViewById(R.id.brandNameText);
        this.visualizerContainer = root.findViewById(R.id.visualizerContainer);
        this.fuelGroup = root.findViewById(R.id.fuelGroup);
        this.scanButton = root.findViewById(R.id.scanButton);
        this.confidenceText = root.findViewById(R.id.confidenceText);
        this.resultCard = root.findViewById(R.id.resultCard);
        this.resultTitle = root.findViewById(R.id.resultTitle);
        this.detailText = root.findViewById(R.id.detailText);
        this.resultBody = root.findViewById(R.id.resultBody);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ActivitySautiMasterBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToParent false creates the tree detached. The XML layout_
        // attributes of its top element are not applied until the caller adds it somewhere, for
        // example with setContentView.
        return new ActivitySautiMasterBinding(inflater.inflate(R.layout.activity_sauti_master, null, false));
    }
}
