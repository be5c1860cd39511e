/*
 * Lists the purchased decks in a RecyclerView and highlights those stored as active under
 * "active_decks". loadDecks builds the shared decks list from DeckManager's purchased names, marks
 * each one enabled from the stored set, and then moves the seven default decks into fixed leading
 * slots. Binding and clicks both index into that list by adapter position. A click flips one
 * deck's enabled flag, redraws that row and writes the whole set back. refresh() reruns loadDecks
 * and redraws everything.
 */
package com.pelrolor.tegoires.ui.activity.settings

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelrolor.tegoires.DeckManager
import com.pelrolor.tegoires.DeckUtils
import com.pelrolor.tegoires.Prefs
import com.pelrolor.tegoires.R
import com.pelrolor.tegoires.Tegoires
import com.pelrolor.tegoires.model.Option

class DeckAdapter(private val mContext: Context, val textFont: Typeface) : RecyclerView.Adapter<DeckAdapter.DeckHolder>() {

    /**
     * Holds the decks in display order and is cleared and refilled by each load; Option.index
     * carries the drawable id and enabled the active state.
     */
    private var decks : ArrayList<Option> = arrayListOf()
    /**
     * Read again by each loadDecks(), so that refresh() shows the stored state.
     */
    private var activeDecks :  MutableSet<String> =  Prefs.getStringSet2(Tegoires.getAppContext(), "active_decks", null)
    /**
     * Kept in ascending slot order (0 to 6, as getDeckOrder gives), which the swap loop in
     * loadDecks relies on so that it never displaces a deck it has already placed.
     */
    private val defaultOrder = arrayListOf("General", "Food & Drink", "Science & Nature", "History & Geography", "TV & Movies", "Sports & Leisure", "Music")

    init {
        // Loads the decks at construction, so getItemCount is correct before the first bind.
        loadDecks()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeckAdapter.DeckHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.deck_item, parent, false)
        return DeckHolder(itemView)
    }

    override fun onBindViewHolder(holder: DeckAdapter.DeckHolder, position: Int) {
        holder.bind(decks[holder.adapterPosition])
    }

    override fun getItemCount() = decks.size

    fun refresh(){
        loadDecks()
        notifyDataSetChanged()
    }

    private fun  loadDecks() {

        decks.clear()
        activeDecks = Prefs.getStringSet2(Tegoires.getAppContext(), "active_decks", null)

        // Decks outside the defaults keep this set's iteration order, except where a swap moves
        // one into the place a default deck left.
        val data: Set<String> = DeckManager.getInstance().getPurchasedDeckNames(mContext)

        data.forEach { deck ->
            val deckOption = Option()
            deckOption.label = deck
            deckOption.index = DeckUtils.getDeckImage(deck)
            deckOption.enabled = activeDecks.contains(deck)
            decks.add(deckOption)
        }

        // Move each default deck to its fixed position
        defaultOrder.forEach {
            // Every name in defaultOrder maps to 0..6, so slot is never -1 here.
            val slot = getDeckOrder(it)
            val i = decks.indexOfFirst { deck -> deck.label == it }
            // i >= 0 skips default decks that are not purchased, and slot < decks.size a slot past
            // the end of a shorter list. Because slots are filled in ascending order, a later swap
            // never displaces a default deck already placed. E.g.
            // [Food & Drink, General]: General swaps to 0, giving [General, Food & Drink], and
            // Food & Drink is already at 1.
            if (i >= 0 && slot != i && slot < decks.size) {
                val b = decks[slot]
                decks[slot] = decks[i]
                decks[i] = b
            }
        }
    }

    /**
     * Returns -1 for any deck outside the seven defaults.
     */
    fun getDeckOrder(deckName: String) = when (deckName) {
        "General" -> 0
        "Food & Drink" -> 1
        "Science & Nature" -> 2
        "History & Geography" -> 3
        "TV & Movies" -> 4
        "Sports & Leisure" -> 5
        "Music" -> 6
        else -> -1
    }

    /**
     * Inner, so that it can read decks and textFont and call notifyItemChanged on the adapter.
     */
    inner class DeckHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(deck: Option){

            view.findViewById<TextView>(R.id.deck_description).text = deck.label
            view.findViewById<ImageView>(R.id.deck_img).setImageResource(deck.index)

            view.findViewById<TextView>(R.id.deck_description).typeface = textFont

            // Comparing with true treats any other value as inactive.
            if (deck.enabled == true) {
                view.findViewById<LinearLayout>(R.id.content_holder).setBackgroundResource(R.drawable.deck_item_border)
            } else {
                // Resource 0 removes the border background.
                view.findViewById<LinearLayout>(R.id.content_holder).setBackgroundResource(0)
            }

            view.setOnClickListener {

                // Reads the position when the click happens, so it acts on the row as it is placed
                // now and not as it was when bound.
                val deckModel = decks[adapterPosition]
                // Reads a fresh copy of the stored set with an empty HashSet as the default, and
                // does not use the adapter's activeDecks field.
                val activeDecks =  Prefs.getStringSet2(Tegoires.getAppContext(), "active_decks", HashSet<String>())

                if (deckModel.enabled == true) {
                    deckModel.enabled = false
                    activeDecks.remove(deckModel.label)
                } else {
                    deckModel.enabled = true
                    activeDecks.add(deckModel.label)
                }

                decks[adapterPosition] = deckModel
                // Rebinds only this row so that its border matches the new flag.
                notifyItemChanged(adapterPosition)
                // Writes the whole set, so the next loadDecks or refresh reads back this toggle.
                Prefs.setStringSet(Tegoires.getAppContext(), "active_decks", activeDecks)
            }
        }
    }
}
