// The views of settings_layout, looked up by id on the activity that shows it.
package kotlinx.android.synthetic.main.settings_layout

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelrolor.tegoires.R

/**
 * Each property calls findViewById on every access instead of caching the view, so the id must be
 * in the layout the activity currently shows.
 */
val Activity.privacy_button: TextView get() = findViewById(R.id.privacy_button)
val Activity.ad_options_button: TextView get() = findViewById(R.id.ad_options_button)
val Activity.ad_free_icon: ImageView get() = findViewById(R.id.ad_free_icon)
val Activity.ad_free_label: TextView get() = findViewById(R.id.ad_free_label)
/**
 * In AppSettingsTest, card_view opens all decks, cardView2 the round length, cardView3 switches
 * sound, and cardView4 buys ad free.
 */
val Activity.card_view: View get() = findViewById(R.id.card_view)
val Activity.cardView2: View get() = findViewById(R.id.cardView2)
val Activity.cardView3: View get() = findViewById(R.id.cardView3)
val Activity.cardView4: View get() = findViewById(R.id.cardView4)
val Activity.sound_icon: ImageView get() = findViewById(R.id.sound_icon)
val Activity.get_all_decks_label: TextView get() = findViewById(R.id.get_all_decks_label)
val Activity.sound_label: TextView get() = findViewById(R.id.sound_label)
val Activity.timer_label: TextView get() = findViewById(R.id.timer_label)
val Activity.option_label: TextView get() = findViewById(R.id.option_label)
val Activity.your_decks_label: TextView get() = findViewById(R.id.your_decks_label)
val Activity.more_decks_label: TextView get() = findViewById(R.id.more_decks_label)
/**
 * The owned decks, tapped to switch them on and off, and the decks left to buy.
 */
val Activity.active_deck_list: RecyclerView get() = findViewById(R.id.active_deck_list)
val Activity.more_deck_list: RecyclerView get() = findViewById(R.id.more_deck_list)
val Activity.version_name: TextView get() = findViewById(R.id.version_name)
/**
 * Tapped to restore past purchases, as AppSettingsTest checks.
 */
val Activity.restore_purchase: TextView get() = findViewById(R.id.restore_purchase)
