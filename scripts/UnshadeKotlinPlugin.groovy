// kotlin-android-extensions (the compiler plugin) is built against kotlin-compiler-embeddable, whose
// IntelliJ classes are relocated to org.jetbrains.kotlin.com.intellij. kotlin-maven-plugin up to 2.1.x
// runs the unshaded kotlin-compiler (com.intellij). Rewrite the plugin's class references back, so
// -Xplugin can load it. Input/output: target/kotlin-plugins/kotlin-android-extensions{,-unshaded}.jar
import java.util.zip.*
import org.objectweb.asm.*
import org.objectweb.asm.commons.*

def dir = new File(project.build.directory, 'kotlin-plugins')
def src = new File(dir, 'kotlin-android-extensions.jar')
def dst = new File(dir, 'kotlin-android-extensions-unshaded.jar')
def shaded = 'org/jetbrains/kotlin/com/intellij/'
def remapper = new Remapper() {
    @Override String map(String name) { name.startsWith(shaded) ? name.substring('org/jetbrains/kotlin/'.length()) : name }
}
int n = 0
new ZipFile(src).withCloseable { zin ->
    new ZipOutputStream(new FileOutputStream(dst)).withCloseable { zout ->
        zin.entries().each { e ->
            byte[] bytes = zin.getInputStream(e).bytes
            if (e.name.endsWith('.class')) {
                def cw = new ClassWriter(0)
                new ClassReader(bytes).accept(new ClassRemapper(cw, remapper), 0)
                bytes = cw.toByteArray(); n++
            }
            zout.putNextEntry(new ZipEntry(e.name))
            if (!e.directory) zout.write(bytes)
            zout.closeEntry()
        }
    }
}
log.info("UnshadeKotlinPlugin: ${n} classes rewritten -> ${dst}")
