/*
 * Inflates the comments sheet layout, optionally into a given parent, and holds its list, text
 * input and send button.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;

/** The views of CommentsBottomSheet (layout bottom_sheet_comments). */
public final class BottomSheetCommentsBinding {
    public final LinearLayout root;
    public final RecyclerView commentsRecycler;
    public final EditText commentInput;
    public final MaterialButton sendButton;

    private BottomSheetCommentsBinding(View root) {
        this.root = (LinearLayout) root;
        this.commentsRecycler = root.findViewById(R.id.commentsRecycler);
        this.commentInput = root.findViewById(R.id.commentInput);
        this.sendButton = root.findViewById(R.id.sendButton);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static BottomSheetCommentsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, LayoutInflater returns parent instead of the inflated
        // layout, so parent must then be a LinearLayout and the lookups start from it. With a
        // parent and false, the parent only supplies LayoutParams for the new root.
        return new BottomSheetCommentsBinding(inflater.inflate(R.layout.bottom_sheet_comments, parent, attachToParent));
    }
}
