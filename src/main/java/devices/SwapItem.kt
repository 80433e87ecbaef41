package devices

/**
 * One device row of the swap list: the device's display name and its picture.
 */
data class SwapItem(val name: String, val iconRes: Int)
