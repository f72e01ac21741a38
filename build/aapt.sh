#!/usr/bin/env bash
# Unpacks the AARs copied to target/aar, patches their res for Debian's aapt (API 29 framework),
# generates every R.java plus the resource apk, and points Robolectric at them.
set -euo pipefail
T=$PWD/target A=$PWD/target/aar-res C=$PWD/target/aar-classes G=$PWD/target/generated-sources/r
rm -rf "$A" "$C" "$G"; mkdir -p "$A" "$C" "$G" "$T/test-classes/com/android/tools"
res=() pkgs=()
for f in "$T"/aar/*.aar; do
  d=$A/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$C"
  [ ! -d "$d/res" ] || res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
find "$A" -path '*/res/values*' -name '*.xml' -exec sed -i -e 's#<attr name="android:lStar"/>##g' -e 's#<id name=#<item type="id" name=#g' {} +
pk=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" --extra-packages "$pk" -J "$G" -F "$T/resources.ap_"
find "$G" -name R.java -exec sed -i 's/\(.*int ColorStateListItem\)_lStar = \([0-9]*\);/&\n\1_android_lStar = \2;/' {} +
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" io.bradenex.bradenex_library > "$T/test-classes/com/android/tools/test_config.properties"
