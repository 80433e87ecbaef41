// Stand-in for the toy maker's BLE library (com.bradevik.mvrxble), which can't be had: the toy models the app knows.
package com.bradevik.mvrxble.models

enum class MvDevice {
    CRESCENDO,
    TENUTO,
    POCO,
    CRESCENDO_2,
    TENUTO_2,
    TENUTO_MINI,
    LEGATO,
    MOLTO,
    REMOTE
}
