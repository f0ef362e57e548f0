package canvas

/** What a view draws on. */
typealias DrawTarget = android.graphics.Canvas
