package app.strategy

/** How one concrete type is written; a polymorphic module registers one per subtype. */
interface ValueEncoder
