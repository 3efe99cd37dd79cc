#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by maven-antrun in generate-sources):
# unpack the AARs onto the class paths, link resources with Debian's aapt2 (ids kept from the
# given R.java files), generate the view bindings, and tell Robolectric where the apk is.
set -euo pipefail
T=$1
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/android
mkdir -p "$T/aar" "$T/aapt" "$T/classes" "$T/android-test/com/android/tools"

libs=()
pkgs=()
for aar in "$T"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        # androidx.test's AARs are for the tests only.
        case $name in monitor|espresso-*) out=$T/android-test ;; *) out=$T/classes ;; esac
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' 'module-info.class' >/dev/null || true
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        [ -f "$T/aapt/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$T/aapt/$name.zip"
        libs+=(-R "$T/aapt/$name.zip")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

aapt2 compile --dir src/main/res -o "$T/aapt/app.zip"
java build/Gen.java ids "$T/stable-ids.txt"
rm -rf "$GEN" && mkdir -p "$GEN"
aapt2 link -o "$T/resources.apk" -I "$FW" --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay --no-version-vectors --java "$GEN" --stable-ids "$T/stable-ids.txt" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${libs[@]}" -R "$T/aapt/app.zip" -A src/main/assets
# The given R classes of the app and mylibrary stay the source of truth.
rm -f "$GEN/com/dorrivik/freightlogistics/R.java" "$GEN/com/dorrivik/mylibrary/R.java"
java build/Gen.java bindings src/main/res "$GEN"

cat > "$T/android-test/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dorrivik.freightlogistics
PROPS
