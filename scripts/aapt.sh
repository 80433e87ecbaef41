#!/usr/bin/env bash
# Generates R.java (app package + every AAR package + extra app packages) and a resources APK
# for Robolectric's binary resource mode, then writes com/android/tools/test_config.properties.
# Usage: aapt.sh <basedir> <build-dir>
set -euo pipefail
BASEDIR=$(cd "$1" && pwd)
TARGET=$2
mkdir -p "$TARGET"
TARGET=$(cd "$TARGET" && pwd)
# framework resources to link against (-I): Debian's Android 10 (API 29); androidx.core >= 1.7 can't link against it
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# extra app packages that also get an R class (the app's files import R from both)
EXTRA_APP_PACKAGES=${EXTRA_APP_PACKAGES:-com.bradevik.bradevik}
# AAR groups (regex) whose res/ is NOT linked (their R class is still generated, from the others' resources)
NO_RES_GROUPS=${NO_RES_GROUPS:-^com\.android\.support}

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK" ]; then
    echo "aapt.sh: installing aapt and android-framework-res with apt-get"
    SUDO=""; [ "$(id -u)" -ne 0 ] && SUDO="sudo"
    export DEBIAN_FRONTEND=noninteractive
    $SUDO apt-get install -y aapt android-framework-res \
      || { $SUDO apt-get update && $SUDO apt-get install -y aapt android-framework-res; }
fi

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
GEN=$TARGET/generated-sources/r
OUT=$TARGET/android
CFG=$TARGET/generated-test-resources/robolectric/com/android/tools
rm -rf "$GEN"; mkdir -p "$GEN" "$OUT" "$CFG"

RES_ARGS=(-S "$RES")
PKGS=()
# AARs unpacked by scripts/AarClasspath.groovy, in Maven's order; test-scope ones are left out
while read -r scope group dir; do
    [ "$scope" = test ] && continue
    d=$TARGET/aar/$dir
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && ! [[ "$group" =~ $NO_RES_GROUPS ]]; then
        RES_ARGS+=(-S "$d/res")
        # aapt (v1) vs aapt2 syntax in AAR values (idempotent rewrites of the unpacked copy):
        # - a format on a framework attr inside declare-styleable (<attr format="float" name="android:alpha"/>): drop it
        # - the <id name="x"/> shorthand (newer AARs): write <item type="id" name="x"/>
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
            -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
            -e 's/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g' {} +
        # - a forward @id/x reference to an id that the same layout declares later with @+id/x
        #   (aapt2 accepts it, aapt v1 says "No resource found"; material >= 1.3 time picker): write @+id/x
        find "$d/res" -path '*/layout*/*.xml' -exec sed -i -E -e 's/"@id\//"@+id\//g' {} +
    fi
    # every library package gets an R (library code reads its own R at run time)
    [ -n "$pkg" ] && PKGS+=("$pkg")
done < "$TARGET/aar/aars.txt"
EXTRA=$(printf '%s\n' "${PKGS[@]}" ${EXTRA_APP_PACKAGES//:/ } | sort -u | paste -sd: -)

ASSET_ARGS=(); [ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
SECONDS=0
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
    -I "$FRAMEWORK" \
    -J "$GEN" --extra-packages "$EXTRA" \
    -F "$OUT/resources.ap_"
echo "aapt.sh: R.java for $(echo "$EXTRA" | tr ':' '\n' | wc -l) extra packages, $(( ${#RES_ARGS[@]} / 2 )) res dirs, ${SECONDS}s"

cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_assets=$ASSETS
android_resource_apk=$OUT/resources.ap_
android_custom_package=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | sed 's/package="\(.*\)"/\1/')
PROPS
