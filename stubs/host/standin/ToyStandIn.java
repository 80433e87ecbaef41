// Stand-in for the toy (a Bluetooth LE peripheral that can't be had here), below the app's BLE code on Robolectric's Bluetooth shadows.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.SystemClock;
import com.bradevik.mvrxble.models.MvDevice;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stands in for the toy, a Bluetooth LE peripheral (the device itself can't be had here).
 *
 * It sits below the app's BLE code: it drives Robolectric's own Bluetooth shadows (LE scanner,
 * device, GATT), so the app keeps its real RxBleClient, BtLeAdapterLegacy, BtLeRxResponsesFactory,
 * PairingManager and DeviceMatcher. It advertises as one model (the name and service UUID
 * DeviceMatcher looks for), answers bonding (through {@link ShadowToyBluetoothDevice}), serves the
 * GATT layout (settings 6901, control 6902, motor data 6903, command 6904, motor boost 6905, device
 * information 2A24/2A26) and answers the 16-byte command frames on 6904 the way the app reads them:
 * the reply code is the request code + 0x40, a refusal is a NAK (0xFF, error code). It keeps its own
 * files, favourites, settings, stealth mode and firmware version, so each answer follows from what
 * was sent before, and it checks every frame's checksum and each file's finalise checksum.
 *
 * Install it on the Robolectric main thread before the app scans: {@code new ToyStandIn(MvDevice.CRESCENDO).install()},
 * with {@code @Config(shadows = ShadowToyBluetoothDevice.class)}. {@link #uninstallAll()} after each test.
 */
public final class ToyStandIn {
  public static final UUID SERVICE = UUID.fromString("f0006900-110c-478b-b74b-6f403b364a9c");
  public static final UUID SETTINGS = UUID.fromString("f0006901-110c-478b-b74b-6f403b364a9c");
  public static final UUID CONTROL = UUID.fromString("f0006902-110c-478b-b74b-6f403b364a9c");
  public static final UUID MOTOR_DATA = UUID.fromString("f0006903-110c-478b-b74b-6f403b364a9c");
  public static final UUID COMMAND = UUID.fromString("f0006904-110c-478b-b74b-6f403b364a9c");
  public static final UUID MOTOR_BOOST = UUID.fromString("f0006905-110c-478b-b74b-6f403b364a9c");
  public static final UUID DEVICE_INFO = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
  public static final UUID MODEL_NUMBER = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
  public static final UUID FIRMWARE_REV = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
  public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

  /** How the toy answers createBond(). */
  public enum Bonding { ACCEPT, REFUSE, SILENT }

  /** Error codes of a NAK (payload byte 0). */
  public static final int NAK_UNRECOGNISED = 0x01;
  public static final int NAK_FINALISE_FAILED = 0x06;
  public static final int NAK_SIZE_MISMATCH = 0x07;
  public static final int NAK_CSUM_MISMATCH = 0x08;
  public static final int NAK_MSG_CHECKSUM = 0x09;
  public static final int NAK_NOT_IN_CATALOG = 0x0B;
  public static final int NAK_REMOVE_FAILED = 0x0F;
  public static final int NAK_ADD_FAILED = 0x10;
  public static final int NAK_SWAP_FAILED = 0x11;
  public static final int NAK_INSERT_FAILED = 0x12;
  public static final int NAK_UNEXPECTED_BLOCK = 0x14;
  public static final int NAK_UNEXPECTED_FINALISE = 0x18;

  private static final int MAX_FAVOURITES = 12;
  private static final String SUFFIX = ".MVF";
  private static final Pattern VERSION = Pattern.compile("\\d+\\.\\d+");
  private static final Pattern NAMED_VERSION = Pattern.compile("_V(\\d+)_(\\d+)");
  private static final Map<String, ToyStandIn> BY_ADDRESS = new ConcurrentHashMap<>();

  public final MvDevice model;
  public final String address;
  /** The complete local name it advertises. */
  public volatile String advertisedName;
  /** Device information 2A24, as FirmwareManagerImpl knows them ("Crescendo MV1", ...). */
  public volatile String modelNumber;
  /** Device information 2A26. */
  public volatile String firmwareRevision = "5.9";
  public volatile int motors;
  public volatile Bonding bonding = Bonding.ACCEPT;
  /** After the watchdog command (0x75) the toy reboots: it drops the link this long after. */
  public volatile long rebootDelayMs = 3000;
  public volatile long notifyDelayMs = 5;
  public volatile long connectDelayMs = 100;
  public volatile long bondDelayMs = 100;
  /** A file block with this index is lost on the air the first time it is sent (-1: none is). */
  public volatile int loseBlockOnce = -1;

  /** Every GATT event, in order ("createBond", "6904:<hex>", "notify 6904:<hex>", ...). */
  public final List<String> log = new CopyOnWriteArrayList<>();

  /** Files the toy ships with (name without .MVF, content); a factory reset restores them. */
  private final Map<String, byte[]> factoryFiles = new LinkedHashMap<>();
  private final Map<String, byte[]> files = new LinkedHashMap<>();
  private final List<String> favourites = new ArrayList<>();
  private byte[] settings = {0x40, 0x00, 0x00};
  private int intensity = 0x0A;
  private int vibeIndex = 0;
  private byte[] motorBoost = new byte[0];
  private int motorFrames = 0;
  private boolean stealth = false;
  private Transfer transfer;
  private byte[] firmwareImage;

  private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread t = new Thread(r, "toy-radio");
    t.setDaemon(true);
    return t;
  });
  private final Map<UUID, Boolean> notifying = new ConcurrentHashMap<>();
  private volatile BluetoothGatt gatt;
  private volatile BluetoothGattCallback appCallback;
  private volatile boolean advertising;

  /** A file being received: header first, then blocks in order, then the finalise checksum. */
  private static final class Transfer {
    final String name;
    final int type;
    final boolean acknowledgeBlocks;
    final byte[] content;
    int nextBlock;
    int received;

    Transfer(String name, int type, boolean acknowledgeBlocks, int size) {
      this.name = name;
      this.type = type;
      this.acknowledgeBlocks = acknowledgeBlocks;
      this.content = new byte[size];
    }
  }

  public ToyStandIn(MvDevice model) {
    this(model, "C8:FD:19:00:69:" + String.format("%02X", model.ordinal()));
  }

  public ToyStandIn(MvDevice model, String address) {
    this.model = model;
    this.address = address;
    this.advertisedName = advertisedNameOf(model);
    this.modelNumber = modelNumberOf(model);
    this.motors = 6;
    for (int i = 1; i <= 3; i++) {
      factoryFiles.put("factory" + i, ("factory vibe " + i).getBytes(StandardCharsets.UTF_8));
    }
    factoryReset();
  }

  /** The name DeviceMatcher maps to the model: a marketing name it knows, else the model code. */
  static String advertisedNameOf(MvDevice model) {
    switch (model) {
      case CRESCENDO: return "Crescendo";
      case CRESCENDO_2: return "Crescendo 2";
      case TENUTO: return "Tenuto";
      case TENUTO_2: return "Tenuto 2";
      case POCO: return "Poco";
      case REMOTE: return "Remote";
      case TENUTO_MINI: return "MV6907";
      case LEGATO: return "MV6914";
      default: return "MV6915";
    }
  }

  static String modelNumberOf(MvDevice model) {
    switch (model) {
      case CRESCENDO: return "Crescendo MV1";
      case CRESCENDO_2: return "Crescendo MV2";
      case TENUTO: return "Tenuto MV1";
      default: return advertisedNameOf(model) + " MV1";
    }
  }

  // ------------------------------------------------------------------ the toy's own state

  /** Restores the files and favourites it ships with, default settings and stealth mode off. */
  public synchronized void factoryReset() {
    files.clear();
    files.putAll(factoryFiles);
    favourites.clear();
    favourites.addAll(factoryFiles.keySet());
    settings = new byte[] {0x40, 0x00, 0x00};
    intensity = 0x0A;
    vibeIndex = 0;
    stealth = false;
    transfer = null;
  }

  public synchronized List<String> favourites() {
    return new ArrayList<>(favourites);
  }

  public synchronized void setFavourites(List<String> names) {
    for (String n : names) if (!files.containsKey(n)) files.put(n, n.getBytes(StandardCharsets.UTF_8));
    favourites.clear();
    favourites.addAll(names);
  }

  /** Installed files by name (without .MVF). */
  public synchronized Map<String, byte[]> files() {
    return new LinkedHashMap<>(files);
  }

  /** The last firmware image received and accepted (checksum right), or null. */
  public synchronized byte[] firmwareImage() {
    return firmwareImage;
  }

  public synchronized boolean stealthMode() {
    return stealth;
  }

  /** Settings register 6901: status (bit 0 on/off), mode, cache buffer. */
  public synchronized byte[] settings() {
    return settings.clone();
  }

  public synchronized boolean playing() {
    return (settings[0] & 0x01) != 0;
  }

  public synchronized int intensity() {
    return intensity;
  }

  /** One line of what a user of the toy would notice. */
  public synchronized String summary() {
    return (playing() ? "playing" : "paused") + ", intensity " + intensity + ", favourite " + vibeIndex + " of " + favourites
        + ", stealth " + (stealth ? "on" : "off") + ", firmware " + firmwareRevision + (motorBoost.length > 0 ? ", last boost " + hex(motorBoost) : "");
  }

  public synchronized byte[] motorBoost() {
    return motorBoost.clone();
  }

  public synchronized int motorFrames() {
    return motorFrames;
  }

  // ------------------------------------------------------------------ installation (host side)

  /** Makes the toy discoverable and connectable. Leaves the phone's Bluetooth, location and permissions alone. */
  public ToyStandIn install() {
    BluetoothAdapter adapter = adapter();
    BluetoothDevice device = adapter.getRemoteDevice(address);
    ShadowBluetoothDevice sd = shadowOf(device);
    sd.setName(advertisedName);
    sd.setType(BluetoothDevice.DEVICE_TYPE_LE);
    sd.setGattConnectionInterceptor(this::onNewGatt);
    BY_ADDRESS.put(address, this);
    advertiseAll();
    return this;
  }

  /**
   * Hands each installed toy's advertisement to the LE scanner, which exists only while Bluetooth
   * is on: every later scan then finds it, and so do the scans running now. Call it again once
   * Bluetooth was switched on ({@link Phone#setBluetooth} does).
   */
  public static void advertiseAll() {
    BluetoothAdapter adapter = adapter();
    if (adapter.getBluetoothLeScanner() == null) return;
    for (ToyStandIn toy : BY_ADDRESS.values()) {
      if (toy.advertising) continue;
      toy.advertising = true;
      ScanResult result = toy.scanResult(adapter.getRemoteDevice(toy.address));
      shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
      for (ScanCallback cb : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
        cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
      }
    }
  }

  /** One toy of each model, each with its own address: whichever model the user chooses, one answers. */
  public static List<ToyStandIn> installAll() {
    List<ToyStandIn> toys = new ArrayList<>();
    for (MvDevice model : MvDevice.values()) toys.add(new ToyStandIn(model).install());
    return toys;
  }

  public static ToyStandIn forDevice(BluetoothDevice device) {
    return BY_ADDRESS.get(device.getAddress());
  }

  public static void uninstallAll() {
    for (ToyStandIn toy : BY_ADDRESS.values()) toy.radio.shutdownNow();
    BY_ADDRESS.clear();
  }

  private static BluetoothAdapter adapter() {
    return RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
  }

  private ScanResult scanResult(BluetoothDevice device) {
    return new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -55, SystemClock.elapsedRealtimeNanos());
  }

  /** Flags, the complete list of 128-bit service UUIDs (the toy service), the complete local name. */
  byte[] advertisement() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(2);
    out.write(0x01);
    out.write(0x06);
    out.write(17);
    out.write(0x07);
    ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
    uuid.putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
    out.writeBytes(uuid.array());
    byte[] name = advertisedName.getBytes(StandardCharsets.UTF_8);
    out.write(name.length + 1);
    out.write(0x09);
    out.writeBytes(name);
    return out.toByteArray();
  }

  // ------------------------------------------------------------------ bonding (ShadowToyBluetoothDevice)

  /** Called instead of BluetoothDevice.createBond(); returns what createBond() returns. */
  boolean onCreateBond(BluetoothDevice device, ShadowBluetoothDevice shadow) {
    log.add("createBond");
    switch (bonding) {
      case REFUSE:
        return false;
      case SILENT:
        return true;
      default:
        shadow.setBondState(BluetoothDevice.BOND_BONDING);
        broadcastBond(device, BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE);
        // Bonding takes a while on a phone: the result comes after createBond() has returned.
        radio.schedule(() -> {
          shadow.setBondState(BluetoothDevice.BOND_BONDED);
          broadcastBond(device, BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING);
        }, bondDelayMs, TimeUnit.MILLISECONDS);
        return true;
    }
  }

  private static void broadcastBond(BluetoothDevice device, int state, int previous) {
    Intent i = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
    i.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
    i.putExtra(BluetoothDevice.EXTRA_BOND_STATE, state);
    i.putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous);
    RuntimeEnvironment.getApplication().sendBroadcast(i);
  }

  // ------------------------------------------------------------------ GATT

  private void onNewGatt(BluetoothGatt newGatt) {
    log.add("connectGatt");
    ShadowBluetoothGatt sg = shadowOf(newGatt);
    for (BluetoothGattService s : gattDatabase()) {
      sg.addDiscoverableService(s);
      for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
        if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
          sg.allowCharacteristicNotification(c);
        }
      }
    }
    gatt = newGatt;
    appCallback = sg.getGattCallback();
    notifying.clear();
    sg.setGattCallback(new Relay(appCallback));
    radio.schedule(() -> sg.notifyConnection(address), connectDelayMs, TimeUnit.MILLISECONDS);
  }

  /** True once the app closed its BluetoothGatt. */
  public boolean linkClosed() {
    BluetoothGatt g = gatt;
    return g != null && shadowOf(g).isClosed();
  }

  /** The toy goes away (out of range, switched off, rebooting). */
  public void dropLink() {
    BluetoothGatt g = gatt;
    if (g != null) radio.execute(() -> shadowOf(g).notifyDisconnection(address));
  }

  private List<BluetoothGattService> gattDatabase() {
    int read = BluetoothGattCharacteristic.PROPERTY_READ;
    int write = BluetoothGattCharacteristic.PROPERTY_WRITE;
    int noResponse = BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
    int notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
    BluetoothGattService toy = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    toy.addCharacteristic(characteristic(SETTINGS, read | write | noResponse | notify));
    toy.addCharacteristic(characteristic(CONTROL, read | write | notify));
    toy.addCharacteristic(characteristic(MOTOR_DATA, read | write | noResponse));
    toy.addCharacteristic(characteristic(COMMAND, read | write | noResponse | notify));
    toy.addCharacteristic(characteristic(MOTOR_BOOST, write | noResponse));
    BluetoothGattService info = new BluetoothGattService(DEVICE_INFO, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    info.addCharacteristic(characteristic(MODEL_NUMBER, read));
    info.addCharacteristic(characteristic(FIRMWARE_REV, read));
    return Arrays.asList(toy, info);
  }

  private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
    BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
        BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
    // the shadow answers no read at all while the value is null
    c.setValue(new byte[0]);
    if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
      c.addDescriptor(new BluetoothGattDescriptor(CCCD,
          BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
    }
    return c;
  }

  /** What a read of the characteristic returns now. */
  synchronized byte[] read(UUID uuid) {
    if (uuid.equals(MODEL_NUMBER)) return modelNumber.getBytes(StandardCharsets.UTF_8);
    if (uuid.equals(FIRMWARE_REV)) return firmwareRevision.getBytes(StandardCharsets.UTF_8);
    if (uuid.equals(SETTINGS)) return settings.clone();
    if (uuid.equals(CONTROL)) return control();
    // one byte per motor per step, so its length tells the app the motor count
    if (uuid.equals(MOTOR_DATA)) return new byte[motors];
    return new byte[0];
  }

  /** Control register 6902: intensity, current favourite, favourites count, files count (16-bit, low byte first). */
  private byte[] control() {
    int installed = files.size();
    return new byte[] {(byte) intensity, (byte) vibeIndex, (byte) favourites.size(), (byte) installed, (byte) (installed >> 8)};
  }

  /** The toy's reaction to a write, after the write was acknowledged. */
  void onWrite(UUID uuid, byte[] value) {
    log.add(suffix(uuid) + ":" + hex(value));
    if (uuid.equals(COMMAND)) {
      byte[] answer = answer(value);
      if (answer != null) notifyLater(COMMAND, answer);
    } else if (uuid.equals(SETTINGS)) {
      synchronized (this) {
        if (value.length == 3) settings = value.clone();
      }
      notifyLater(SETTINGS, settings());
    } else if (uuid.equals(CONTROL)) {
      byte[] now;
      synchronized (this) {
        if (value.length == 5) {
          intensity = value[0] & 0xFF;
          vibeIndex = value[1] & 0xFF;
        }
        now = control();
      }
      notifyLater(CONTROL, now);
    } else if (uuid.equals(MOTOR_DATA)) {
      synchronized (this) {
        motorFrames++;
      }
    } else if (uuid.equals(MOTOR_BOOST)) {
      synchronized (this) {
        motorBoost = value.clone();
      }
    }
  }

  // ------------------------------------------------------------------ command frames (6904)

  /** The 16-byte reply to a command frame, or null when the command has none. */
  synchronized byte[] answer(byte[] frame) {
    if (frame.length != 16) return nak(NAK_UNRECOGNISED);
    if (checksum(frame[0], Arrays.copyOfRange(frame, 1, 15)) != frame[15]) return nak(NAK_MSG_CHECKSUM);
    int code = frame[0] & 0xFF;
    byte[] p = Arrays.copyOfRange(frame, 1, 15);
    switch (code) {
      case 0x41: { // file info of a favourite slot: its file name, empty for an empty slot
        int slot = p[0] & 0xFF;
        return reply(code, slot < favourites.size() ? name(favourites.get(slot) + SUFFIX) : new byte[14]);
      }
      case 0x42: // extended mode info: stealth mode
        return reply(code, new byte[] {(byte) (stealth ? 1 : 0)});
      case 0x50: { // file header: name (10), flags (bit 7: blocks not acknowledged, rest: type), size (24-bit)
        int size = ((p[11] & 0xFF) << 16) | ((p[12] & 0xFF) << 8) | (p[13] & 0xFF);
        transfer = new Transfer(text(Arrays.copyOfRange(p, 0, 10)), p[10] & 0x7F, (p[10] & 0x80) == 0, size);
        return reply(code, p);
      }
      case 0x51: { // file block: index (24-bit), 11 data bytes
        int index = ((p[0] & 0xFF) << 16) | ((p[1] & 0xFF) << 8) | (p[2] & 0xFF);
        if (index == loseBlockOnce) {
          loseBlockOnce = -1;
          log.add("lost block " + index);
          return null;
        }
        if (transfer == null) return blockNak(NAK_UNEXPECTED_BLOCK, 0);
        if (index != transfer.nextBlock) return blockNak(NAK_UNEXPECTED_BLOCK, transfer.nextBlock);
        int n = Math.min(11, transfer.content.length - index * 11);
        if (n > 0) System.arraycopy(p, 3, transfer.content, index * 11, n);
        transfer.received += Math.max(n, 0);
        transfer.nextBlock++;
        return transfer.acknowledgeBlocks ? reply(code, Arrays.copyOfRange(p, 0, 3)) : null;
      }
      case 0x52: { // finalise: 16-bit checksum of the whole file
        if (transfer == null) return nak(NAK_UNEXPECTED_FINALISE);
        if (transfer.received != transfer.content.length) return nak(NAK_SIZE_MISMATCH);
        int expected = fileChecksum(transfer.content);
        int got = ((p[0] & 0xFF) << 8) | (p[1] & 0xFF);
        if (got != expected) return nak(NAK_CSUM_MISMATCH);
        if (transfer.type == 1) {
          firmwareImage = transfer.content;
        } else {
          files.put(transfer.name, transfer.content);
        }
        transfer = null;
        return reply(code, new byte[] {p[0], p[1]});
      }
      case 0x60: { // add favourite by file name
        String name = installedName(text(p));
        if (name == null || favourites.size() >= MAX_FAVOURITES) return nak(NAK_ADD_FAILED);
        favourites.add(name);
        return reply(code, p);
      }
      case 0x61: { // remove the favourite in slot p[10]; the ones after it move up
        int slot = p[10] & 0xFF;
        if (slot >= favourites.size()) return nak(NAK_REMOVE_FAILED);
        favourites.remove(slot);
        return reply(code, p);
      }
      case 0x62: { // swap favourite slots p[10] and p[11]
        int from = p[10] & 0xFF;
        int to = p[11] & 0xFF;
        if (from >= favourites.size() || to >= favourites.size()) return nak(NAK_SWAP_FAILED);
        Collections.swap(favourites, from, to);
        return reply(code, p);
      }
      case 0x63: { // insert a favourite (name in bytes 0..9) at slot p[10]
        String name = installedName(text(Arrays.copyOfRange(p, 0, 10)));
        int slot = p[10] & 0xFF;
        if (name == null || slot > favourites.size() || favourites.size() >= MAX_FAVOURITES) return nak(NAK_INSERT_FAILED);
        favourites.add(slot, name);
        return reply(code, p);
      }
      case 0x65: // catalog info: number of installed files (16-bit)
        return reply(code, new byte[] {(byte) (files.size() >> 8), (byte) files.size()});
      case 0x67: { // catalog item (32-bit index): its file name
        long index = ((p[0] & 0xFFL) << 24) | ((p[1] & 0xFF) << 16) | ((p[2] & 0xFF) << 8) | (p[3] & 0xFF);
        if (index >= files.size()) return nak(NAK_NOT_IN_CATALOG);
        return reply(code, name(new ArrayList<>(files.keySet()).get((int) index) + SUFFIX));
      }
      case 0x68: // is this file installed: 1 or 0
        return reply(code, new byte[] {(byte) (installedName(text(p)) != null ? 1 : 0)});
      case 0x70: // factory reset
        factoryReset();
        return reply(code, p);
      case 0x74: // stealth mode on (1) or off (0)
        stealth = p[0] != 0;
        return reply(code, p);
      case 0x75: // watchdog: the toy reboots, taking up a firmware image it received
        radio.schedule(this::reboot, rebootDelayMs, TimeUnit.MILLISECONDS);
        return null;
      default:
        return nak(NAK_UNRECOGNISED);
    }
  }

  private void reboot() {
    synchronized (this) {
      log.add("reboot");
      if (firmwareImage != null) {
        // the stand-in firmware images begin with their version ("6.1") or their name ("..._V6_1R_WB")
        String head = new String(firmwareImage, 0, Math.min(64, firmwareImage.length), StandardCharsets.ISO_8859_1);
        Matcher plain = VERSION.matcher(head);
        Matcher named = NAMED_VERSION.matcher(head);
        if (plain.find()) firmwareRevision = plain.group();
        else if (named.find()) firmwareRevision = named.group(1) + "." + named.group(2);
      }
      transfer = null;
    }
    dropLink();
  }

  /** The installed file with this name (the app sends its 8-character ids in lower case). */
  private String installedName(String name) {
    for (String f : files.keySet()) if (f.equalsIgnoreCase(name)) return f;
    return null;
  }

  private static byte[] name(String s) {
    byte[] out = new byte[14];
    byte[] b = s.getBytes(StandardCharsets.UTF_8);
    System.arraycopy(b, 0, out, 0, Math.min(14, b.length));
    return out;
  }

  private static String text(byte[] b) {
    int n = 0;
    while (n < b.length && b[n] != 0) n++;
    return new String(b, 0, n, StandardCharsets.UTF_8);
  }

  /** The command frame checksum: 0x40 + code + the payload bytes, modulo 256. */
  public static byte checksum(byte code, byte[] payload) {
    int sum = 0x40 + code;
    for (byte b : payload) sum += b;
    return (byte) sum;
  }

  /** The finalise checksum of a file: 0x6969 + its unsigned bytes, modulo 65536. */
  public static int fileChecksum(byte[] content) {
    int sum = 0x6969;
    for (byte b : content) sum = (sum + (b & 0xFF)) & 0xFFFF;
    return sum;
  }

  private static byte[] reply(int requestCode, byte[] payload) {
    return frame(requestCode + 0x40, payload);
  }

  private static byte[] nak(int error) {
    return frame(0xFF, new byte[] {(byte) error});
  }

  /** A NAK naming the block the toy expects next (24-bit, after the error code). */
  private static byte[] blockNak(int error, int block) {
    return frame(0xFF, new byte[] {(byte) error, (byte) (block >> 16), (byte) (block >> 8), (byte) block});
  }

  private static byte[] frame(int code, byte[] payload) {
    byte[] f = new byte[16];
    f[0] = (byte) code;
    System.arraycopy(payload, 0, f, 1, Math.min(14, payload.length));
    f[15] = checksum(f[0], Arrays.copyOfRange(f, 1, 15));
    return f;
  }

  // ------------------------------------------------------------------ notifications

  /** Sends a notification from the toy, on its own thread, if the app switched them on. */
  public void notifyLater(UUID uuid, byte[] value) {
    radio.schedule(() -> sendNotification(uuid, value), notifyDelayMs, TimeUnit.MILLISECONDS);
  }

  private void sendNotification(UUID uuid, byte[] value) {
    BluetoothGatt g = gatt;
    BluetoothGattCallback cb = appCallback;
    if (g == null || cb == null) return;
    if (!Boolean.TRUE.equals(notifying.get(uuid))) {
      log.add("not notified (off) " + suffix(uuid) + ":" + hex(value));
      return;
    }
    BluetoothGattCharacteristic c = find(g, uuid);
    if (c == null) return;
    c.setValue(value);
    log.add("notify " + suffix(uuid) + ":" + hex(value));
    cb.onCharacteristicChanged(g, c, value);
  }

  private static BluetoothGattCharacteristic find(BluetoothGatt g, UUID uuid) {
    for (BluetoothGattService s : g.getServices()) {
      BluetoothGattCharacteristic c = s.getCharacteristic(uuid);
      if (c != null) return c;
    }
    return null;
  }

  static String suffix(UUID u) {
    return u.toString().substring(4, 8);
  }

  public static String hex(byte[] b) {
    StringBuilder sb = new StringBuilder();
    for (byte x : b) sb.append(String.format("%02x", x));
    return sb.toString();
  }

  /** Sits between ShadowBluetoothGatt and the app's (RxAndroidBle's) callback: the toy's ear. */
  private final class Relay extends BluetoothGattCallback {
    private final BluetoothGattCallback app;

    Relay(BluetoothGattCallback app) {
      this.app = app;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
      log.add("state " + newState);
      app.onConnectionStateChange(g, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
      app.onServicesDiscovered(g, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] v, int status) {
      byte[] now = read(c.getUuid());
      c.setValue(now);
      log.add("read " + suffix(c.getUuid()) + ":" + hex(now));
      app.onCharacteristicRead(g, c, now, status);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
      onCharacteristicRead(g, c, c.getValue(), status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
      byte[] written = c.getValue() == null ? new byte[0] : c.getValue().clone();
      app.onCharacteristicWrite(g, c, status);
      onWrite(c.getUuid(), written);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
      if (CCCD.equals(d.getUuid())) {
        byte[] v = d.getValue();
        notifying.put(d.getCharacteristic().getUuid(), v != null && v.length > 0 && (v[0] & 0x03) != 0);
        log.add("cccd " + suffix(d.getCharacteristic().getUuid()) + ":" + hex(v == null ? new byte[0] : v));
      }
      app.onDescriptorWrite(g, d, status);
    }

    @Override
    public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] v) {
      app.onDescriptorRead(g, d, status, v);
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
      app.onMtuChanged(g, mtu, status);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
      app.onReadRemoteRssi(g, rssi, status);
    }

    @Override
    public void onConnectionUpdated(BluetoothGatt g, int interval, int latency, int timeout, int status) {
      app.onConnectionUpdated(g, interval, latency, timeout, status);
    }
  }
}
