package modes

/** A contextual action mode. */
typealias ModeSession = androidx.appcompat.view.ActionMode
