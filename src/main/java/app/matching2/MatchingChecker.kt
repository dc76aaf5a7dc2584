package app.matching2

import app.call.VideoCallEndPush

interface MatchingChecker {
    suspend fun validateProfile(profileId: String?, push: VideoCallEndPush): Boolean
}
