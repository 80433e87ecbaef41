// Stand-in for the phone's bonding with the toy (Robolectric's ShadowBluetoothDevice never sends the bond broadcasts).
package standin;

import android.bluetooth.BluetoothDevice;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Stands in for the phone's bonding with the toy: Robolectric's ShadowBluetoothDevice.createBond()
 * only returns a preset flag and never sends ACTION_BOND_STATE_CHANGED. This lets an installed
 * {@link ToyStandIn} answer createBond() the way a phone does (BONDING, then BONDED broadcasts).
 * Everything else is the stock shadow. Install with @Config(shadows = ShadowToyBluetoothDevice.class).
 */
@Implements(BluetoothDevice.class)
public class ShadowToyBluetoothDevice extends ShadowBluetoothDevice {
  @RealObject private BluetoothDevice real;

  @Implementation
  @Override
  protected boolean createBond() {
    ToyStandIn toy = ToyStandIn.forDevice(real);
    return toy != null ? toy.onCreateBond(real, this) : super.createBond();
  }

  @Implementation
  @Override
  protected boolean createBond(int transport) {
    return createBond();
  }
}
