// Copies src/main/java to the filtered source folder, less the files that README.md lists under
// "## Kept out of the build" (lines "- `<path relative to src/main/java>`: <reason>"). Both compilers read the copy.
import java.nio.file.Files
import java.nio.file.StandardCopyOption

def base = project.basedir
def from = new File(base, 'src/main/java')
def to = new File(project.properties['filtered.src'])
def section = new File(base, 'README.md').text.split(/(?m)^## Kept out of the build\s*$/)
if (section.length != 2) throw new IllegalStateException('README.md has no "## Kept out of the build" section')
def out = (section[1].split(/(?m)^## /)[0] =~ /(?m)^- `([^`]+)`: \S/).collect { it[1] } as Set
def missing = out.findAll { !new File(from, it).isFile() }
if (missing) throw new IllegalStateException("README.md keeps out files that do not exist: ${missing}")
to.deleteDir()
int n = 0
from.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = from.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char)
    if (rel in out) return
    def dst = new File(to, rel)
    dst.parentFile.mkdirs()
    Files.copy(f.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING)
    n++
}
log.info("FilterSources: ${n} files to compile, ${out.size()} kept out -> ${to}")
