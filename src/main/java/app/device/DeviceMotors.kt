package app.device

import com.bradevik.mvrxble.models.MvDevice

/**
 * The device a stored ordinal stands for, in MvDevice's declaration order.
 */
fun deviceTypeOf(ordinal: Int): MvDevice = MvDevice.values()[ordinal]

/**
 * Motors a device drives, one channel of the vibe data per motor. The code gives six for every
 * device: the vibe data and the live preview carry six values a step.
 */
@Suppress("UNUSED_PARAMETER")
fun motorCountOf(device: MvDevice): Int = 6
