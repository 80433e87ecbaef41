// Runs in the 'initialize' phase (gmavenplus execute, which resolves test-scope dependencies).
// Maven never puts an AAR on a class path (type 'aar' has no handler that says so). Here every
// resolved AAR artifact (direct or transitive, any scope) is unzipped to target/aar/<artifactId>-<version>/
// (classes.jar, res/, AndroidManifest.xml, R.txt, assets/, libs/), then pointed at its classes.jar and
// given a handler that is "added to classpath". Every later mojo in the same build (kotlin, javac,
// surefire, exec) reads project.artifacts and sees the jars.
//
// Jetify step: an AAR outside androidx / Google / the support library itself whose classes use
// support-library classes (android/support/..., annotations not counted) is first rewritten to
// androidx with Jetifier (com.android.tools.build.jetifier:jetifier-processor, the engine behind
// Gradle's android.enableJetifier) into target/aar/jetified/, and that copy is unpacked instead.
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import com.android.tools.build.jetifier.core.config.ConfigParser
import com.android.tools.build.jetifier.processor.FileMapping
import com.android.tools.build.jetifier.processor.Processor
import com.android.tools.build.jetifier.processor.TimestampsPolicy
import com.google.gson.JsonParser

// Classes that a library itself put into a support-library package, which Jetifier's own map does not know.
// Without this line Jetifier's package fallback picks androidx/core/app/, but the class reads a package-private
// member of Fragment, so it has to live beside androidx.fragment.app.Fragment (mosby3 utils-fragment).
def extraTypes = ['android/support/v4/app/BackstackAccessor': 'androidx/fragment/app/BackstackAccessor']

def aarRoot = new File(project.build.directory, 'aar')
def handler = new DefaultArtifactHandler('aar')
handler.extension = 'jar'
handler.language = 'java'
handler.addedToClasspath = true

def wanted = { String name ->
    name == 'classes.jar' || name == 'AndroidManifest.xml' || name == 'R.txt' ||
        name.startsWith('res/') || name.startsWith('assets/') || (name.startsWith('libs/') && name.endsWith('.jar'))
}

// does this AAR's classes.jar reference support-library classes (other than the annotations)?
def supportRef = ~/android\/support\/(?!annotation\/)[A-Za-z0-9_\/$]+/
def usesSupport = { File aar ->
    def found = new TreeSet<String>()
    new ZipFile(aar).withCloseable { zip ->
        def cj = zip.getEntry('classes.jar')
        if (cj == null) return
        new ZipInputStream(zip.getInputStream(cj)).withCloseable { zin ->
            def e
            while ((e = zin.nextEntry) != null) {
                if (!e.name.endsWith('.class')) continue
                def m = new String(zin.readAllBytes(), 'ISO-8859-1') =~ supportRef
                while (m.find()) found << m.group()
            }
        }
    }
    found
}
def exempt = { String g -> g.startsWith('androidx.') || g.startsWith('com.google.android.') || g.startsWith('com.google.firebase') || g == 'com.android.support' }
Processor jetifier = null
def jetify = { File from, File to ->
    if (jetifier == null) {
        // (config, reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages,
        //  stripSignatures, dataBindingVersion, timestampsPolicy)
        // (Kotlin companion objects: in Groovy, X.Companion names the nested class, so read the static field)
        def processors = Processor.getField('Companion').get(null)
        def keepTimestamps = TimestampsPolicy.getField('Companion').get(null).getKEEP_PREVIOUS()
        def json = new JsonParser().parse(ConfigParser.INSTANCE.writeToString(ConfigParser.INSTANCE.loadDefaultConfig())).asJsonObject
        def types = json.getAsJsonObject('map').getAsJsonObject('types')
        extraTypes.each { k, v -> types.addProperty(k, v) }
        jetifier = processors.createProcessor4(ConfigParser.INSTANCE.parseFromString(json.toString()),
            false, false, true, false, false, null, keepTimestamps)
    }
    to.parentFile.mkdirs()
    jetifier.transform2([new FileMapping(from, to)] as Set, true, false)
    if (!to.isFile()) throw new IllegalStateException("Jetifier wrote nothing for ${from}")
}

int n = 0, unpacked = 0
List<String> jetified = []
def aars = project.artifacts.findAll { it.type == 'aar' }
aarRoot.mkdirs()
// list for scripts/aapt.sh, in Maven's resolution order: "<scope> <groupId> <dir>"
new File(aarRoot, 'aars.txt').text = aars.collect { "${it.scope} ${it.groupId} ${it.artifactId}-${it.version}\n" }.join('')
aars.each { a ->
    def dir = new File(aarRoot, "${a.artifactId}-${a.version}")
    def marker = new File(dir, '.unpacked')
    if (!marker.isFile() || marker.lastModified() < a.file.lastModified()) {
        File src = a.file
        if (!exempt(a.groupId)) {
            def refs = usesSupport(src)
            if (refs) {
                File out = new File(aarRoot, "jetified/${a.artifactId}-${a.version}.aar")
                jetify(src, out)
                log.info("AarClasspath: jetified ${a.groupId}:${a.artifactId}:${a.version} (${refs.size()} support classes: ${refs.take(4).join(', ')}${refs.size() > 4 ? ', ...' : ''})")
                def left = usesSupport(out)
                if (left) throw new IllegalStateException("still uses support classes after Jetifier: ${a}: ${left}")
                src = out
            }
        }
        dir.deleteDir()
        dir.mkdirs()
        new ZipFile(src).withCloseable { zip ->
            zip.entries().each { e ->
                if (!e.directory && wanted(e.name)) {
                    def out = new File(dir, e.name)
                    out.parentFile.mkdirs()
                    out.withOutputStream { os -> zip.getInputStream(e).withCloseable { os << it } }
                }
            }
        }
        marker.text = a.toString() + (src != a.file ? ' jetified' : '')
        unpacked++
    }
    if (marker.text.endsWith(' jetified')) jetified << "${a.groupId}:${a.artifactId}:${a.version}"
    def classes = new File(dir, 'classes.jar')
    if (!classes.isFile()) {
        throw new IllegalStateException("AAR ${a} has no classes.jar")
    }
    a.file = classes
    a.artifactHandler = handler
    n++
    def libs = new File(dir, 'libs')
    if (libs.isDirectory() && libs.listFiles().any { it.name.endsWith('.jar') }) {
        log.warn("AAR ${a} has libs/*.jar, not added to the class path: ${libs}")
    }
}
new File(aarRoot, 'jetified.txt').text = jetified.collect { it + '\n' }.join('')
log.info("AarClasspath: ${n} AARs on the class path as classes.jar (${unpacked} unpacked now, ${jetified.size()} jetified: ${jetified.join(' ')}) -> ${aarRoot}")
