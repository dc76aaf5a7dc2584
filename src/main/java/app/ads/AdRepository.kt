package app.ads

/**
 * The ad repository that the data module registers; AdRepositoryImpl holds the interstitial state.
 */
interface AdRepository
