/*
 * An empty interface: it declares no members and serves only as a type to implement.
 */
package com.video.chat.remote.api

interface ConfigMarker
