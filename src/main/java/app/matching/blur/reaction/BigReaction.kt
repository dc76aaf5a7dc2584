package app.matching.blur.reaction

/**
 * Pairs each reaction with a resource name and a count. Only WHAAT also sets a second resource
 * name with its own count.
 */
enum class BigReaction(
    val resourceName: String,
    val resourceOptionalName: String? = null,
    val count: Int,
    val optionalCount: Int = 0
) {
    CLAP("big_clap", count = 49),
    COOL("big_like", count = 53),
    LOL("big_lol", count = 55),
    LOVE("big_love", count = 49),
    WHAAT("big_wow_smile", "big_wow_text", count = 43, optionalCount = 44)

}
