/*
 * Empty object passed as the first argument of logDebug by the fetch listeners.
 */
package com.video.chat.abtests

internal object AbTestsLog
