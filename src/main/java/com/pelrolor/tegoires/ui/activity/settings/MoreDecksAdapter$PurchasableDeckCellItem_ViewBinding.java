/*
 * Fills the image, description and "new" label fields of a deck cell from its inflated view, and
 * unbind nulls them again. A missing view or one of the wrong type throws during binding.
 */
package com.pelrolor.tegoires.ui.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolor.tegoires.R;

public class MoreDecksAdapter$PurchasableDeckCellItem_ViewBinding implements Unbinder {
  private MoreDecksAdapter.PurchasableDeckCellItem target;

  public MoreDecksAdapter$PurchasableDeckCellItem_ViewBinding(MoreDecksAdapter.PurchasableDeckCellItem target,
      View source) {
    this.target = target;

    target.deckImg = Utils.findRequiredViewAsType(source, R.id.deck_img, "field 'deckImg'", ImageView.class);
    target.deckDescription = Utils.findRequiredViewAsType(source, R.id.deck_description, "field 'deckDescription'", TextView.class);
    target.newLabel = Utils.findRequiredViewAsType(source, R.id.new_label, "field 'newLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    MoreDecksAdapter.PurchasableDeckCellItem target = this.target;
    // Unbinding twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deckImg = null;
    target.deckDescription = null;
    target.newLabel = null;
  }
}
