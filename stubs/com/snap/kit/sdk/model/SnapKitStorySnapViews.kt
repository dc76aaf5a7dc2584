// Stand-in for Snap Kit's story-views model (com.snap.kit.sdk.model, not served here): only a request
// body type of MetricsApi.postStoryViews; nothing in the app fills it.
package com.snap.kit.sdk.model

class SnapKitStorySnapViews
