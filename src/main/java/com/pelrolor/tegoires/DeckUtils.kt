/*
 * Maps a deck name to the drawable shown as that deck's artwork, and builds a dotted identifier
 * string from an id by appending it to a fixed prefix.
 */
package com.pelrolor.tegoires

object DeckUtils {

    /**
     * Matches the exact, case-sensitive deck name; any name not listed falls back to the same
     * image as "General", so every call returns a drawable id.
     */
    @JvmStatic
    fun getDeckImage(deckName: String): Int {

        return when (deckName) {
            "General" -> {
                return R.drawable.blobs_general
            }

            "Video Games" -> {
                return R.drawable.blobs_animation
            }

            "TV & Movies" -> {
                return R.drawable.blobs_tv
            }
            "History & Geography" -> {
                return R.drawable.blobs_history
            }

            "Science & Nature" -> {
                return R.drawable.blobs_science
            }

            "Sports & Leisure" -> {
                return R.drawable.blobs_sports
            }

            "Music" -> {
                return R.drawable.blobs_music
            }

            "Theater" -> {
                return R.drawable.blobs_theater
            }

            "Wordplay" -> {
                return R.drawable.blobs_wordplay
            }

            "Food & Drink" -> {
                return R.drawable.blobs_food
            }

            "Sci-Fi & Fantasy" -> {
                return R.drawable.blobs_scifi
            }

            "Harry Potter" -> {
                return R.drawable.blob_harry_potter
            }

            "Star Wars" -> {
                return R.drawable.blob_starwars
            }

            else -> {
                return R.drawable.blobs_general
            }
        }

    }

    /**
     * The id is appended verbatim after the final dot, with no checks on its content.
     */
    fun buildPackageName(id: String): String {
        return "example.gamestudio.cartegoriesgame.$id"
    }
}
