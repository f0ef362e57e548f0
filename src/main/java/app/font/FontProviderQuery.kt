package app.font

/** A query for a downloadable font: provider authority, package, query and certificates. */
typealias FontProviderQuery = androidx.core.provider.FontRequest
