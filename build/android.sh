#!/usr/bin/env bash
# Android build steps Maven lacks: unpack each AAR's classes onto the class paths and compile
# its resources with src/main/res by aapt into R for the app and every library package.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # aar-folder classes-folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    out=$T/aar/x/$name
    if [ ! -d "$out" ]; then
      mkdir -p "$out"
      unzip -q -o "$aar" -d "$out"
    fi
    mkdir -p "$2"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qq -o "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; fi
    done
  done
}
unpack $T/aar/main $T/classes
unpack $T/aar/test $T/test-classes

res=(-S src/main/res)
assets=$T/assets
rm -rf "$assets"; mkdir -p "$assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$assets"/
packages=()
for out in $T/aar/x/*; do
  [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ] && res+=(-S "$out/res")
  [ -d "$out/assets" ] && cp -r "$out/assets/." "$assets"/
  pkg=$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  case "$pkg" in me.dm7.*|"") ;; *) packages+=("$pkg") ;; esac
done
extra=$(IFS=:; echo "${packages[*]}")

mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${res[@]}" -A "$assets" --extra-packages "$extra" -J $T/generated-sources/r -F $T/kvc.ap_
