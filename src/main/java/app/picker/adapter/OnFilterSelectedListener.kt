/*
 * Receives the FilterType whenever a tile in FilterAdapter is clicked.
 */
package app.picker.adapter

import app.moregame.model.FilterType

interface OnFilterSelectedListener {
    fun onFilterSelected(filter: FilterType)
}
