// Stand-in for the YouTube Android Player API (a jar no registry serves). The app uses
// YouTubePlayer only as the type of a field, so it declares nothing.
package com.google.android.youtube.player

interface YouTubePlayer
