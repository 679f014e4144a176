#!/usr/bin/env bash
# The Android part of the Maven build (pom.xml runs it in generate-sources):
# takes classes.jar and res out of each AAR that maven-dependency-plugin copied, compiles
# src/main/res with the AARs' res through Debian's aapt into R.java and the resource apk that
# Robolectric loads, writes Robolectric's test config, and builds native-lib with gcc.
# Usage: android-build.sh <basedir> <target dir> <java home>
set -euo pipefail
base=$1 target=$2 jhome=$3
framework=/usr/share/android-framework-res/framework-res.apk
# Packages whose classes read their own R (checked in the AARs' classes.jar), and the app's libraries.
extra=com.soltador.ads:com.soltador.crosspromo:android.support.v7.appcompat:android.support.design
extra=$extra:android.support.v7.recyclerview:android.support.v7.cardview:android.support.coordinatorlayout
extra=$extra:android.support.compat:android.support.mediacompat:android.support.transition
extra=$extra:com.google.android.gms.common

rm -rf "$target/aars" "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/native"
res=(-S "$base/src/main/res")
for scope in main test; do
  out=$target/classes
  [ "$scope" = test ] && out=$target/test-classes
  for f in "$target/aar/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d=$target/aars/$scope/$(basename "$f" .aar)
    mkdir -p "$d"
    unzip -qqo "$f" -d "$d"
    # exit code 11: a classes.jar with nothing but META-INF (support-v4)
    if [ -f "$d/classes.jar" ]; then unzip -qqo "$d/classes.jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    if [ "$scope" = main ] && [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  done
done

aapt package -f -m --auto-add-overlay -I "$framework" -M "$base/src/main/AndroidManifest.xml" \
  "${res[@]}" -A "$base/src/main/assets" -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.soltador.brandee
PROPS

gcc -shared -fPIC -O2 -I"$jhome/include" -I"$jhome/include/linux" \
  "$base/src/main/cpp/native-lib.c" -o "$target/native/libnative-lib.so"
