/*
 * Gives code typed access to the dashboard layout's views through public final fields that are
 * filled once per inflation. inflate() builds the view tree with no parent and looks each view up
 * under the root with findViewById. It hands the results, in parameter order, to the constructor,
 * which only stores them. getRoot() then returns the inflated root for the caller to attach. A
 * view missing from the layout becomes a null field rather than an error, so the problem shows up
 * only when that field is used.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;

import com.elravan.app.R;

import org.osmdroid.views.MapView;

/**
 * Holds one reference per view of the screen (activity_dashboard). inflate() looks each view up by
 * id and checks none of them. Every field is public and final: the reference can't be reassigned after construction, but
 * the view it points to stays fully mutable.
 */
public final class MainScreenBinding {
    /**
     * The inflated top view itself, cast in inflate(); it is the object getRoot() returns and the
     * root under which every other field was found.
     */
    public final CoordinatorLayout coordinatorRoot;
    /**
     * Field order does not matter, but parameter order does: each view must sit at the same
     * position in the constructor and in the inflate() argument list.
     */
    public final TextView titleText;
    /**
     * The ordinal button names carry nothing the code can check; each field is bound purely by its
     * matching R.id, so fifthButton gets whatever view has the id fifthButton.
     */
    public final MaterialButton firstButton;
    /**
     * backButton is an ImageButton, unlike its MaterialButton neighbours; the layout's view with
     * this id must be that type or inflate() fails with ClassCastException.
     */
    public final ImageButton backButton;
    public final MaterialButton secondButton;
    public final MaterialButton thirdButton;
    public final MaterialButton fourthButton;
    public final MaterialButton fifthButton;
    public final MaterialButton sixthButton;
    /**
     * The LinearLayout panels are bound by reference only; showing, hiding or filling them is left
     * to callers.
     */
    public final LinearLayout topPanel;
    public final MaterialButton seventhButton;
    public final MaterialButton eighthButton;
    public final LinearLayout filterPanel;
    public final LinearLayout sortPanel;
    public final MaterialButton ninthButton;
    public final MaterialButton tenthButton;
    public final MaterialButton eleventhButton;
    public final LinearLayout searchPanel;
    public final LinearLayout detailsPanel;
    public final LinearLayout summaryPanel;
    public final MaterialButton twelfthButton;
    public final MaterialButton thirteenthButton;
    public final LinearLayout contactPanel;
    public final LinearLayout photoPanel;
    public final LinearLayout locationPanel;
    public final LinearLayout pricePanel;
    public final LinearLayout yearPanel;
    public final LinearLayout brandPanel;
    public final LinearLayout modelPanel;
    public final LinearLayout conditionPanel;
    public final LinearLayout featurePanel;
    public final LinearLayout sellerPanel;
    public final LinearLayout reviewPanel;
    public final LinearLayout mediaPanel;
    /**
     * featuredCard and the other card fields are MaterialCardView, a subclass of CardView; a plain
     * CardView under one of these ids fails the cast in inflate().
     */
    public final MaterialCardView featuredCard;
    public final LinearLayout ratingPanel;
    public final LinearLayout offerPanel;
    public final LinearLayout bannerPanel;
    public final LinearLayout bottomPanel;
    public final LinearLayout footerPanel;
    public final LinearLayout actionPanel;
    public final MaterialCardView promoCard;
    public final LinearLayout statusPanel;
    public final MaterialCardView alertCard;
    public final MaterialCardView tipCard;
    public final LinearLayout headerPanel;
    public final LinearLayout subheaderPanel;
    public final MaterialCardView moreCard;
    public final MaterialCardView extraCard;
    public final LinearLayout emptyStatePanel;
    public final LinearLayout loadingPanel;
    public final LinearLayout retryPanel;
    public final LinearLayout mainPanel;
    public final LinearLayout bottomSheetPanel;
    /**
     * detailScroll and secondaryScroll are the androidx NestedScrollView, which is not a
     * ScrollView subclass; a plain ScrollView under either id would fail the cast in inflate().
     */
    public final NestedScrollView detailScroll;
    /**
     * The RecyclerView fields are bound without an adapter or layout manager; the binding sets
     * none, so whoever uses them must supply both.
     */
    public final RecyclerView listRecycler;
    public final TextView countText;
    /**
     * An osmdroid MapView; the binding only holds the reference and does nothing to configure or
     * start the map.
     */
    public final MapView mapView;
    public final TextView addressText;
    /**
     * ShapeableImageView extends ImageView, so avatarImage can also be used wherever an ImageView
     * is expected.
     */
    public final ShapeableImageView avatarImage;
    public final ImageView heroImage;
    public final TextView priceText;
    /**
     * tabLayout and tabContentPanel are separate references; nothing in this class connects tab
     * selection to the panel's content.
     */
    public final TabLayout tabLayout;
    public final LinearLayout tabContentPanel;
    public final NestedScrollView secondaryScroll;
    public final LinearLayout gridPanel;
    public final RecyclerView gridRecycler;
    /**
     * GridLayout here is androidx.gridlayout's class, not android.widget.GridLayout. The two are
     * unrelated types, so the layout must declare the androidx one under every GridLayout id, or
     * inflate() throws ClassCastException.
     */
    public final GridLayout chipGrid;
    public final LinearLayout chipPanel;
    public final GridLayout iconGrid;
    public final GridLayout tagGrid;
    public final LinearLayout tagPanel;
    public final GridLayout galleryGrid;
    public final LinearLayout galleryPanel;
    public final LinearLayout settingsPanel;
    public final GridLayout settingsGrid;
    public final LinearLayout toggleRowPanel;
    public final LinearLayout toggleGroupPanel;
    public final LinearLayout footerRowPanel;
    public final GridLayout statsGrid;
    public final LinearLayout statsPanel;
    public final MaterialCardView statsCard;
    /**
     * badgeImage is typed as a plain ImageView, so any ImageView subclass in the layout satisfies
     * it, ShapeableImageView included.
     */
    public final ImageView badgeImage;
    public final MaterialCardView badgeCard;
    public final RecyclerView historyRecycler;
    public final MaterialCardView historyCard;
    public final RecyclerView reviewRecycler;
    public final LinearLayout reviewListPanel;
    public final LinearLayout sortRowPanel;
    public final LinearLayout filterRowPanel;
    public final LinearLayout dateRowPanel;
    public final LinearLayout timeRowPanel;
    public final LinearLayout rangeRowPanel;
    public final LinearLayout weightRowPanel;
    /**
     * refreshLayout is bound like any other view; no refresh listener is attached here.
     */
    public final SwipeRefreshLayout refreshLayout;
    /**
     * The four SwitchMaterial fields start in whatever checked state the layout declares; the
     * binding neither reads nor stores their values.
     */
    public final SwitchMaterial notifySwitch;
    public final SwitchMaterial emailSwitch;
    public final SwitchMaterial smsSwitch;
    public final SwitchMaterial darkModeSwitch;
    public final RecyclerView suggestionRecycler;
    public final TextView subtitleText;
    public final TextView emptyText;
    public final TextView errorText;
    public final TextView hintText;
    public final TextView nameText;
    public final TextView ratingText;
    public final TextView dateText;
    /**
     * Adding a view means adding a field, a constructor parameter, an assignment and a
     * findViewById argument at the same position; if the argument and parameter positions differ,
     * the wrong view is bound.
     */
    public final TextView statusText;

    /**
     * This constructor only assigns, with no validation. It is public, so other code can assemble
     * a binding from views it already holds. Many parameters share a type, especially
     * LinearLayout, so passing two of them in swapped order still compiles and silently binds the
     * wrong views.
     */
    public MainScreenBinding(CoordinatorLayout coordinatorRoot, TextView titleText, MaterialButton firstButton,
            ImageButton backButton, MaterialButton secondButton, MaterialButton thirdButton,
            MaterialButton fourthButton, MaterialButton fifthButton, MaterialButton sixthButton,
            LinearLayout topPanel, MaterialButton seventhButton, MaterialButton eighthButton,
            LinearLayout filterPanel, LinearLayout sortPanel, MaterialButton ninthButton,
            MaterialButton tenthButton, MaterialButton eleventhButton, LinearLayout searchPanel,
            LinearLayout detailsPanel, LinearLayout summaryPanel, MaterialButton twelfthButton,
            MaterialButton thirteenthButton, LinearLayout contactPanel, LinearLayout photoPanel,
            LinearLayout locationPanel, LinearLayout pricePanel, LinearLayout yearPanel, LinearLayout brandPanel,
            LinearLayout modelPanel, LinearLayout conditionPanel, LinearLayout featurePanel,
            LinearLayout sellerPanel, LinearLayout reviewPanel, LinearLayout mediaPanel,
            MaterialCardView featuredCard, LinearLayout ratingPanel, LinearLayout offerPanel,
            LinearLayout bannerPanel, LinearLayout bottomPanel, LinearLayout footerPanel, LinearLayout actionPanel,
            MaterialCardView promoCard, LinearLayout statusPanel, MaterialCardView alertCard,
            MaterialCardView tipCard, LinearLayout headerPanel, LinearLayout subheaderPanel,
            MaterialCardView moreCard, MaterialCardView extraCard, LinearLayout emptyStatePanel,
            LinearLayout loadingPanel, LinearLayout retryPanel, LinearLayout mainPanel,
            LinearLayout bottomSheetPanel, NestedScrollView detailScroll, RecyclerView listRecycler,
            TextView countText, MapView mapView, TextView addressText, ShapeableImageView avatarImage,
            ImageView heroImage, TextView priceText, TabLayout tabLayout, LinearLayout tabContentPanel,
            NestedScrollView secondaryScroll, LinearLayout gridPanel, RecyclerView gridRecycler,
            GridLayout chipGrid, LinearLayout chipPanel, GridLayout iconGrid, GridLayout tagGrid,
            LinearLayout tagPanel, GridLayout galleryGrid, LinearLayout galleryPanel, LinearLayout settingsPanel,
            GridLayout settingsGrid, LinearLayout toggleRowPanel, LinearLayout toggleGroupPanel,
            LinearLayout footerRowPanel, GridLayout statsGrid, LinearLayout statsPanel, MaterialCardView statsCard,
            ImageView badgeImage, MaterialCardView badgeCard, RecyclerView historyRecycler,
            MaterialCardView historyCard, RecyclerView reviewRecycler, LinearLayout reviewListPanel,
            LinearLayout sortRowPanel, LinearLayout filterRowPanel, LinearLayout dateRowPanel,
            LinearLayout timeRowPanel, LinearLayout rangeRowPanel, LinearLayout weightRowPanel,
            SwipeRefreshLayout refreshLayout, SwitchMaterial notifySwitch, SwitchMaterial emailSwitch,
            SwitchMaterial smsSwitch, SwitchMaterial darkModeSwitch, RecyclerView suggestionRecycler,
            TextView subtitleText, TextView emptyText, TextView errorText, TextView hintText, TextView nameText,
            TextView ratingText, TextView dateText, TextView statusText) {
        // Each final field must be assigned exactly once in the constructor, so dropping one of
        // these lines is a compile error rather than a silent null.
        this.coordinatorRoot = coordinatorRoot;
        this.titleText = titleText;
        this.firstButton = firstButton;
        this.backButton = backButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.sixthButton = sixthButton;
        this.topPanel = topPanel;
        this.seventhButton = seventhButton;
        this.eighthButton = eighthButton;
        this.filterPanel = filterPanel;
        this.sortPanel = sortPanel;
        this.ninthButton = ninthButton;
        this.tenthButton = tenthButton;
        this.eleventhButton = eleventhButton;
        this.searchPanel = searchPanel;
        this.detailsPanel = detailsPanel;
        this.summaryPanel = summaryPanel;
        this.twelfthButton = twelfthButton;
        this.thirteenthButton = thirteenthButton;
        this.contactPanel = contactPanel;
        this.photoPanel = photoPanel;
        this.locationPanel = locationPanel;
        this.pricePanel = pricePanel;
        this.yearPanel = yearPanel;
        this.brandPanel = brandPanel;
        this.modelPanel = modelPanel;
        this.conditionPanel = conditionPanel;
        this.featurePanel = featurePanel;
        this.sellerPanel = sellerPanel;
        this.reviewPanel = reviewPanel;
        this.mediaPanel = mediaPanel;
        this.featuredCard = featuredCard;
        this.ratingPanel = ratingPanel;
        this.offerPanel = offerPanel;
        this.bannerPanel = bannerPanel;
        this.bottomPanel = bottomPanel;
        this.footerPanel = footerPanel;
        this.actionPanel = actionPanel;
        this.promoCard = promoCard;
        this.statusPanel = statusPanel;
        this.alertCard = alertCard;
        this.tipCard = tipCard;
        this.headerPanel = headerPanel;
        this.subheaderPanel = subheaderPanel;
        this.moreCard = moreCard;
        this.extraCard = extraCard;
        this.emptyStatePanel = emptyStatePanel;
        this.loadingPanel = loadingPanel;
        this.retryPanel = retryPanel;
        this.mainPanel = mainPanel;
        this.bottomSheetPanel = bottomSheetPanel;
        this.detailScroll = detailScroll;
        this.listRecycler = listRecycler;
        this.countText = countText;
        this.mapView = mapView;
        this.addressText = addressText;
        this.avatarImage = avatarImage;
        this.heroImage = heroImage;
        this.priceText = priceText;
        this.tabLayout = tabLayout;
        this.tabContentPanel = tabContentPanel;
        this.secondaryScroll = secondaryScroll;
        this.gridPanel = gridPanel;
        this.gridRecycler = gridRecycler;
        this.chipGrid = chipGrid;
        this.chipPanel = chipPanel;
        this.iconGrid = iconGrid;
        this.tagGrid = tagGrid;
        this.tagPanel = tagPanel;
        this.galleryGrid = galleryGrid;
        this.galleryPanel = galleryPanel;
        this.settingsPanel = settingsPanel;
        this.settingsGrid = settingsGrid;
        this.toggleRowPanel = toggleRowPanel;
        this.toggleGroupPanel = toggleGroupPanel;
        this.footerRowPanel = footerRowPanel;
        this.statsGrid = statsGrid;
        this.statsPanel = statsPanel;
        this.statsCard = statsCard;
        this.badgeImage = badgeImage;
        this.badgeCard = badgeCard;
        this.historyRecycler = historyRecycler;
        this.historyCard = historyCard;
        this.reviewRecycler = reviewRecycler;
        this.reviewListPanel = reviewListPanel;
        this.sortRowPanel = sortRowPanel;
        this.filterRowPanel = filterRowPanel;
        this.dateRowPanel = dateRowPanel;
        this.timeRowPanel = timeRowPanel;
        this.rangeRowPanel = rangeRowPanel;
        this.weightRowPanel = weightRowPanel;
        this.refreshLayout = refreshLayout;
        this.notifySwitch = notifySwitch;
        this.emailSwitch = emailSwitch;
        this.smsSwitch = smsSwitch;
        this.darkModeSwitch = darkModeSwitch;
        this.suggestionRecycler = suggestionRecycler;
        this.subtitleText = subtitleText;
        this.emptyText = emptyText;
        this.errorText = errorText;
        this.hintText = hintText;
        this.nameText = nameText;
        this.ratingText = ratingText;
        this.dateText = dateText;
        this.statusText = statusText;
    }

    /** The screen's root view, as setContentView takes it. */
    public CoordinatorLayout getRoot() {
        // Returns the stored reference, so repeated calls give the same view object; it is null
        // only if the constructor was handed null.
        return coordinatorRoot;
    }

    /** Inflates activity_dashboard and finds each view by its id, which is named after its field. */
    public static MainScreenBinding inflate(LayoutInflater inflater) {
        // Passing a null parent and false for attachToRoot returns a detached tree, and the root's
        // own layout_ attributes are not applied without a parent. The caller must attach the
        // root, for example through setContentView(binding.getRoot()). The root is cast to
        // CoordinatorLayout on the next line, which throws ClassCastException if the layout's top
        // element is another type.
        View root = inflater.inflate(R.layout.activity_dashboard, null, false);
        // Each findViewById call is the generic form, so its type comes from the constructor
        // parameter at that position and the cast happens right here. A view of the wrong class
        // throws ClassCastException, and since arguments run left to right, the later lookups
        // never run. An absent id gives null, which is stored as is, and a duplicated id binds the
        // first match found while walking the tree. Example: if the layout lacks mapView,
        // inflation succeeds and binding.mapView is null; the NullPointerException comes at the
        // first call made on it.
        return new MainScreenBinding(
                (CoordinatorLayout) root, root.findViewById(R.id.titleText), root.findViewById(R.id.firstButton),
                root.findViewById(R.id.backButton), root.findViewById(R.id.secondButton), root.findViewById(R.id.thirdButton),
                root.findViewById(R.id.fourthButton), root.findViewById(R.id.fifthButton), root.findViewById(R.id.sixthButton),
                root.findViewById(R.id.topPanel), root.findViewById(R.id.seventhButton), root.findViewById(R.id.eighthButton),
                root.findViewById(R.id.filterPanel), root.findViewById(R.id.sortPanel), root.findViewById(R.id.ninthButton),
                root.findViewById(R.id.tenthButton), root.findViewById(R.id.eleventhButton), root.findViewById(R.id.searchPanel),
                root.findViewById(R.id.detailsPanel), root.findViewById(R.id.summaryPanel), root.findViewById(R.id.twelfthButton),
                root.findViewById(R.id.thirteenthButton), root.findViewById(R.id.contactPanel), root.findViewById(R.id.photoPanel),
                root.findViewById(R.id.locationPanel), root.findViewById(R.id.pricePanel), root.findViewById(R.id.yearPanel),
                root.findViewById(R.id.brandPanel), root.findViewById(R.id.modelPanel), root.findViewById(R.id.conditionPanel),
                root.findViewById(R.id.featurePanel), root.findViewById(R.id.sellerPanel), root.findViewById(R.id.reviewPanel),
                root.findViewById(R.id.mediaPanel), root.findViewById(R.id.featuredCard), root.findViewById(R.id.ratingPanel),
                root.findViewById(R.id.offerPanel), root.findViewById(R.id.bannerPanel), root.findViewById(R.id.bottomPanel),
                root.findViewById(R.id.footerPanel), root.findViewById(R.id.actionPanel), root.findViewById(R.id.promoCard),
                root.findViewById(R.id.statusPanel), root.findViewById(R.id.alertCard), root.findViewById(R.id.tipCard),
                root.findViewById(R.id.headerPanel), root.findViewById(R.id.subheaderPanel), root.findViewById(R.id.moreCard),
                root.findViewById(R.id.extraCard), root.findViewById(R.id.emptyStatePanel), root.findViewById(R.id.loadingPanel),
                root.findViewById(R.id.retryPanel), root.findViewById(R.id.mainPanel), root.findViewById(R.id.bottomSheetPanel),
                root.findViewById(R.id.detailScroll), root.findViewById(R.id.listRecycler), root.findViewById(R.id.countText),
                root.findViewById(R.id.mapView), root.findViewById(R.id.addressText), root.findViewById(R.id.avatarImage),
                root.findViewById(R.id.heroImage), root.findViewById(R.id.priceText), root.findViewById(R.id.tabLayout),
                root.findViewById(R.id.tabContentPanel), root.findViewById(R.id.secondaryScroll), root.findViewById(R.id.gridPanel),
                root.findViewById(R.id.gridRecycler), root.findViewById(R.id.chipGrid), root.findViewById(R.id.chipPanel),
                root.findViewById(R.id.iconGrid), root.findViewById(R.id.tagGrid), root.findViewById(R.id.tagPanel),
                root.findViewById(R.id.galleryGrid), root.findViewById(R.id.galleryPanel), root.findViewById(R.id.settingsPanel),
                root.findViewById(R.id.settingsGrid), root.findViewById(R.id.toggleRowPanel), root.findViewById(R.id.toggleGroupPanel),
                root.findViewById(R.id.footerRowPanel), root.findViewById(R.id.statsGrid), root.findViewById(R.id.statsPanel),
                root.findViewById(R.id.statsCard), root.findViewById(R.id.badgeImage), root.findViewById(R.id.badgeCard),
                root.findViewById(R.id.historyRecycler), root.findViewById(R.id.historyCard), root.findViewById(R.id.reviewRecycler),
                root.findViewById(R.id.reviewListPanel), root.findViewById(R.id.sortRowPanel), root.findViewById(R.id.filterRowPanel),
                root.findViewById(R.id.dateRowPanel), root.findViewById(R.id.timeRowPanel), root.findViewById(R.id.rangeRowPanel),
                root.findViewById(R.id.weightRowPanel), root.findViewById(R.id.refreshLayout), root.findViewById(R.id.notifySwitch),
                root.findViewById(R.id.emailSwitch), root.findViewById(R.id.smsSwitch), root.findViewById(R.id.darkModeSwitch),
                root.findViewById(R.id.suggestionRecycler), root.findViewById(R.id.subtitleText), root.findViewById(R.id.emptyText),
                root.findViewById(R.id.errorText), root.findViewById(R.id.hintText), root.findViewById(R.id.nameText),
                root.findViewById(R.id.ratingText), root.findViewById(R.id.dateText), root.findViewById(R.id.statusText));
    }
}
