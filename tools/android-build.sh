#!/usr/bin/env bash
# The Android part of the build, run by Maven in generate-sources (pom.xml, exec-maven-plugin):
# unpacks each AAR that Maven copied to $BUILD/aar/files, puts their classes into the output folder
# $BUILD/classes (Maven puts no AAR on a class path, but that folder is on every one), and runs Debian's aapt over the app's resources and the AARs' resources. It writes
# the R classes (the app's, its modules' and each AAR's package) and the resource apk that
# Robolectric's binary resources load.
set -euo pipefail
BUILD=${1:?usage: android-build.sh BUILD_DIR [CHANNEL]}
CHANNEL=${2:-}
mkdir -p "$BUILD" && BUILD=$(cd "$BUILD" && pwd)  # absolute: the AARs unzip from inside their own folders
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK is missing: apt-get install android-framework-res" >&2; exit 1; }

AAR=$BUILD/aar
mkdir -p "$AAR/unpacked" "$BUILD/generated-sources/r"
res_args=()
packages=()
jars=()
for f in "$AAR"/files/*.aar; do
  name=$(basename "$f" .aar)
  dir=$AAR/unpacked/$name
  if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && unzip -qo "$f" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true)
  fi
  [ -f "$dir/classes.jar" ] && jars+=("$dir/classes.jar")
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && jars+=("$j"); done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

# every AAR's classes into the output folder
mkdir -p "$BUILD/classes"
for j in "${jars[@]}"; do unzip -qo "$j" -d "$BUILD/classes" || [ $? -eq 1 ]; done  # 1: a warning, such as an empty jar
rm -rf "$BUILD/classes/META-INF"

# the R packages that the code imports, then each AAR's own
own=(com.ks.ks_base com.ks.kaishustory.homepage com.example.physical_ecommerce com.ks.kaishustory.coursepage
     com.ks.kaishustory.minepage com.ks.kaishustory.storymachine com.ks.kaishustory.member com.ks.kaishustory.kspay
     com.ks.kaishustory.login com.ks.kaishustory.messagepage com.ks.cityselector com.sobot.chat com.aigestudio.wheelpicker
     com.ks.lib_base com.ks.kaishustory.edenpage com.example.lib_loadpic)
extra=$(printf '%s\n' "${own[@]}" "${packages[@]}" | sort -u | paste -sd: -)

# the manifest with the market channel filled in, as a channel build fills its placeholder
sed "s|\${UMENG_CHANNEL}|$CHANNEL|" "$ROOT/src/main/AndroidManifest.xml" > "$BUILD/AndroidManifest.xml"

aapt package -f -m --auto-add-overlay \
  -M "$BUILD/AndroidManifest.xml" \
  -S "$ROOT/src/main/res" "${res_args[@]}" \
  -A "$ROOT/src/main/assets" \
  -I "$FRAMEWORK" \
  -J "$BUILD/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$BUILD/resources.apk"
