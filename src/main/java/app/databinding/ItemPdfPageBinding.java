/*
 * Wraps a page layout whose root is itself an ImageView. There are no child lookups, and getRoot()
 * is the only view this binding gives access to.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elravan.app.R;

/** Binding of item_pdf_page.xml: its root and the views the code looks up. */
public final class ItemPdfPageBinding {
    private final ImageView rootView;

    private ItemPdfPageBinding(View root) {
        this.rootView = (ImageView) root;
    }

    public ImageView getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes are ignored. The other overload inflates
     * against a parent to keep them.
     */
    public static ItemPdfPageBinding inflate(LayoutInflater inflater) {
        return new ItemPdfPageBinding(inflater.inflate(R.layout.item_pdf_page, null, false));
    }

    public static ItemPdfPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemPdfPageBinding(inflater.inflate(R.layout.item_pdf_page, parent, attachToParent));
    }
}
