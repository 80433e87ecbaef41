/*
 * Turns Android bond-state broadcasts into an Rx stream of (MAC, state) pairs, starting when the
 * manager is constructed. createBondSingle filters that stream for one device's final bond state
 * and starts listening before it calls createBond. It then maps BOND_BONDED to success and
 * BOND_NONE to PairingFailedException.
 */
package app.pairing

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothDevice.ACTION_BOND_STATE_CHANGED
import android.bluetooth.BluetoothDevice.BOND_NONE
import android.bluetooth.BluetoothDevice.EXTRA_BOND_STATE
import android.bluetooth.BluetoothDevice.EXTRA_DEVICE
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable

import io.reactivex.Single

import com.bradevik.mvrxble.tools.PairingFailedException

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import com.polidea.rxandroidble2.RxBleDevice

import logging.DebugLog

class PairingManager(context: Context) {

        //  Pair<Mac address of bonding device, new bond state> identifying String is Mac address
        private val bondStateSubject: Subject<Pair<String, Int>> = PublishSubject.create()

        private val bondReceiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null) {
                    // EXTRA_DEVICE is force-unwrapped, so a broadcast without it throws here. A
                    // missing bond-state extra reads as BOND_NONE, which counts as a failed
                    // pairing.
                    DebugLog.log("onReceive one: " + (intent.getParcelableExtra<Parcelable>(EXTRA_DEVICE)!! as BluetoothDevice).address + " two: " + intent.getIntExtra(
                        EXTRA_BOND_STATE,
                        BOND_NONE
                    ))
                    val result = Pair(
                        (intent.getParcelableExtra<Parcelable>(EXTRA_DEVICE)!! as BluetoothDevice).address,
                        intent.getIntExtra(EXTRA_BOND_STATE, BOND_NONE)
                    )
                    // A PublishSubject delivers only to current subscribers, so an event emitted
                    // before a subscription exists is lost. createBondSingle therefore connects
                    // early.
                    bondStateSubject.onNext(result)
                }
            }
        }

        init {
            DebugLog.log("init !!!!")
            // The filter receives bond changes for every device, and per-device matching happens
            // in createBondSingle.
            context.registerReceiver(bondReceiver, IntentFilter(ACTION_BOND_STATE_CHANGED))
        }

        @SuppressLint("MissingPermission")
        fun createBondSingle(rxBleDevice: RxBleDevice): Single<RxBleDevice> {
            DebugLog.log("getPairingSingle() function call mac: ${rxBleDevice.macAddress}")
            // A device that is already bonded succeeds at once, and no createBond call or listener
            // is set up.
            if (rxBleDevice.bluetoothDevice.bondState == BluetoothDevice.BOND_BONDED) {
                DebugLog.log("already paired")
                return Single.just(rxBleDevice)
            }
            // Starts listening now and keeps the final state for a caller that subscribes later.
            val finalState = bondStateSubject
                .filter {
                    DebugLog.log("getPairingSingle filter: $it")
                    // MACs are compared ignoring case. Intermediate states such as BOND_BONDING
                    // pass by, and only BONDED or NONE ends the wait.
                    rxBleDevice.macAddress.equals(it.first, true)
                            && (it.second == BluetoothDevice.BOND_BONDED
                            || it.second == BluetoothDevice.BOND_NONE)
                }
                .take(1)
                .replay(1)
            // connect runs before createBond so that a fast broadcast is caught. take(1) with
            // replay(1) keeps that event for whoever subscribes to result later.
            val connection = finalState.connect()
            var result: Single<RxBleDevice> = finalState
                .firstOrError()
                .doOnSuccess { DebugLog.log("doOnSuccess next: $it") }
                .map {
                    if (it.second != BluetoothDevice.BOND_BONDED) throw PairingFailedException()
                    else rxBleDevice
                }

            // createBond returns false when the bond process cannot be started, and in that case
            // no final-state broadcast can be expected.
            val callOk = rxBleDevice.bluetoothDevice.createBond()
            DebugLog.log("callOk: $callOk")
            if (!callOk) {
                // Disposing stops the replay subscription on the shared subject, and the caller
                // gets an immediate error instead.
                connection.dispose()
                result = Single.error(PairingFailedException())
            }

            return result
        }

}
