#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the support aars that dependency:copy-dependencies put in
# target/aars, makes R and the resource package (target/resources.ap_) with Debian's aapt, and writes
# the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
packages=()
res=()
for aar in "$t"/aars/app/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -q -o "$aar" -d "$d"
  unzip -q -o "$d/classes.jar" -d "$t/classes"
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
for aar in "$t"/aars/test/*.aar; do
  if [ -e "$t/aars/app/${aar##*/}" ]; then continue; fi
  unzip -p "$aar" classes.jar > "$t/aars/test.jar" && unzip -q -o "$t/aars/test.jar" -d "$t/aars/test/classes"
done
mkdir -p "$t/generated-sources/r" "$t/assets" "$t/generated-test-resources/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$t/assets
android_custom_package=com.fenrera.instasave
PROPS
