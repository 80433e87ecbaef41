/*
 * Runs the app inside Robolectric and plays it as a phone would, driven from the test thread.
 * run() launches the launcher activity and keeps a stack of activity controllers, topmost first.
 * It then loops until that stack empties: it polls input words that a daemon thread reads from
 * standard input, and it writes screen.txt whenever the dumped text changes. idle() is the hub the
 * other methods rely on: it drains the main looper, creates started services, pushes started
 * activities, pops finished ones and hands results back. command() and drag() act on whatever
 * current() and top() return at that moment, and frame() must draw into the shared bitmap before
 * writePng can save it.
 */
package com.bradevik.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Deque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.bradevik.android.App;
import com.bradevik.android.MyService;
import com.bradevik.android.data.VibeSpecifications;
import com.bradevik.android.data.tags.TagPair;
import com.bradevik.android.data.vibes.VibeModel;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import standin.Phone;
import standin.ShadowLocationServices;
import standin.ShadowToyBluetoothDevice;
import standin.ToyStandIn;
import standin.play.ShadowGoogleApiAvailability;
import standin.play.ShadowReviewManagerFactory;

/**
 * The app session behind the start command (no *Test name, so surefire skips it). It launches the manifest's
 * launcher activity, follows the activities the app starts and finishes, keeps the main looper idled and the clock
 * running, writes the screen to screen.png and its visible texts to screen.txt on each change, and reads input
 * words on standard input (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ShadowGoogleApiAvailability.class, ShadowReviewManagerFactory.class,
        ShadowToyBluetoothDevice.class, ShadowLocationServices.class})
public class AppSession {
    // A relative path such as the default resolves against the JVM's working directory.
    private final File outDir = new File(System.getProperty("run.dir", "target/run"));
    // Peek gives the foreground screen; start() pushes, idle() pops finished ones, and the main
    // loop ends once this is empty.
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    // One controller per Service class started through startService, plus one new MyService per
    // push word; all are destroyed when the session ends.
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private List<ToyStandIn> toys;
    // Set by the home word while the top screen is stopped; start() then does not stop it a second
    // time, and open clears it.
    private boolean away;
    // For each toy, the index of the next unread line of its log, so each connect or disconnect
    // line prints once.
    private final Map<ToyStandIn, Integer> toyLogRead = new HashMap<>();
    // Controllers started for a result with a request code of 0 or more; when one is popped, its
    // result goes to the screen below.
    private final Set<ActivityController<? extends Activity>> forResult = new java.util.HashSet<>();
    // The next three maps hold the last printed value per toy, so a line prints only when that
    // value changes.
    private final Map<ToyStandIn, Boolean> toyClosed = new HashMap<>();
    private final Map<ToyStandIn, String> toyState = new HashMap<>();
    private final Map<ToyStandIn, Integer> toyFrames = new HashMap<>();
    // Shared by all toys, so frame counts print at most once every two seconds in total, not per
    // toy.
    private long lastFramesShown;
    private Application app;
    // AppRunner sets this property before JUnitCore starts; only in native mode do bitmaps hold
    // real pixels worth saving.
    private final boolean graphics = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));
    // Reused from frame to frame, and replaced only when the decor view's size changes.
    private Bitmap bitmap;
    // Pixel hash and wall-clock time of the last screen.png write, used to skip unchanged pictures
    // and to space writes at least 300 ms apart.
    private int lastHash;
    private long lastPng;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("no LAUNCHER activity in the manifest");
        toys = ToyStandIn.installAll();
        // frames come every 16 ms of the clock, as on a phone, so an animation that never ends runs frame by frame
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // setup() takes the launcher activity through create, start and resume before it is
        // pushed.
        start(launch);

        LinkedBlockingQueue<String> commands = new LinkedBlockingQueue<>();
        // readLine blocks, so it runs on its own thread and the main loop only polls the queue.
        // The thread is a daemon, so it never keeps the JVM alive.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) commands.add(line.trim());
            } catch (Exception ignored) {
            }
            // Added once, at end of input or on a read error. The loop skips this word, so the
            // session goes on until quit or until the last screen finishes.
            commands.add("eof");
        }, "stdin");
        reader.setDaemon(true);
        reader.start();

        outDir.mkdirs();
        // Null forces screen.txt to be written on the first pass and after every command, even if
        // the text is unchanged.
        String lastDump = null;
        // A nanoTime deadline: until it passes, queued words wait while the app keeps idling and
        // drawing. For example, wait 1.5 sets it 1.5e9 ns ahead.
        long waitUntil = 0;
        System.out.println("run: output in " + outDir.getAbsolutePath());
        while (!stack.isEmpty()) {
            long t0 = System.nanoTime();
            idle();
            String cmd = System.nanoTime() < waitUntil ? null : commands.poll();
            if (cmd != null && !cmd.isEmpty()) {
                // A limit of 3 keeps spaces in the third word, so "type name hello world" gives
                // w[2] = "hello world".
                String[] w = cmd.split("\\s+", 3);
                if (w[0].equals("quit")) break;
                if (w[0].equals("eof")) continue;
                if (w[0].equals("wait")) waitUntil = System.nanoTime() + (long) (Double.parseDouble(w[1]) * 1e9);
                else System.out.println("run: " + cmd + " -> " + command(w));
                // Follows at once whatever the command started or finished, so the dump below
                // shows the new screen.
                idle();
                lastDump = null;
            }
            frame();
            String dump = dump();
            if (!dump.equals(lastDump)) {
                lastDump = dump;
                Files.writeString(new File(outDir, "screen.txt").toPath(), dump);
                System.out.println("run: screen (" + current().getClass().getSimpleName() + ")\n" + dump);
            }
            // The Robolectric clock moves by the real time the pass took. For example, 12 ms of
            // work plus the 50 ms sleep moves it 62 ms, which is enough for several 16 ms
            // choreographer frames to fall due.
            Thread.sleep(50);
            ShadowSystemClock.advanceBy(Duration.ofNanos(System.nanoTime() - t0));
        }
        while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
        for (ServiceController<? extends Service> service : services) service.destroy();
        System.out.println("run: stopped");
    }

    // The intent must name a component; idle() passes only such intents, and open builds one by
    // class name.
    private void start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("run: starting " + cls.getName());
        // every screen is opaque: the one below stops, as on a phone, and starts again when it is back on top
        if (!stack.isEmpty() && !away) stack.peek().pause().stop();
        // setup() runs create, start, post-create, resume and makes the window visible, so the new
        // screen is drawable at once.
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Prints each toy's connection changes and its state (play, intensity, favourites, ...) as the toy sees them. */
    private void toyStates() {
        for (ToyStandIn toy : toys) {
            int read = toyLogRead.getOrDefault(toy, 0);
            for (; read < toy.log.size(); read++) {
                String line = toy.log.get(read);
                if (line.equals("state 2")) System.out.println("run: toy " + toy.advertisedName + ": connected");
                if (line.equals("state 0")) System.out.println("run: toy " + toy.advertisedName + ": disconnected");
            }
            toyLogRead.put(toy, read);
            // Toys whose log the app never wrote to stay silent; no state summary prints for them.
            if (read == 0) continue;
            // RxAndroidBle closes the link without a disconnect callback when the app ends it
            boolean closed = toy.linkClosed();
            if (closed && !toyClosed.getOrDefault(toy, false)) System.out.println("run: toy " + toy.advertisedName + ": disconnected by the app");
            toyClosed.put(toy, closed);
            String state = toy.summary();
            // Map.put returns the previous summary, null the first time, so the first summary and
            // every later change print.
            if (!state.equals(toyState.put(toy, state))) System.out.println("run: toy " + toy.advertisedName + ": " + state);
            long now = System.nanoTime();
            if (toy.motorFrames() != toyFrames.getOrDefault(toy, 0) && now - lastFramesShown > 2_000_000_000L) {
                lastFramesShown = now;
                toyFrames.put(toy, toy.motorFrames());
                System.out.println("run: toy " + toy.advertisedName + ": " + toy.motorFrames() + " motor data frames received");
            }
        }
    }

    // Callers must make sure the stack is not empty; peek would give null otherwise.
    private Activity current() {
        return stack.peek().get();
    }

    /** Runs what is due on the main looper, then follows started and finished activities. */
    private void idle() throws Exception {
        // Runs up to 20 rounds. A round that creates a service, starts screens or pops a finished
        // one loops again, and a round with no such change returns. The cap keeps a screen that
        // keeps starting screens from stalling the main loop.
        for (int i = 0; i < 20 && !stack.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            toyStates();
            // Handles at most one started service per round; further ones come in later rounds.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                // A second start of a class that is already running creates nothing new.
                if (services.stream().noneMatch(c -> c.get().getClass() == cls)) {
                    System.out.println("run: starting service " + cls.getName());
                    services.add(Robolectric.buildService(cls, service).create());
                }
                continue;
            }
            // an activity that finished under the top one (a splash that started the next screen) goes
            for (java.util.Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> below = it.next();
                // Identity comparison with the top: the top's own finishing is handled further
                // down, where the screen below is resumed.
                if (below != stack.peek() && below.get().isFinishing()) {
                    it.remove();
                    if (!below.get().isDestroyed()) below.destroy();
                }
            }
            Activity top = current();
            // Robolectric hands out the latest start first: screens started together open in their order, the
            // last on top. Both lists hold every start; the one with request codes tells a start for a result
            // (the phone's own prompts, without a component, stay there for the word allow).
            List<Intent> next = new ArrayList<>();
            for (Intent s; (s = shadowOf(top).getNextStartedActivity()) != null; ) {
                // Prepending reverses Robolectric's latest-first order. If A then B were started,
                // they come out as B, A; the list becomes A, B, so B ends up on top.
                if (s.getComponent() != null) next.add(0, s);
                else System.out.println("run: the app asks the phone for " + s.getAction() + (s.getData() != null ? " " + s.getData() : ""));
            }
            // An identity set, because the check below must match the very Intent objects from the
            // list above; two equal intents must not be mixed up.
            Set<Intent> forResultIntents = Collections.newSetFromMap(new IdentityHashMap<>());
            // Drains the for-result records up to the first one with no component, the same place
            // the loop above stops. Plain starts are recorded here with a negative request code,
            // so only real starts for a result are kept.
            for (ShadowActivity.IntentForResult r; (r = shadowOf(top).peekNextStartedActivityForResult()) != null && r.intent.getComponent() != null; ) {
                shadowOf(top).getNextStartedActivityForResult();
                if (r.requestCode >= 0) forResultIntents.add(r.intent);
            }
            for (Intent s : next) {
                start(s);
                // start() has just pushed this intent's screen, so peek is its controller.
                if (forResultIntents.contains(s)) forResult.add(stack.peek());
            }
            if (!next.isEmpty()) continue;
            if (top.isFinishing() || top.isDestroyed()) {
                ActivityController<? extends Activity> done = stack.pop();
                if (!top.isDestroyed()) done.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    // The screen below restarts before it gets the result and resumes after, the
                    // order Android uses for onActivityResult.
                    stack.peek().restart();
                    // receiveResult finds the request code from the intent the finished screen was
                    // started with.
                    if (forResult.remove(done)) shadowOf(current()).receiveResult(done.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                    stack.peek().resume();
                }
                continue;
            }
            // Nothing changed in this round, so the app has settled.
            return;
        }
    }

    // Returns the text printed after the arrow for the word that was read.
    private String command(String[] w) {
        switch (w[0]) {
            case "click": {
                View v = find(w[1]);
                // performClick is true only when a click listener ran.
                return v == null ? "no such view" : v.performClick() ? "clicked" : "not clickable";
            }
            case "type": {
                View v = find(w[1]);
                if (!(v instanceof TextView)) return "no such text view";
                ((TextView) v).setText(w.length > 2 ? w[2] : "");
                return "typed";
            }
            case "back":
                current().onBackPressed();
                return "back";
            case "drag": {
                // Joins both words and splits on spaces or commas. For example, "drag 100,200
                // 100,600 800" gives 100, 200, 100, 600, 800: an 800 ms move with no hold.
                String[] p = (w[1] + " " + (w.length > 2 ? w[2] : "")).trim().split("[\\s,]+");
                drag(Float.parseFloat(p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]),
                        p.length > 4 ? Long.parseLong(p[4]) : 500, p.length > 5 ? Long.parseLong(p[5]) : 0);
                return "dragged";
            }
            case "home": {
                if (away) return "already away";
                away = true;
                // Only the top screen stops; the stack stays, so open can bring the app back.
                stack.peek().pause().stop();
                return "the app's screen stopped, as when Home is pressed";
            }
            case "open": {
                // as another app or a link would: starts one of the app's screens by its class name
                Intent open = new Intent().setClassName(app, w[1]);
                if (!away) {
                    // Goes through the app as a normal start, so the next idle() pushes it and
                    // stops the screen below.
                    current().startActivity(open);
                    return "started";
                }
                // from the background, as the launcher would: the app comes back with that screen on top
                try {
                    // Pushed straight over the stopped stack; away is still true here, so start()
                    // does not stop the top again.
                    start(open);
                } catch (Exception e) {
                    return "not started: " + e;
                }
                away = false;
                return "started; the app is in the foreground again";
            }
            case "shot": {
                // keeps the picture of the screen as it is now under a name of its own
                if (!graphics) return "no picture here (Robolectric's native graphics do not load)";
                // Redraws first, so the picture saved is the current screen and not the last loop
                // pass's.
                frame();
                File shot = new File(outDir, w[1] + ".png");
                String failed = writePng(shot);
                return failed != null ? failed : "saved " + shot.getPath();
            }
            case "db": {
                // what the app's database holds, read through the app's own providers
                App a = (App) app;
                // blockingGet waits on the test thread until each provider answers.
                List<VibeModel> vibes = a.getVibesProvider().getAll().blockingGet();
                List<TagPair> tags = a.getTagsProvider().getAll().blockingGet();
                // in their index order, the order the app plays them
                List<VibeModel> favourites = a.getVibesProvider().getBy(VibeSpecifications.FavoriteVibesSpecification.INSTANCE).blockingGet()
                        .stream().sorted(Comparator.comparing(VibeModel::getIndex, Comparator.nullsLast(Comparator.naturalOrder()))).collect(Collectors.toList());
                return vibes.size() + " vibes (" + vibes.stream().map(VibeModel::getName).collect(Collectors.joining(", ")) + "); "
                        + tags.size() + " tag pairs (" + tags.stream().map(TagPair::getName).collect(Collectors.joining(", ")) + "); "
                        + favourites.size() + " favourites of the chosen device (" + favourites.stream().map(VibeModel::getName).collect(Collectors.joining(", ")) + ")";
            }
            case "push": {
                // as Firebase does when it gives the phone a new token: the app's messaging service gets it
                ServiceController<MyService> push = Robolectric.buildService(MyService.class).create();
                services.add(push);
                push.get().onNewToken(w[1]);
                return "token handed to MyService";
            }
            case "allow": {
                String answered = Phone.answerPrompts(current());
                return answered == null ? "nothing asked" : answered;
            }
            default:
                return "unknown; words: click <id> | type <id> <text> | back | drag x1,y1 x2,y2 [ms] [hold ms] | open <activity class> | shot <name> | db | push <token> | allow | home | wait <s> | quit";
        }
    }

    /** Touches the top window at x1,y1, rests there hold milliseconds, moves to x2,y2 over ms milliseconds, and lifts. */
    private void drag(float x1, float y1, float x2, float y2, long ms, long hold) {
        // The dialog's window when one shows, so coordinates are in that window, as printed by
        // name().
        View root = top();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // The hold runs in 50 ms steps of real sleep, clock advance, looper idling and drawing, so
        // long-press timers fire. A hold of 120 takes 3 steps, which is 150 ms.
        for (long held = 0; held < hold; held += 50) {
            sleep(50);
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            ShadowLooper.idleMainLooper();
            frame();
        }
        // Ten equal moves. ms / steps is integer division: 500 gives 50 ms each, while 25 gives 2
        // ms each, 20 ms in all.
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            sleep(ms / steps);
            ShadowSystemClock.advanceBy(Duration.ofMillis(ms / steps));
            ShadowLooper.idleMainLooper();
            frame();
            // Fraction of the path done. At i = 5 the touch is halfway: for 100 to 600 it is at
            // 350.
            float f = i / (float) steps;
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0));
        }
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private View find(String idName) {
        // Looks up the app's own ids first, then the platform's, such as ids in system dialog
        // layouts; 0 means the name is unknown.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        if (id == 0) return null;
        View v = top().findViewById(id);
        // Falls back to the activity when a dialog shows but holds no view with that id.
        return v != null ? v : current().findViewById(id);
    }

    /** The showing dialog's window if there is one, else the activity's. */
    private View top() {
        // Only the latest dialog is checked; once it stops showing, the activity's window is used.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    private String dump() {
        StringBuilder sb = new StringBuilder();
        dump(current().getWindow().getDecorView(), sb, 0);
        View top = top();
        // The dialog's views are listed after the activity's, under a [dialog] line.
        if (top != current().getWindow().getDecorView()) {
            sb.append("[dialog]\n");
            dump(top, sb, 0);
        }
        return sb.toString();
    }

    /**
     * Draws the screen, as Android's drawing pass would: views that animate in onDraw move on. Where native graphics
     * load, a changed picture is written to screen.png (at most every 300 ms).
     */
    private void frame() {
        View root = current().getWindow().getDecorView();
        // Before the first layout the decor has no size, so there is nothing to draw.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        if (bitmap == null || bitmap.getWidth() != root.getWidth() || bitmap.getHeight() != root.getHeight()) {
            bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // Clears to transparent, so the last frame's pixels don't show through.
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        View top = top();
        if (top != root) {
            // Dims the screen under a dialog with black at alpha 120 of 255.
            canvas.drawARGB(120, 0, 0, 0);
            // Centres the dialog. For example, on a 720x1280 root a 600x400 dialog is drawn at
            // offset 60,440.
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // In legacy mode drawing still happens, so onDraw animations advance, but no picture is
        // kept.
        if (!graphics || System.currentTimeMillis() - lastPng < 300) return;
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int hash = Arrays.hashCode(pixels);
        if (hash == lastHash) return;
        lastHash = hash;
        lastPng = System.currentTimeMillis();
        // Written under a temporary name and then renamed, so screen.png is replaced only by a
        // whole file.
        File tmp = new File(outDir, "screen.png.tmp");
        String failed = writePng(tmp);
        if (failed != null) System.out.println("run: " + failed);
        tmp.renameTo(new File(outDir, "screen.png"));
    }

    /** Writes the last drawn frame as a PNG; null when written, else why not. */
    private String writePng(File file) {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            return null;
        } catch (Exception e) {
            return "no PNG (" + e + ")";
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception clears.
            Thread.currentThread().interrupt();
        }
    }

    private static void dump(View v, StringBuilder sb, int depth) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        // A text view with text is listed with it, on one line, and an EditText is listed even
        // when empty, so empty fields can be found for type.
        if (!text.isEmpty() || (v instanceof EditText)) {
            sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(name(v)).append(": ")
                    .append(text.replace('\n', ' ')).append('\n');
        } else if (v.getId() != View.NO_ID && (v.isClickable() || !(v instanceof ViewGroup))) {
            sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(name(v)).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb, depth + 1);
        }
    }

    /** The view's id name and its centre in its window (where drag touches it). */
    private static String name(View v) {
        int[] at = new int[2];
        // Top-left corner in window coordinates. For example, at 40,300 with size 200x96 the view
        // prints @140,348.
        v.getLocationInWindow(at);
        String centre = " @" + (at[0] + v.getWidth() / 2) + "," + (at[1] + v.getHeight() / 2);
        if (v.getId() == View.NO_ID) return centre;
        try {
            return " #" + v.getResources().getResourceEntryName(v.getId()) + centre;
        } catch (Exception e) {
            return centre;
        }
    }
}
