#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks each AAR and puts its classes on the class
# path (target/classes; androidx.test's only in target/test-classes) and links the app's resources
# with the AARs' res through Debian's aapt, which writes R.java for the app and every library
# package and the resources apk that Robolectric loads (target/test-classes/.../test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
for a in "$T"/aar/*.aar; do
    d=${a%.aar}/
    [ "$a" -nt "$d" ] && rm -rf "$d" && unzip -qo "$a" -d "$d"
    dest=$T/classes
    case $d in *.monitor-*|*.espresso-*) dest=$T/test-classes ;; esac
    for j in "$d"classes.jar "$d"libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
    if [ "$dest" = "$T/classes" ] && [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
        res+=(-S "$d"res)
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
    --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.dalridex.app
PROPS
