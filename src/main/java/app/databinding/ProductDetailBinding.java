/*
 * Binds the product detail layout's views to public final fields and refuses to build a partial
 * binding. inflate() inflates product_detail detached, then passes one find() result per
 * constructor parameter. find() throws NullPointerException naming the first id it cannot locate,
 * so a successful inflate() leaves no field null. The constructor itself only stores what it is
 * given, and getRoot() hands back the top FrameLayout for the caller to attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The fields are public and final, but the views they point to remain mutable; nothing here sets
 * listeners or content.
 */
public final class ProductDetailBinding {
    /**
     * The inflated top view, cast to FrameLayout; every other field was found at or below it.
     */
    public final FrameLayout rootFrame;
    /**
     * Each MaterialButton field is looked up by its own id; a Button that is not a MaterialButton
     * under one of these ids fails the cast in inflate().
     */
    public final MaterialButton saveButton;
    public final MaterialButton cancelButton;
    public final MaterialButton deleteButton;
    public final MaterialButton editButton;
    public final MaterialButton shareButton;
    public final MaterialButton callButton;
    public final MaterialButton messageButton;
    public final MaterialButton favoriteButton;
    public final MaterialButton reportButton;
    public final MaterialButton chatButton;
    public final MaterialButton bookButton;
    public final MaterialButton orderButton;
    public final MaterialButton payButton;
    public final MaterialButton reserveButton;
    public final MaterialCardView infoCard;
    public final LinearLayout photosPanel;
    public final LinearLayout reviewsPanel;
    /**
     * commentInput is a TextInputEditText, the only editable input in this binding.
     */
    public final TextInputEditText commentInput;
    public final RecyclerView imagesRecycler;
    public final TextView titleText;
    public final ImageView thumbImage;
    public final LinearLayout detailsPanel;
    public final TextView brandText;
    public final TextView modelText;
    public final TextView yearText;
    public final TextView conditionText;
    public final ImageView coverImage;
    /**
     * contentScroll is android.widget.ScrollView, not the androidx NestedScrollView, so the layout
     * must declare that exact family under this id.
     */
    public final ScrollView contentScroll;
    public final TextView descriptionText;
    public final TextView sellerText;
    public final ShapeableImageView sellerAvatar;
    public final ShapeableImageView productAvatar;
    public final ProgressBar loadingBar;
    public final TextView viewCountText;
    public final TextView likesText;
    public final TextView commentsText;
    public final RecyclerView relatedRecycler;
    public final TextView locationText;
    public final TextView distanceText;
    public final TextView deliveryText;
    public final ImageView starImage;
    public final ImageView shareImage;
    /**
     * ratingBar is android.widget.RatingBar; the binding neither reads nor sets its rating.
     */
    public final RatingBar ratingBar;
    public final MaterialCardView sellerCard;
    public final TextView reviewCountText;
    public final RecyclerView reviewRecycler;
    public final LinearLayout reviewPanel;
    public final MaterialCardView specsCard;
    public final LinearLayout specsPanel;
    public final LinearLayout actionsPanel;
    public final MaterialCardView mediaCard;
    public final TextView availabilityText;
    public final TextView stockText;
    public final TextView soldText;
    public final TextView shippingText;
    public final TextView warrantyText;
    public final TextView returnText;
    public final TextView tagText;
    // the mechanic profile's own views
    public final TextView businessHoursText;
    public final MaterialCardView featureCard;
    public final MaterialButton galleryButton;
    public final TextView imagesTitle;
    /**
     * The Duka and Standard fields are bound like the rest and must also exist in product_detail,
     * since find() makes every id required.
     */
    public final TextView profileFundiIdDuka;
    public final ShapeableImageView profileImageDuka;
    public final ShapeableImageView profileImageStandard;
    public final TextView profileNameDuka;
    public final TextView profileSpecialtyDuka;
    public final ImageView profileVerifiedBadgeDuka;
    public final LinearLayout queuePanel;
    public final TextView queueText;
    public final MaterialButton secondaryButton;
    public final TextView slideHintText;

    /**
     * Stores each argument without checks; only inflate() guarantees non-null views, so a binding
     * built through this public constructor can hold nulls. Parameter order must match the find()
     * arguments in inflate() exactly, and parameters of the same type, such as the
     * MaterialButtons, can be swapped without a compile error.
     */
    public ProductDetailBinding(FrameLayout rootFrame, MaterialButton saveButton, MaterialButton cancelButton,
            MaterialButton deleteButton, MaterialButton editButton, MaterialButton shareButton,
            MaterialButton callButton, MaterialButton messageButton, MaterialButton favoriteButton,
            MaterialButton reportButton, MaterialButton chatButton, MaterialButton bookButton,
            MaterialButton orderButton, MaterialButton payButton, MaterialButton reserveButton,
            MaterialCardView infoCard, LinearLayout photosPanel, LinearLayout reviewsPanel,
            TextInputEditText commentInput, RecyclerView imagesRecycler, TextView titleText, ImageView thumbImage,
            LinearLayout detailsPanel, TextView brandText, TextView modelText, TextView yearText,
            TextView conditionText, ImageView coverImage, ScrollView contentScroll, TextView descriptionText,
            TextView sellerText, ShapeableImageView sellerAvatar, ShapeableImageView productAvatar,
            ProgressBar loadingBar, TextView viewCountText, TextView likesText, TextView commentsText,
            RecyclerView relatedRecycler, TextView locationText, TextView distanceText, TextView deliveryText,
            ImageView starImage, ImageView shareImage, RatingBar ratingBar, MaterialCardView sellerCard,
            TextView reviewCountText, RecyclerView reviewRecycler, LinearLayout reviewPanel,
            MaterialCardView specsCard, LinearLayout specsPanel, LinearLayout actionsPanel,
            MaterialCardView mediaCard, TextView availabilityText, TextView stockText, TextView soldText,
            TextView shippingText, TextView warrantyText, TextView returnText, TextView tagText,
            TextView businessHoursText, MaterialCardView featureCard, MaterialButton galleryButton,
            TextView imagesTitle, TextView profileFundiIdDuka, ShapeableImageView profileImageDuka,
            ShapeableImageView profileImageStandard, TextView profileNameDuka,
            TextView profileSpecialtyDuka, ImageView profileVerifiedBadgeDuka, LinearLayout queuePanel,
            TextView queueText, MaterialButton secondaryButton, TextView slideHintText) {
        // Each final field is assigned exactly once here; Java rejects a constructor that leaves
        // one unassigned.
        this.rootFrame = rootFrame;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.deleteButton = deleteButton;
        this.editButton = editButton;
        this.shareButton = shareButton;
        this.callButton = callButton;
        this.messageButton = messageButton;
        this.favoriteButton = favoriteButton;
        this.reportButton = reportButton;
        this.chatButton = chatButton;
        this.bookButton = bookButton;
        this.orderButton = orderButton;
        this.payButton = payButton;
        this.reserveButton = reserveButton;
        this.infoCard = infoCard;
        this.photosPanel = photosPanel;
        this.reviewsPanel = reviewsPanel;
        this.commentInput = commentInput;
        this.imagesRecycler = imagesRecycler;
        this.titleText = titleText;
        this.thumbImage = thumbImage;
        this.detailsPanel = detailsPanel;
        this.brandText = brandText;
        this.modelText = modelText;
        this.yearText = yearText;
        this.conditionText = conditionText;
        this.coverImage = coverImage;
        this.contentScroll = contentScroll;
        this.descriptionText = descriptionText;
        this.sellerText = sellerText;
        this.sellerAvatar = sellerAvatar;
        this.productAvatar = productAvatar;
        this.loadingBar = loadingBar;
        this.viewCountText = viewCountText;
        this.likesText = likesText;
        this.commentsText = commentsText;
        this.relatedRecycler = relatedRecycler;
        this.locationText = locationText;
        this.distanceText = distanceText;
        this.deliveryText = deliveryText;
        this.starImage = starImage;
        this.shareImage = shareImage;
        this.ratingBar = ratingBar;
        this.sellerCard = sellerCard;
        this.reviewCountText = reviewCountText;
        this.reviewRecycler = reviewRecycler;
        this.reviewPanel = reviewPanel;
        this.specsCard = specsCard;
        this.specsPanel = specsPanel;
        this.actionsPanel = actionsPanel;
        this.mediaCard = mediaCard;
        this.availabilityText = availabilityText;
        this.stockText = stockText;
        this.soldText = soldText;
        this.shippingText = shippingText;
        this.warrantyText = warrantyText;
        this.returnText = returnText;
        this.tagText = tagText;
        this.businessHoursText = businessHoursText;
        this.featureCard = featureCard;
        this.galleryButton = galleryButton;
        this.imagesTitle = imagesTitle;
        this.profileFundiIdDuka = profileFundiIdDuka;
        this.profileImageDuka = profileImageDuka;
        this.profileImageStandard = profileImageStandard;
        this.profileNameDuka = profileNameDuka;
        this.profileSpecialtyDuka = profileSpecialtyDuka;
        this.profileVerifiedBadgeDuka = profileVerifiedBadgeDuka;
        this.queuePanel = queuePanel;
        this.queueText = queueText;
        this.secondaryButton = secondaryButton;
        this.slideHintText = slideHintText;
    }

    public FrameLayout getRoot() {
        // Returns the stored root, so repeated calls give the same FrameLayout.
        return rootFrame;
    }

    public static ProductDetailBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false yields the detached top view. The cast to
        // FrameLayout is the first constructor argument, so a different top element throws
        // ClassCastException before any find() runs.
        View root = inflater.inflate(R.layout.product_detail, null, false);
        // Arguments are evaluated left to right, so lookups stop at the first missing id. Example:
        // if the layout lacks commentInput, the seventeen find() calls before it succeed, the
        // eighteenth throws, and the message names a resource ending in id/commentInput; no
        // binding is returned.
        return new ProductDetailBinding((FrameLayout) root,
                find(root, R.id.saveButton), find(root, R.id.cancelButton), find(root, R.id.deleteButton),
                find(root, R.id.editButton), find(root, R.id.shareButton), find(root, R.id.callButton),
                find(root, R.id.messageButton), find(root, R.id.favoriteButton), find(root, R.id.reportButton),
                find(root, R.id.chatButton), find(root, R.id.bookButton), find(root, R.id.orderButton),
                find(root, R.id.payButton), find(root, R.id.reserveButton), find(root, R.id.infoCard),
                find(root, R.id.photosPanel), find(root, R.id.reviewsPanel), find(root, R.id.commentInput),
                find(root, R.id.imagesRecycler), find(root, R.id.titleText), find(root, R.id.thumbImage),
                find(root, R.id.detailsPanel), find(root, R.id.brandText), find(root, R.id.modelText),
                find(root, R.id.yearText), find(root, R.id.conditionText), find(root, R.id.coverImage),
                find(root, R.id.contentScroll), find(root, R.id.descriptionText), find(root, R.id.sellerText),
                find(root, R.id.sellerAvatar), find(root, R.id.productAvatar), find(root, R.id.loadingBar),
                find(root, R.id.viewCountText), find(root, R.id.likesText), find(root, R.id.commentsText),
                find(root, R.id.relatedRecycler), find(root, R.id.locationText), find(root, R.id.distanceText),
                find(root, R.id.deliveryText), find(root, R.id.starImage), find(root, R.id.shareImage),
                find(root, R.id.ratingBar), find(root, R.id.sellerCard), find(root, R.id.reviewCountText),
                find(root, R.id.reviewRecycler), find(root, R.id.reviewPanel), find(root, R.id.specsCard),
                find(root, R.id.specsPanel), find(root, R.id.actionsPanel), find(root, R.id.mediaCard),
                find(root, R.id.availabilityText), find(root, R.id.stockText), find(root, R.id.soldText),
                find(root, R.id.shippingText), find(root, R.id.warrantyText), find(root, R.id.returnText),
                find(root, R.id.tagText), find(root, R.id.businessHoursText), find(root, R.id.featureCard),
                find(root, R.id.galleryButton), find(root, R.id.imagesTitle),
                find(root, R.id.profileFundiIdDuka), find(root, R.id.profileImageDuka),
                find(root, R.id.profileImageStandard), find(root, R.id.profileNameDuka),
                find(root, R.id.profileSpecialtyDuka), find(root, R.id.profileVerifiedBadgeDuka),
                find(root, R.id.queuePanel), find(root, R.id.queueText), find(root, R.id.secondaryButton),
                find(root, R.id.slideHintText));
    }

    /**
     * The cast from View to T is unchecked because T is erased at run time. The annotation
     * silences that warning; the real type check happens at each call site, where the result is
     * passed to a typed parameter.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        // findViewById checks root itself and then its descendants and returns the first match, so
        // a duplicated id binds whichever view comes first in that walk.
        View view = root.findViewById(id);
        // A missing id becomes an exception at once rather than a null field; getResourceName
        // gives the readable package:type/name form for the message.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        // No type check happens here; a wrong view type surfaces as ClassCastException in
        // inflate(), at the cast to the matching constructor parameter.
        return (T) view;
    }
}
