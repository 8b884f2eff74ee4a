#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied to target/aars by the pom), puts their classes on the class
# path (target/classes), and runs Debian's aapt over the app's, the stand-ins' and the AARs' resources:
# R for every package, and the resource APK that Robolectric loads (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; OUT=$T/aapt
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/assets" "$T/classes" "$T/test-classes/com/android/tools" "$OUT/gen" "$T/aar"
res=(-S src/main/res -S stubs/res)
pkgs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  fi
  # test-only AARs (androidx.test) go to the test class path
  case "$name" in androidx.*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.unpacked" ]; then
    unzip -q -o "$dir/classes.jar" -d "$dest" || [ $? -eq 11 ]
    touch "$dir/.unpacked"
  fi
  case "$name" in androidx.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "com.raldalin.jdbusiness" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I "$FRAMEWORK" -J "$OUT/gen" -F "$OUT/resources.ap_" --extra-packages "$extra"
abs=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$abs/$OUT/resources.ap_
android_merged_manifest=$abs/src/main/AndroidManifest.xml
android_merged_assets=$abs/$T/assets
android_custom_package=com.raldalin.jdbusiness
PROPS
