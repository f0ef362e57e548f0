package menu

/** An entry of a menu. */
typealias MenuEntry = android.view.MenuItem
