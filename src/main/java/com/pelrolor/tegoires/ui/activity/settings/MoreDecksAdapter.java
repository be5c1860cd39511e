/*
 * Feeds a RecyclerView with purchasable decks. Each cell is inflated from more_deck_item and shows
 * the deck's name in NanumPen. Its picture is loaded by Glide from a storage URL built from the
 * deck's image name. Tapping a cell posts an EventbusMessage on the default EventBus, carrying the
 * purchase request code and that deck. The list is replaced wholesale through setDecks, which
 * redraws every row.
 */
package com.pelrolor.tegoires.ui.activity.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelrolor.tegoires.EventbusMessage;
import com.pelrolor.tegoires.PurchaseConstants;
import com.pelrolor.tegoires.R;

import org.greenrobot.eventbus.EventBus;
import util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MoreDecksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so the list shows no rows until setDecks is called.
     */
    private List<PurchasableDeck> decks = new ArrayList<>();
    private Context context;
    /**
     * Applied to every load: center-crop, the same drawable as placeholder and on error, every
     * image cached on disk, and high priority.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.blobs_general)
            .error(R.drawable.blobs_general)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH);
    /**
     * Loaded once in the constructor and shared by all cells.
     */
    private Typeface typeface;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCellItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createCellItem only ever builds PurchasableDeckCellItem; viewType
        // is not used.
        bindCellItem((PurchasableDeckCellItem)holder, position);
    }

    public MoreDecksAdapter(Context context){
        this.context = context;
        typeface = Typeface.createFromAsset(context.getAssets(), "NanumPen.otf");
    }

    public PurchasableDeckCellItem createCellItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_deck_item, parent, false);
        return new PurchasableDeckCellItem(view);
    }

    public void bindCellItem(PurchasableDeckCellItem item, int position) {
        // The deck is looked up by the holder's adapter position rather than the position
        // argument.
        item.deckDescription.setText(decks.get(item.getAdapterPosition()).getName());
        // The deck's image name goes between the fixed storage prefix and ".png", followed by the
        // query string.
        String imageUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/images%2F" + decks.get(item.getAdapterPosition()).getImage() + ".png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        // Only the part before '?' is logged, so the query string and its token stay out of the
        // log.
        Logger.log("imageUr: " + imageUrl.substring(0, imageUrl.indexOf('?')));
        // The shared options are set as defaults on the RequestManager before each load into
        // deckImg.
        Glide.with(context)
                .applyDefaultRequestOptions(requestOptions)
                .load(imageUrl)
                .into(item.deckImg);
        item.deckDescription.setTypeface(typeface);
        item.newLabel.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return decks.size();
    }

    public void setDecks(List<PurchasableDeck> decks) {
        // Keeps the caller's list itself, not a copy, and getItemCount reads it directly.
        this.decks = decks;
        notifyDataSetChanged();
    }

    /**
     * Declared as an inner class so the click listener can read the adapter's current decks.
     */
    class PurchasableDeckCellItem extends RecyclerView.ViewHolder {

        @BindView(R.id.deck_img) ImageView deckImg;
        @BindView(R.id.deck_description) TextView deckDescription;
        @BindView(R.id.new_label) TextView newLabel;

        public PurchasableDeckCellItem(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so after setDecks the tap maps to the
                    // current list.
                    EventBus.getDefault().post(new EventbusMessage(PurchaseConstants.getPurchaseRequestCode(), decks.get(getAdapterPosition())));
                }
            });
        }

    }
}
