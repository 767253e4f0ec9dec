#!/usr/bin/env bash
# Android build steps Maven has no plugin for here, run from an app module's folder:
# unpacks the AARs that maven-dependency-plugin copied to target/aar-main (app) and target/aar-test
# (test only), puts their classes on the class path, makes R and the resource APK with Debian's aapt,
# and writes Robolectric's test_config.properties.
set -euo pipefail
pkg=$1
t=$PWD/target
rm -rf "$t/aar" && mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/assets"
res=() packages=()
unpack() { # aar file, classes destination
  local d=$t/aar/$(basename "$1" .aar)
  unzip -q -o "$1" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    # exit 11: an excluded name was absent, which is fine
    [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' '*/R.class' '*/R$*.class' 2>/dev/null || [ $? = 11 ]; }
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
}
for a in "$t"/aar-main/*.aar; do unpack "$a" "$t/classes"; done
for a in "$t"/aar-test/*.aar; do
  [ -f "$t/aar-main/$(basename "$a")" ] || unpack "$a" "$t/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
PROPS
