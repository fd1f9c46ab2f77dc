#!/bin/bash
# Links the app's resources with each AAR's resources by Debian's aapt into one resource APK, writes R for
# every package and unzips the AARs' classes into target/classes.
set -e
cd "$(dirname "$0")"
out=target/generated-sources/r; mkdir -p $out target/res-apk
args=(-S src/main/res); pkgs=()
for f in target/aar-files/*.aar; do
  d=target/aars/$(basename "$f" .aar); mkdir -p "$d" target/classes
  unzip -qo "$f" classes.jar 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*'
done
for d in target/aars/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" -I /usr/share/android-framework-res/framework-res.apk -J $out -F target/res-apk/resources.ap_ --extra-packages "$extra"
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/target/res-apk/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lorsaria.smartbackuprestore
P
