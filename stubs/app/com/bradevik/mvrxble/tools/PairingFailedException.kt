// Stand-in for the toy maker's BLE library (com.bradevik.mvrxble), which can't be had: bonding with the toy failed.
package com.bradevik.mvrxble.tools

class PairingFailedException : Exception()
