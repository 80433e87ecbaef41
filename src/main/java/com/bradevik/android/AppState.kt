/*
 * Two states: app in the foreground or in the background.
 */
package com.bradevik.android

enum class AppState {
    FOREGROUND, BACKGROUND
}
