/*
 * Inflates the home screen and looks up all of its widgets in one pass: the header widgets, the ad
 * card, nine service category cards, the refreshable list with its shimmer placeholder and empty
 * state, and the bottom navigation. Other classes reach these through the activity's binding;
 * ProfileLoadCallback, for one, sets the role label text and shows the label and the account
 * button.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elravan.app.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** The views of MainActivity (layout activity_main). */
public final class MainBinding {
    /**
     * Private; getRoot hands it out typed as a LinearLayout.
     */
    private final LinearLayout rootView;
    public final TextView roleLabel;
    public final ImageView accountButton;
    public final EditText searchEditText;
    public final MaterialButton btnGoToDashboard;
    public final MaterialCardView adContainer;
    public final ImageView adImage;
    /**
     * The nine category cards share one type and differ only by id, so two ids swapped in the
     * layout silently swap which field each card lands in.
     */
    public final MaterialCardView cardMechanic;
    public final MaterialCardView cardElectrician;
    public final MaterialCardView cardBodyShop;
    public final MaterialCardView cardTowing;
    public final MaterialCardView cardAC;
    public final MaterialCardView cardCarWash;
    public final MaterialCardView cardShop;
    public final MaterialCardView cardInsurance;
    public final MaterialCardView cardRental;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final ShimmerFrameLayout shimmerViewContainer;
    public final RecyclerView mechanicsRecyclerView;
    public final LinearLayout emptyStateLayout;
    public final BottomNavigationView bottomNavigation;

    private MainBinding(View root) {
        // Any root other than a LinearLayout throws ClassCastException here, before any field is
        // set.
        this.rootView = (LinearLayout) root;
        // The assignment casts each lookup to its field's type, so a view of another class under
        // the same id throws ClassCastException, while a missing id leaves the field null.
        this.roleLabel = root.findViewById(R.id.roleLabel);
        this.accountButton = root.findViewById(R.id.accountButton);
        this.searchEditText = root.findViewById(R.id.searchEditText);
        this.btnGoToDashboard = root.findViewById(R.id.btnGoToDashboard);
        this.adContainer = root.findViewById(R.id.adContainer);
        this.adImage = root.findViewById(R.id.adImage);
        this.cardMechanic = root.findViewById(R.id.cardMechanic);
        this.cardElectrician = root.findViewById(R.id.cardElectrician);
        this.cardBodyShop = root.findViewById(R.id.cardBodyShop);
        this.cardTowing = root.findViewById(R.id.cardTowing);
        this.cardAC = root.findViewById(R.id.cardAC);
        this.cardCarWash = root.findViewById(R.id.cardCarWash);
        this.cardShop = root.findViewById(R.id.cardShop);
        this.cardInsurance = root.findViewById(R.id.cardInsurance);
        this.cardRental = root.findViewById(R.id.cardRental);
        this.swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        this.shimmerViewContainer = root.findViewById(R.id.shimmerViewContainer);
        this.mechanicsRecyclerView = root.findViewById(R.id.mechanicsRecyclerView);
        this.emptyStateLayout = root.findViewById(R.id.emptyStateLayout);
        this.bottomNavigation = root.findViewById(R.id.bottomNavigation);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the tree comes back detached, ready to be
        // handed to setContentView.
        return new MainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
