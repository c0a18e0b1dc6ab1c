package unnamed

/** A picture the user took or picked, copied to [path]. */
class ChosenImage(val path: String)
